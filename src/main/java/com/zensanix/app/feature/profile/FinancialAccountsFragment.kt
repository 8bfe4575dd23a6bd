/*
 * Shows one screen that lists either saved bank accounts or UPI IDs, chosen by the "kind"
 * argument. onViewCreated sets the texts and calls load, which fetches the profile and draws the
 * matching list into accountContainer. Tapping a row or the add button opens a bottom sheet that
 * checks the input, sends an add or update request, and on success closes itself and calls load
 * again. The view binding exists only between onCreateView and onDestroyView, and every method
 * that touches views relies on that window.
 */
package com.zensanix.app.feature.profile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.BankAccountDto
import com.zensanix.app.data.remote.dto.BankAccountRequest
import com.zensanix.app.data.remote.dto.BankAccountUpdateRequest
import com.zensanix.app.data.remote.dto.UpiAccountDto
import com.zensanix.app.data.remote.dto.UpiAccountRequest
import com.zensanix.app.data.remote.dto.UpiAccountUpdateRequest
import com.zensanix.app.databinding.BottomSheetAddBankBinding
import com.zensanix.app.databinding.BottomSheetAddUpiBinding
import com.zensanix.app.databinding.FragmentFinancialAccountsBinding
import com.zensanix.app.databinding.ItemBankAccountBinding
import com.zensanix.app.databinding.ItemUpiAccountBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class FinancialAccountsFragment : Fragment() {
    private var _binding: FragmentFinancialAccountsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * The client is built lazily on first use, because requireContext only works once the fragment
     * is attached; each fragment instance keeps one client.
     */
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }
    /**
     * The argument is read again on each access and defaults to "bank". Any other value, not only
     * "upi", takes the UPI branches in onViewCreated and load.
     */
    private val kind get() = requireArguments().getString("kind", "bank")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFinancialAccountsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // Computed once here and captured by the add button listener, so that listener never
        // rereads the argument.
        val bank = kind == "bank"
        binding.title.text = if (bank) "Bank Accounts · बैंक" else "UPI IDs · यूपीआई"
        binding.subtitle.text = if (bank) "Manage the bank accounts where you want to receive investment payouts." else "Save, view or update your UPI IDs."
        binding.addAccount.text = if (bank) "+ Add new bank account" else "+ Add UPI ID"
        binding.addAccount.setOnClickListener { if (bank) bankSheet(null) else upiSheet(null) }
        load()
    }

    /**
     * Runs in the view's lifecycle scope, so the request is cancelled when the view is destroyed.
     * A response with null data leaves the current list as it is; a failure shows a snackbar
     * instead.
     */
    fun load() {
        binding.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.profile() }.onSuccess { profile ->
                profile.data?.let { data ->
                    if (kind == "bank") renderBanks(data.bankAccounts) else renderUpi(data.upiAccounts)
                }
            }.onFailure { message(it.message ?: "Unable to load details") }
            // Reached after both the success and the failure branch, so the spinner is hidden
            // either way.
            binding.progress.visibility = View.GONE
        }
    }

    private fun renderBanks(items: List<BankAccountDto>) {
        // Clears the rows from the previous load so that a reload after saving does not duplicate
        // them.
        binding.accountContainer.removeAllViews()
        if (items.isEmpty()) { binding.accountContainer.addView(emptyState("No bank account saved", "Add your bank details to receive payouts securely.")); return }
        items.forEach { account ->
            val item = ItemBankAccountBinding.inflate(layoutInflater, binding.accountContainer, false)
            item.bankName.text = account.bankName
            // Prefer the full number, fall back to the masked one
            val visibleAccountNumber = account.accountNumber?.takeIf { it.isNotBlank() } ?: (account.maskedNumber ?: "")
            item.accountNumber.text = if (visibleAccountNumber.isBlank()) "Account number unavailable" else "A/C No. $visibleAccountNumber"
            item.accountHolder.text = account.accountHolder
            item.ifscCode.text = account.ifsc
            // Inactive wins over default: isActive false with isDefault true shows "Inactive".
            // Only active rows get the white text colour.
            item.status.text = if (!account.isActive) "Inactive" else if (account.isDefault) "Default" else "Active"
            item.status.setTextColor(ContextCompat.getColor(requireContext(), if (account.isActive) R.color.white else R.color.zensanix_text_secondary))
            // Each row opens the sheet filled in with that account's saved values.
            item.root.setOnClickListener { bankSheet(account) }; binding.accountContainer.addView(item.root)
        }
    }

    private fun renderUpi(items: List<UpiAccountDto>) {
        binding.accountContainer.removeAllViews()
        if (items.isEmpty()) { binding.accountContainer.addView(emptyState("No UPI ID saved", "Add a UPI ID to receive payouts.")); return }
        items.forEach { account ->
            val item = ItemUpiAccountBinding.inflate(layoutInflater, binding.accountContainer, false)
            item.upiName.text = account.name
            item.upiId.text = account.upiId
            item.status.text = if (!account.isActive) "Inactive" else if (account.isDefault) "Default" else "Active"
            item.status.setTextColor(ContextCompat.getColor(requireContext(), if (account.isActive) R.color.white else R.color.zensanix_text_secondary))
            item.root.setOnClickListener { upiSheet(account) }; binding.accountContainer.addView(item.root)
        }
    }

    /**
     * A null item means add; a non-null item fills the fields and turns the sheet into an update
     * form. Each call builds a fresh dialog and binding.
     */
    private fun bankSheet(item: BankAccountDto?) {
        val sheet = BottomSheetAddBankBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext()).also { it.setContentView(sheet.root) }
        item?.let { saved ->
            sheet.sheetTitle.text = "Update bank account"
            sheet.sheetSubtitle.text = "बैंक जानकारी देखें या अपडेट करें"
            sheet.holderInput.setText(saved.accountHolder)
            sheet.bankInput.setText(saved.bankName)
            sheet.accountInput.setText(saved.accountNumber)
            sheet.ifscInput.setText(saved.ifsc)
            sheet.accountLayout.hint = "Account number"
            sheet.accountLayout.helperText = "Use the eye icon to view the complete number"
            sheet.saveBankButton.text = "Update bank account"
        }
        sheet.saveBankButton.setOnClickListener {
            val holder = sheet.holderInput.text?.toString()?.trim().orEmpty()
            val bank = sheet.bankInput.text?.toString()?.trim().orEmpty()
            val account = sheet.accountInput.text?.toString()?.trim().orEmpty()
            // The IFSC code is upper-cased before it is checked and sent, so lower-case input is
            // accepted.
            val ifsc = sheet.ifscInput.text?.toString()?.trim()?.uppercase().orEmpty()
            sheet.holderLayout.error = if (holder.length < 2) "Enter account holder name" else null
            sheet.bankLayout.error = if (bank.length < 2) "Enter bank name" else null
            // The allowed range is inclusive: 5 characters fail, 6 and 24 pass, 25 fail.
            sheet.accountLayout.error = if (account.length !in 6..24) "Enter a valid account number" else null
            sheet.ifscLayout.error = if (ifsc.length < 5) "Enter a valid IFSC code" else null
            // All four errors are set before this check, so every invalid field shows its message
            // at the same time rather than one after another.
            if (sheet.holderLayout.error != null || sheet.bankLayout.error != null || sheet.accountLayout.error != null || sheet.ifscLayout.error != null) return@setOnClickListener
            // Disabled to block repeat submits while the request runs. It is enabled again only on
            // failure, because on success the dialog is dismissed.
            sheet.saveBankButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // An update sends back the saved isDefault and isActive flags unchanged, so
                    // this sheet cannot change them.
                    if (item == null) api.addBank(BankAccountRequest(holder, bank, account, ifsc))
                    else api.updateBank(item.id, BankAccountUpdateRequest(holder, bank, account.takeIf { it.isNotBlank() }, ifsc, item.isDefault, item.isActive))
                }.map { it.message }
                    .onSuccess { message(it); dialog.dismiss(); load() }
                    .onFailure { sheet.saveBankButton.isEnabled = true; message(it.message ?: "Unable to save bank account") }
            }
        }
        // When the dialog is shown, it opens fully expanded, skips the half-open state, and
        // resizes for the keyboard so the lower fields stay reachable.
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED; dialog.behavior.skipCollapsed = true; dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
        dialog.show()
    }

    private fun upiSheet(item: UpiAccountDto?) {
        val sheet = BottomSheetAddUpiBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext()).also { it.setContentView(sheet.root) }
        item?.let { saved -> sheet.sheetTitle.text = "Update UPI ID"; sheet.sheetSubtitle.text = "UPI जानकारी देखें या अपडेट करें"; sheet.upiNameInput.setText(saved.name); sheet.upiIdInput.setText(saved.upiId); sheet.saveUpiButton.text = "Update UPI ID" }
        sheet.saveUpiButton.setOnClickListener {
            val name = sheet.upiNameInput.text?.toString()?.trim().orEmpty()
            val upi = sheet.upiIdInput.text?.toString()?.trim().orEmpty()
            sheet.upiNameLayout.error = if (name.length < 2) "Enter UPI account name" else null
            // Both sides of "@" need at least two allowed characters and no spaces: "name.01@bank"
            // passes, while "a@bank" and "name@b" fail.
            sheet.upiIdLayout.error = if (!Regex("^[A-Za-z0-9._-]{2,}@[A-Za-z0-9.-]{2,}$").matches(upi)) "Enter a valid UPI ID" else null
            if (sheet.upiNameLayout.error != null || sheet.upiIdLayout.error != null) return@setOnClickListener
            sheet.saveUpiButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // Uses the same add or update split as the bank sheet, keyed on whether a
                    // saved item was passed in.
                    if (item == null) api.addUpi(UpiAccountRequest(name, upi))
                    else api.updateUpi(item.id, UpiAccountUpdateRequest(name, upi, item.isDefault, item.isActive))
                }.map { it.message }
                    .onSuccess { message(it); dialog.dismiss(); load() }
                    .onFailure { sheet.saveUpiButton.isEnabled = true; message(it.message ?: "Unable to save UPI ID") }
            }
        }
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED; dialog.behavior.skipCollapsed = true; dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
        dialog.show()
    }

    /**
     * Builds a centred text placeholder with the title and subtitle on two lines. renderBanks and
     * renderUpi add it in place of rows when a list is empty.
     */
    private fun emptyState(title: String, subtitle: String) = TextView(requireContext()).apply { text = "$title\n$subtitle"; textSize = 15f; gravity = Gravity.CENTER; setTextColor(ContextCompat.getColor(requireContext(), R.color.zensanix_text_secondary)); setBackgroundResource(R.drawable.bg_status_light); setPadding(dp(20), dp(28), dp(20), dp(28)) }
    /**
     * Converts dp to pixels and truncates. Example: at density 2.0, dp(20) gives 40 px; at 1.5,
     * dp(28) gives 42.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
    /**
     * Anchored to binding.root, so calling it after the view is destroyed throws.
     */
    fun message(text: String) = Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).show()
    /**
     * Drops the binding when the view goes away, so the fragment does not hold its views while it
     * is not showing them.
     */
    override fun onDestroyView() { _binding = null; super.onDestroyView() }
}
