/*
 * Shows the signed-in user's home screen: it fills balances, the amount due and a refresh time
 * from the dashboard API, and sends each button to another screen. The view binding lives only
 * between onCreateView and onDestroyView, so the coroutines here check _binding after each network
 * call before they touch views or navigate. A shared SessionStore supplies the API client and
 * decides whether a one-time name sheet appears before the dashboard loads. The pay buttons
 * resolve, from the user's active loan accounts, whether to open a payment form with an amount
 * already filled in or the loan list.
 */
package com.zensanix.app.feature.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ProfileUpdateRequest
import com.zensanix.app.databinding.BottomSheetCompleteProfileBinding
import com.zensanix.app.databinding.FragmentDashboardBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class DashboardFragment : Fragment() {
    /**
     * Holds the binding only while the view exists; the binding getter throws through
     * requireNotNull at any other time, so code that may run after the view is gone reads this
     * field instead.
     */
    private var _binding: FragmentDashboardBinding? = null
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?,
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        binding.borrowButton.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_borrow_plans)
        }
        binding.lendButton.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_lend_plans)
        }
        binding.payButton.setOnClickListener { openLoanPayment() }
        binding.payNowButton.setOnClickListener { openLoanPayment() }
        binding.notificationsButton.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_notifications)
        }
        binding.profileButton.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_profile)
        }
        binding.userName.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_profile)
        }
        binding.transactionsButton.setOnClickListener {
            findNavController().navigate(R.id.action_dashboard_to_transactions)
        }

        // One store serves both the name prompt and the dashboard request, so both see the same
        // session state.
        val session = SessionStore(requireContext())

        // Users without a saved name get a one-time prompt.
        if (session.needsProfile) showNameSheet(session)

        loadDashboard(session)
    }

    /**
     * Shows the overlay, fetches the dashboard on the view's lifecycle scope and fills every
     * section; a failure shows a Snackbar with the error message or a fallback text.
     */
    private fun loadDashboard(session: SessionStore) {
        binding.loadingOverlay.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                ApiClient.create(session).dashboard()
            }.onSuccess { response ->
                val dashboard = response.data ?: return@onSuccess
                // Indian English currency format with no fraction digits, so 2500.4 is shown
                // rounded to a whole 2,500.
                val money = NumberFormat.getCurrencyInstance(Locale("en", "IN")).apply {
                    maximumFractionDigits = 0
                }

                binding.userName.text = dashboard.user.name

                // The total adds what is still owed on borrowing to what is still out on lending,
                // e.g. 3000 borrowed remaining plus 2000 lent remaining shows 5000.
                val totalPosition = dashboard.borrow.remaining + dashboard.lend.remaining
                binding.totalPosition.text = money.format(totalPosition)

                // Loan summary, bilingual
                binding.borrowSummary.text = "Get Loan balance · ऋण शेष\n${money.format(dashboard.borrow.remaining)}"

                // Investment summary, bilingual
                binding.lendSummary.text = "Investment balance · निवेश\n${money.format(dashboard.lend.remaining)}"

                // Due section
                binding.dueAmount.text = money.format(dashboard.due.amount)
                // A count of zero or one gets its own wording; any other count, negative included,
                // uses the plural form.
                binding.dueHelper.text = when (dashboard.due.installments) {
                    0 -> "No installment due"
                    1 -> "1 installment due"
                    else -> "${dashboard.due.installments} installments due"
                }

                // Any positive principal, remaining or paid amount counts as having borrowed; a
                // null paid amount counts as zero through orZero.
                val hasBorrowing =
                    dashboard.borrow.principal > 0 ||
                        dashboard.borrow.remaining > 0 ||
                        dashboard.borrow.paid.orZero() > 0
                val hasInvestment =
                    dashboard.lend.principal > 0 ||
                        dashboard.lend.remaining > 0 ||
                        dashboard.lend.received.orZero() > 0
                // Both a positive amount and a positive installment count are needed, so an amount
                // with zero installments is not treated as due.
                val hasDue = dashboard.due.amount > 0 && dashboard.due.installments > 0
                // The pay button is hidden without borrowing; both pay buttons stay visible
                // otherwise but are disabled and dimmed when nothing is due.
                binding.payButton.isVisible = hasBorrowing
                binding.payButton.isEnabled = hasDue
                binding.payButton.alpha = if (hasDue) 1f else 0.48f
                binding.payNowButton.isEnabled = hasDue
                binding.payNowButton.alpha = if (hasDue) 1f else 0.48f
                binding.transactionsButton.isVisible = hasBorrowing || hasInvestment
                // Uses the device clock in 12-hour form, e.g. "Updated today, 03:05 PM".
                binding.updatedAt.text = "Updated today, " + LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a"))
            }.onFailure {
                // Cancellation means the view is gone: there is nothing to show it on.
                if (it is CancellationException) return@onFailure
                Snackbar.make(binding.root, it.message ?: "Unable to refresh dashboard", Snackbar.LENGTH_LONG).show()
            }
            // Runs after success, failure or missing data alike; after a cancellation the view may
            // be gone, so this reads the nullable field.
            _binding?.loadingOverlay?.isVisible = false
        }
    }

    /**
     * Treats a missing amount as 0.0 for the positivity checks above.
     */
    private fun Double?.orZero(): Double = this ?: 0.0

    /**
     * Both pay buttons are disabled while this runs, so repeated taps cannot start parallel
     * lookups; they are re-enabled at the end whichever screen was opened.
     */
    private fun openLoanPayment() {
        binding.loadingOverlay.isVisible = true
        binding.payButton.isEnabled = false
        binding.payNowButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val api = ApiClient.create(SessionStore(requireContext()))
            // A failed request becomes null and missing data an empty list; neither has exactly
            // one element, so both lead to the loan list.
            val accounts = runCatching { api.borrowAccounts().data ?: emptyList() }.getOrNull()
            // Only accounts whose status reads "active", in any letter case, are considered.
            val activeAccounts = accounts?.filter { it.status.equals("active", ignoreCase = true) }
            if (_binding == null) return@launch
            // Zero or several active accounts go to the loan list; only a single one gets a direct
            // payment form.
            if (activeAccounts?.size == 1) {
                val account = runCatching {
                    api.borrowAccount(activeAccounts.single().id).data
                }.getOrNull()
                // This call may outlast the view too.
                if (_binding == null) return@launch
                // Keeps installments whose date, taken from the first ten characters as an ISO
                // date, is today or earlier, that still have money outstanding and whose status is
                // exactly neither "paid" nor "waived". A date that does not parse drops the
                // installment.
                val dueInstallments = account?.installments.orEmpty().filter { installment ->
                    val date = runCatching { LocalDate.parse(installment.dueDate.take(10)) }.getOrNull()
                    // Unparseable amounts count as zero; e.g. due "1500.00" with paid "500" leaves
                    // 1000 outstanding.
                    val due = (installment.dueAmount.toDoubleOrNull() ?: 0.0) - (installment.paidAmount.toDoubleOrNull() ?: 0.0)
                    date != null && !date.isAfter(LocalDate.now()) && due > 0 &&
                        installment.status !in setOf("paid", "waived")
                }
                // Adds the outstanding parts, never below zero; installments owing 1000 and 250.5
                // give 1250.5, passed on as "1250.50".
                val amount = dueInstallments.sumOf { installment ->
                    ((installment.dueAmount.toDoubleOrNull() ?: 0.0) - (installment.paidAmount.toDoubleOrNull() ?: 0.0)).coerceAtLeast(0.0)
                }
                // While a payment is still pending, show the loan list instead of a new payment.
                val hasPending = account?.payments.orEmpty().any { it.status.equals("pending", ignoreCase = true) }
                // The payment screen receives the account id, the type "borrow" and the amount as
                // a two-decimal string in US format, so the decimal point never becomes a comma.
                if (account != null && amount > 0 && !hasPending) {
                    findNavController().navigate(
                        R.id.paymentFragment,
                        bundleOf(
                            "account_id" to account.id,
                            "payment_type" to "borrow",
                            "suggested_amount" to String.format(Locale.US, "%.2f", amount),
                        ),
                    )
                } else {
                    openLoanList()
                }
            } else {
                openLoanList()
            }
            // Restores the overlay and buttons only if the view still exists after navigation.
            _binding?.let {
                it.loadingOverlay.isVisible = false
                it.payButton.isEnabled = true
                it.payNowButton.isEnabled = true
            }
        }
    }

    /**
     * Opens the accounts screen with the list filtered to borrowing.
     */
    private fun openLoanList() {
        findNavController().navigate(R.id.action_dashboard_to_accounts, bundleOf("type" to "borrow"))
    }

    /**
     * Builds a non-dismissable sheet that asks for a name, saves it through the profile API and
     * puts it on the dashboard header.
     */
    private fun showNameSheet(session: SessionStore) {
        val sheetBinding = BottomSheetCompleteProfileBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sheetBinding.root)
        dialog.setCancelable(false) // stays open until a name is saved
        // Closed with the view, so a rotation leaves no sheet behind; the new view shows its own.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss() })

        sheetBinding.saveNameButton.setOnClickListener {
            val name = sheetBinding.nameInput.text?.toString()?.trim().orEmpty()
            // The name is trimmed first, so " A " becomes "A" and is rejected as too short.
            if (name.length < 2) {
                sheetBinding.nameLayout.error = "Please enter your full name"
                return@setOnClickListener
            }
            sheetBinding.nameLayout.error = null
            // Disabled during the request so a second tap cannot send a duplicate update; only a
            // non-cancellation failure enables it again.
            sheetBinding.saveNameButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // Only the name is sent; the other three fields of the request are null.
                    ApiClient.create(session).updateProfile(ProfileUpdateRequest(name, null, null, null))
                }.onSuccess {
                    // Clearing the flag keeps the sheet from being offered on the next dashboard
                    // visit.
                    session.needsProfile = false
                    binding.userName.text = name
                    dialog.dismiss()
                }.onFailure {
                    // Cancellation means the view is gone: there is nothing to show it on.
                    if (it is CancellationException) return@onFailure
                    sheetBinding.saveNameButton.isEnabled = true
                    Snackbar.make(binding.root, it.message ?: "Could not save name", Snackbar.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
    }

    override fun onDestroyView() {
        // Dropped before the superclass call so that nothing reaches views that are being
        // destroyed.
        _binding = null
        super.onDestroyView()
    }
}
