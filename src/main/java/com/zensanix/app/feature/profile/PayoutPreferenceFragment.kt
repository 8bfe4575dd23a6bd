/*
 * Shows the user's saved bank and UPI payout accounts as cards, highlights the preferred one, and
 * lets the user add or edit an account or pick a new default through the API. load fetches the
 * profile and hands it to render, which rebuilds the whole list. Each successful write
 * (setDefault, a bank save or a UPI save) calls load again, so the list is redrawn from the
 * server's state. The view binding is shared state that exists only between onCreateView and
 * onDestroyView, so code that may run after the view is gone reaches it through _binding with safe
 * calls. Both bottom sheets check their input locally before any request is sent.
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
import com.zensanix.app.data.remote.dto.PayoutPreferenceRequest
import com.zensanix.app.data.remote.dto.ProfileDto
import com.zensanix.app.data.remote.dto.UpiAccountDto
import com.zensanix.app.data.remote.dto.UpiAccountRequest
import com.zensanix.app.data.remote.dto.UpiAccountUpdateRequest
import com.zensanix.app.databinding.BottomSheetAddBankBinding
import com.zensanix.app.databinding.BottomSheetAddUpiBinding
import com.zensanix.app.databinding.FragmentPayoutPreferenceBinding
import com.zensanix.app.databinding.ItemBankAccountBinding
import com.zensanix.app.databinding.ItemUpiAccountBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class PayoutPreferenceFragment : Fragment() {
    private var _binding: FragmentPayoutPreferenceBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding; coroutine callbacks that may finish after
     * the view is gone use _binding?.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Lazy, so requireContext runs only on first use after the fragment is attached, and the
     * client is built once per fragment instance.
     */
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPayoutPreferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.addMethod.setOnClickListener { chooseMethod() }
        load()
    }

    private fun load() {
        binding.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A timeout after 12_000 ms throws inside runCatching and is reported through
                // message. A response with null data leaves the current list unchanged and shows
                // no message.
                runCatching { withTimeout(12_000) { api.profile() } }
                    .onSuccess { response -> response.data?.let { render(it) } }
                    .onFailure { message(it.message ?: "Unable to load payout accounts") }
            } finally {
                // Runs on success, failure and cancellation alike; the safe call matters because
                // cancellation happens when the view is destroyed.
                _binding?.progress?.visibility = View.GONE
            }
        }
    }

    private fun render(profile: ProfileDto) {
        // Clearing first means each reload replaces the rows instead of appending duplicates.
        binding.options.removeAllViews()
        profile.bankAccounts.forEach { account ->
            val row = ItemBankAccountBinding.inflate(layoutInflater, binding.options, false)
            // Only the masked number is listed; the full one shows in the edit sheet.
            val hiddenNumber = account.maskedNumber?.takeIf { it.isNotBlank() } ?: "Unavailable"
            // A card is marked only when both the method string and the id match, so a UPI account
            // with the same numeric id as the preferred bank account is not marked.
            val selected = profile.preferredPayoutMethod == "bank" && profile.preferredBankAccountId == account.id
            row.bankName.text = account.bankName
            row.accountNumber.text = "A/C No. $hiddenNumber"
            row.accountHolder.text = account.accountHolder
            row.ifscCode.text = account.ifsc
            styleSelectedCard(row.root, row.bankName, selected)
            configureStatus(row.status, selected, account.isActive) { setDefault("bank", account.id) }
            row.root.setOnClickListener { bankSheet(account) }
            binding.options.addView(row.root)
        }
        profile.upiAccounts.forEach { account ->
            val row = ItemUpiAccountBinding.inflate(layoutInflater, binding.options, false)
            val selected = profile.preferredPayoutMethod == "upi" && profile.preferredUpiAccountId == account.id
            row.upiName.text = account.name
            row.upiId.text = account.upiId
            styleSelectedCard(row.root, row.upiName, selected)
            configureStatus(row.status, selected, account.isActive) { setDefault("upi", account.id) }
            row.root.setOnClickListener { upiSheet(account) }
            binding.options.addView(row.root)
        }
        // childCount covers both kinds of row, so the empty state appears only when both lists are
        // empty.
        if (binding.options.childCount == 0) binding.options.addView(emptyState())
    }

    private fun configureStatus(status: TextView, selected: Boolean, active: Boolean, select: () -> Unit) {
        // The selected check comes first, so a default account that is also inactive still reads
        // "✓ Default".
        status.text = when { selected -> "✓ Default"; !active -> "Inactive"; else -> "Set default" }
        status.setBackgroundResource(if (selected) R.drawable.bg_default_selected else R.drawable.bg_status_light)
        status.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // The listener below repeats this condition, so a tap on a disabled label never calls
        // select. Example: active and not selected gives an enabled "Set default" that calls
        // setDefault; inactive gives a label dimmed to 0.55 whose tap does nothing.
        status.isEnabled = active && !selected
        status.alpha = if (active) 1f else 0.55f
        status.setOnClickListener { if (active && !selected) select() }
    }

    private fun styleSelectedCard(card: MaterialCardView, title: TextView, selected: Boolean) {
        card.strokeColor = ContextCompat.getColor(requireContext(), if (selected) R.color.zensanix_green else R.color.zensanix_border)
        // A selected card gets a 2 dp border and any other card a 1 dp border, converted to pixels
        // by dp.
        card.strokeWidth = dp(if (selected) 2 else 1)
        card.setCardBackgroundColor(ContextCompat.getColor(requireContext(), if (selected) R.color.zensanix_green_soft else R.color.zensanix_surface))
        title.setTextColor(ContextCompat.getColor(requireContext(), if (selected) R.color.zensanix_green_dark else R.color.zensanix_navy_dark))
    }

    private fun setDefault(method: String, id: Long) {
        binding.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // On success, progress is not hidden here; load shows it again and hides it in its own
            // finally. A cancellation is skipped in onFailure so the binding is not touched after
            // the view is gone.
            runCatching { api.updatePayoutPreference(PayoutPreferenceRequest(method, id)) }
                .onSuccess { message("Default payout account updated"); load() }
                .onFailure { if (it is CancellationException) return@onFailure; binding.progress.visibility = View.GONE; message(it.message ?: "Unable to update default account") }
        }
    }

    private fun chooseMethod() {
        // Index 0 opens the bank sheet and any other index opens the UPI sheet; passing null puts
        // the sheet in add mode.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Add payout method")
            .setItems(arrayOf("Bank account · बैंक खाता", "UPI ID · यूपीआई")) { _, option ->
                if (option == 0) bankSheet(null) else upiSheet(null)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun bankSheet(item: BankAccountDto?) {
        val sheet = BottomSheetAddBankBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sheet.root)
        // A non-null item means edit mode. The fields are prefilled, including the full account
        // number, which the list shows only in masked form.
        if (item != null) {
            sheet.sheetTitle.text = "Update bank account"; sheet.sheetSubtitle.text = "बैंक जानकारी देखें या अपडेट करें"
            sheet.holderInput.setText(item.accountHolder); sheet.bankInput.setText(item.bankName); sheet.accountInput.setText(item.accountNumber); sheet.ifscInput.setText(item.ifsc)
            sheet.accountLayout.hint = "Account number"; sheet.accountLayout.helperText = "Use the eye icon to view the complete number"
            sheet.saveBankButton.text = "Update bank account"
        } else sheet.sheetSubtitle.text = "New account will become your default payout account"
        sheet.saveBankButton.setOnClickListener {
            val holder = sheet.holderInput.text?.toString()?.trim().orEmpty()
            val bank = sheet.bankInput.text?.toString()?.trim().orEmpty()
            val account = sheet.accountInput.text?.toString()?.trim().orEmpty()
            // Uppercasing with Locale.ROOT keeps locale-specific case rules from changing letters
            // in the code.
            val ifsc = sheet.ifscInput.text?.toString()?.trim()?.uppercase(Locale.ROOT).orEmpty()
            sheet.holderLayout.error = if (holder.length < 2) "Enter account holder name" else null
            sheet.bankLayout.error = if (bank.length < 2) "Enter bank name" else null
            // The range is inclusive: "12345" is rejected and "123456" passes, as does any length
            // up to 24.
            sheet.accountLayout.error = if (account.length !in 6..24) "Enter a valid account number" else null
            sheet.ifscLayout.error = if (ifsc.length < 5) "Enter a valid IFSC code" else null
            // All four errors are set before this check, so every invalid field shows its message
            // at once, not just the first.
            if (listOf(sheet.holderLayout, sheet.bankLayout, sheet.accountLayout, sheet.ifscLayout).any { it.error != null }) return@setOnClickListener
            // Disabled while the request runs so repeated taps cannot send it twice. It is
            // re-enabled only on failure, because on success the sheet is dismissed.
            sheet.saveBankButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // An update sends back item.isDefault and item.isActive unchanged, since the
                    // sheet has no controls for them. An add request carries neither; the sheet's
                    // subtitle says a new account becomes the default.
                    if (item == null) api.addBank(BankAccountRequest(holder, bank, account, ifsc))
                    else api.updateBank(item.id, BankAccountUpdateRequest(holder, bank, account, ifsc, item.isDefault, item.isActive))
                }.onSuccess { dialog.dismiss(); message(if (item == null) "Bank account saved and set as default" else "Bank account updated"); load() }
                    .onFailure { sheet.saveBankButton.isEnabled = true; message(it.message ?: "Unable to save bank account") }
            }
        }
        showExpanded(dialog)
    }

    private fun upiSheet(item: UpiAccountDto?) {
        val sheet = BottomSheetAddUpiBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sheet.root)
        if (item != null) {
            sheet.sheetTitle.text = "Update UPI ID"; sheet.sheetSubtitle.text = "UPI जानकारी देखें या अपडेट करें"
            sheet.upiNameInput.setText(item.name); sheet.upiIdInput.setText(item.upiId); sheet.saveUpiButton.text = "Update UPI ID"
        } else sheet.sheetSubtitle.text = "New UPI ID will become your default payout account"
        sheet.saveUpiButton.setOnClickListener {
            val name = sheet.upiNameInput.text?.toString()?.trim().orEmpty()
            val upi = sheet.upiIdInput.text?.toString()?.trim().orEmpty()
            sheet.upiNameLayout.error = if (name.length < 2) "Enter UPI account name" else null
            // The regex needs at least 2 letters, digits, dots, underscores or hyphens, then one
            // "@", then at least 2 letters, digits, dots or hyphens. For example, "ab@okbank"
            // passes, while "a@bank" fails on its one-character first part.
            sheet.upiIdLayout.error = if (!upi.matches(Regex("^[A-Za-z0-9._-]{2,}@[A-Za-z0-9.-]{2,}$"))) "Enter a valid UPI ID" else null
            if (sheet.upiNameLayout.error != null || sheet.upiIdLayout.error != null) return@setOnClickListener
            sheet.saveUpiButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // Handles add and edit as the bank sheet does, carrying the existing default
                    // and active flags into an update.
                    if (item == null) api.addUpi(UpiAccountRequest(name, upi))
                    else api.updateUpi(item.id, UpiAccountUpdateRequest(name, upi, item.isDefault, item.isActive))
                }.onSuccess { dialog.dismiss(); message(if (item == null) "UPI ID saved and set as default" else "UPI ID updated"); load() }
                    .onFailure { sheet.saveUpiButton.isEnabled = true; message(it.message ?: "Unable to save UPI ID") }
            }
        }
        showExpanded(dialog)
    }

    /**
     * The behavior is set in the show listener, once the sheet is on screen. Expanded with
     * skipCollapsed, a downward drag hides the sheet instead of stopping at peek height.
     * ADJUST_RESIZE lets the keyboard shrink the window so the inputs stay reachable.
     */
    private fun showExpanded(dialog: BottomSheetDialog) { dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED; dialog.behavior.skipCollapsed = true; dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }; dialog.show() }

    private fun emptyState() = TextView(requireContext()).apply { text = "No payout account saved\nAdd a Bank account or UPI ID to receive investment payouts."; textSize = 14f; gravity = Gravity.CENTER; setTextColor(ContextCompat.getColor(requireContext(), R.color.zensanix_text_secondary)); setBackgroundResource(R.drawable.bg_status_light); setPadding(dp(20), dp(28), dp(20), dp(28)) }
    /**
     * toInt truncates. At density 2.75, dp(20) is 55.0, which gives 55; at density 1.5, dp(1) is
     * 1.5, which gives 1.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
    /**
     * Does nothing once the view is gone, so late callbacks can call it without checking first.
     */
    private fun message(value: String) { _binding?.root?.let { Snackbar.make(it, value, Snackbar.LENGTH_LONG).show() } }
    /**
     * The binding is cleared before super so the destroyed views can be collected; any later read
     * of binding throws.
     */
    override fun onDestroyView() { _binding = null; super.onDestroyView() }
}
