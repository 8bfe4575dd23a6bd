/*
 * Loads one lend or borrow account by the id in the fragment arguments, shows its totals and
 * installment list, and sets up a pay button that opens the payment screen with a suggested
 * amount. The view binding exists only between onCreateView and onDestroyView. The load runs in
 * the view lifecycle scope, and the failure handler and the final progress hide reach the view
 * through the nullable binding. For lend accounts, the button amount is the principal minus
 * verified incoming payments. For other accounts, it is the sum of outstanding installments that
 * are already due, and any pending payment disables it.
 */
package com.zensanix.app.feature.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.databinding.FragmentAccountDetailBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.CancellationException

class AccountDetailFragment : Fragment() {
    /**
     * Set to null in onDestroyView so the fragment keeps no views once they are gone.
     */
    private var binding: FragmentAccountDetailBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountDetailBinding.inflate(inflater, container, false); return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = requireNotNull(binding)
        val accountId = requireArguments().getLong("account_id")
        // A missing "type" argument selects the borrow endpoint and the borrow payment rules.
        val type = requireArguments().getString("type") ?: "borrow"
        val adapter = InstallmentAdapter(); b.installmentList.adapter = adapter
        b.backButton.setOnClickListener { findNavController().navigateUp() }
        // The button stays hidden until the account loads, so it cannot be tapped before an amount
        // has been computed.
        b.payButton.visibility = View.GONE
        b.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The client is built for each load from a SessionStore over the current context.
            val api = ApiClient.create(SessionStore(requireContext()))
            runCatching {
                if (type == "lend") api.lendAccount(accountId) else api.borrowAccount(accountId)
            }.onSuccess { response ->
                val account = response.data ?: return@onSuccess
                val money = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
                b.reference.text = account.referenceNo
                b.settledAmount.text = money.format(account.settledAmount.toDoubleOrNull() ?: 0.0)
                b.totalAmount.text = money.format(account.totalAmount.toDoubleOrNull() ?: 0.0)
                b.accountStatus.text = account.status.replaceFirstChar { it.uppercase() }
                adapter.submitList(account.installments)
                b.emptyInstallments.visibility = if (account.installments.isEmpty()) View.VISIBLE else View.GONE
                // Only unpaid, not waived installments that are already due count towards the amount due
                val dueAmount = account.installments.sumOf { installment ->
                    val dueDate = runCatching { LocalDate.parse(installment.dueDate.take(10)) }.getOrNull()
                    val outstanding = (installment.dueAmount.toDoubleOrNull() ?: 0.0) - (installment.paidAmount.toDoubleOrNull() ?: 0.0)
                    // Example: dueAmount "500" and paidAmount "200", due today or earlier and not
                    // paid or waived, adds 300; the same installment due tomorrow adds 0.
                    if (dueDate == null || dueDate.isAfter(LocalDate.now()) || !(outstanding > 0) || installment.status in listOf("paid", "waived")) 0.0 else outstanding
                }
                // Matching ignores case, so a status of "Pending" also blocks payment.
                val hasPendingPayment = account.payments.any { it.status.equals("pending", ignoreCase = true) }
                val receivedInvestment = account.payments.filter { it.direction.equals("incoming", ignoreCase = true) && it.status.equals("verified", ignoreCase = true) }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
                // Clamped so overpayment shows as zero: a principal of 10000 with 11000 verified
                // incoming gives 0, not -1000.
                val investmentDue = ((account.principalAmount.toDoubleOrNull() ?: 0.0) - receivedInvestment).coerceAtLeast(0.0)
                val actionAmount = if (type == "lend") investmentDue else dueAmount
                b.payButton.visibility = View.VISIBLE
                b.payButton.isEnabled = actionAmount > 0 && !hasPendingPayment
                b.payButton.alpha = if (b.payButton.isEnabled) 1f else 0.48f
                // Branch order matters: a pending verification label wins over any amount owed.
                b.payButton.text = when {
                    hasPendingPayment -> "Verification pending · सत्यापन बाकी"
                    type == "lend" && investmentDue > 0 -> "Pay investment ${money.format(investmentDue)} · निवेश जमा करें"
                    type == "lend" -> "Investment deposited · निवेश जमा हो गया"
                    dueAmount > 0 -> "Pay total due ${money.format(dueAmount)} · बकाया भरें"
                    else -> "Next installment not due · अगली किस्त बाकी नहीं"
                }
                b.payButton.setOnClickListener {
                    // The listener returns early when the button is disabled, so a tap then does
                    // not navigate.
                    if (!b.payButton.isEnabled) return@setOnClickListener
                    findNavController().navigate(R.id.paymentFragment, Bundle().apply {
                        putLong("account_id", accountId)
                        putString("payment_type", type)
                        // Formatted with two decimals and a dot separator whatever the device
                        // locale, so 300.0 becomes "300.00".
                        putString("suggested_amount", String.format(Locale.US, "%.2f", actionAmount))
                    })
                }
            }.onFailure {
                    // A cancelled load shows no message.
                    if (it is CancellationException) return@onFailure
                    // The message is shown only while the view still exists and is attached to a
                    // window.
                    binding?.root?.takeIf(View::isAttachedToWindow)?.let { root ->
                        Snackbar.make(root, it.message ?: "Unable to load account", Snackbar.LENGTH_LONG).show()
                    }
                }
            // Runs after both success and failure; it uses the nullable binding because the view
            // may already have been destroyed.
            binding?.progress?.visibility = View.GONE
        }
    }

    /**
     * Clears the binding before the superclass tears down the view.
     */
    override fun onDestroyView() { binding = null; super.onDestroyView() }
}
