/*
 * Runs a payment screen that either sends the user to a hosted gateway checkout or shows a manual
 * bank/UPI destination and collects a transaction reference. onViewCreated reads the arguments and
 * wires the buttons, then loadPaymentMethod asks the server which method is active. It sets the
 * `method` and `destination` fields, which the submit, copy, confirm and loading handlers all
 * read. On the gateway path, beginGatewayPayment creates an order, keeps its id and opens
 * WebPayactivity, and a RESULT_OK return triggers syncGatewayPayment. On the manual path,
 * submitManual validates the form and posts a PaymentRequest.
 */
package com.zensanix.app.feature.payments

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.R
import com.zensanix.app.WebPayactivity
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.ZensaNixApi
import com.zensanix.app.data.remote.dto.AdminPaymentAccountDto
import com.zensanix.app.data.remote.dto.GatewayOrderRequest
import com.zensanix.app.data.remote.dto.PaymentRequest
import com.zensanix.app.databinding.FragmentPaymentBinding
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.UUID

class PaymentFragment : Fragment() {
    private var _binding: FragmentPaymentBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, when the backing field is null.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Lazy, so the session store is built on first use, once the fragment has a context.
     */
    private val api: ZensaNixApi by lazy { ApiClient.create(SessionStore(requireContext())) }
    private var accountId = 0L
    private var paymentType = "borrow"
    /**
     * Either "manual" or "trustope", set by loadPaymentMethod; it chooses the submit handler and
     * feeds the enable rule in loading().
     */
    private var method = "manual"
    /**
     * Holds the first available manual account; while null, copy, continue and submit stay
     * disabled.
     */
    private var destination: AdminPaymentAccountDto? = null
    /**
     * Set only after an order with a non-blank payment URL is launched; syncGatewayPayment does
     * nothing while it is null.
     */
    private var gatewayOrderId: Long? = null
    /**
     * Registered as a field so it exists before the fragment starts; only RESULT_OK leads to a
     * status sync, so a cancelled checkout is never queried.
     */
    private val webPayment = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) syncGatewayPayment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing key yields 0L from getLong; payment_type picks the account list used in the
        // manual fallback.
        accountId = requireArguments().getLong("account_id")
        paymentType = requireArguments().getString("payment_type") ?: "borrow"
        requireArguments().getString("suggested_amount")?.let(binding.amount::setText)
        binding.paymentDate.setText(LocalDate.now().toString())
        // The date is not focusable, so the ISO yyyy-MM-dd date of today is what gets submitted.
        binding.paymentDate.isFocusable = false
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // The handler is chosen at click time from the current method, not at wiring time.
        binding.submit.setOnClickListener { if (method == "trustope") beginGatewayPayment() else submitManual() }
        binding.copyPaymentDetails.setOnClickListener { copyPaymentDetails() }
        binding.continueToConfirmation.setOnClickListener { showConfirmationForm() }
        loadPaymentMethod()
    }

    private fun loadPaymentMethod() = viewLifecycleOwner.lifecycleScope.launch {
        loading(true)
        // Any failure becomes null, which sends the screen down the manual path below.
        val methodResponse = runCatching { api.paymentMethod().data }.getOrNull()
        // The view may have been destroyed while the request was suspended.
        if (_binding == null) return@launch
        if (methodResponse?.method == "trustope") {
            method = "trustope"
            binding.methodTitle.text = "Trustope Secure Payment"
            binding.methodSubtitle.text = "Payment will be verified automatically after success."
            binding.manualPaymentStep.isVisible = false
            binding.manualFields.isVisible = false
            binding.paymentForm.isVisible = true
            // Amount is locked here because the gateway order request carries only the account id
            // and a random key.
            binding.amount.isEnabled = false
            binding.submit.text = "Pay securely with Trustope"
            loading(false)
            return@launch
        }
        method = "manual"
        // Fall back to the per-type account list when the configured method lists no manual accounts
        val accounts = methodResponse?.manualAccounts?.takeIf { it.isNotEmpty() } ?: runCatching {
            // If this call also fails, the list is empty and destination stays null, so the screen
            // shows the no-account text.
            api.paymentAccounts(paymentType).data ?: emptyList()
        }.getOrDefault(emptyList())
        destination = accounts.firstOrNull()
        binding.methodTitle.text = "Manual Bank / UPI Payment"
        binding.methodSubtitle.text = "Step 1: Pay using the details below. Step 2: submit your UTR for confirmation."
        binding.manualPaymentStep.isVisible = true
        binding.manualFields.isVisible = true
        binding.paymentForm.isVisible = false
        binding.manualAccountDetails.text = destination?.let { account -> formatAccount(account) } ?: "No payment account is currently available."
        renderManualDestination()
        binding.submit.text = "Submit payment confirmation"
        loading(false)
    }

    /**
     * Type is matched case-insensitively; a UPI account renders as two lines (name · UPI, then the
     * id), and any other type as three lines (name and bank, A/C, IFSC).
     */
    private fun formatAccount(account: AdminPaymentAccountDto): String =
        if (account.type.equals("upi", true)) "${account.name} · UPI\n${account.upiId.orEmpty()}"
        else "${account.name} · ${account.bankName.orEmpty()}\nA/C ${account.accountNumber.orEmpty()}\nIFSC ${account.ifsc.orEmpty()}"

    private fun renderManualDestination() {
        val account = destination
        binding.copyPaymentDetails.isEnabled = account != null
        binding.continueToConfirmation.isEnabled = account != null
        // The QR appears only for a UPI account with a non-blank id; bank accounts and blank ids
        // hide it.
        if (account?.type.equals("upi", true) && !account?.upiId.isNullOrBlank()) {
            binding.qrCode.isVisible = true
            binding.qrHint.isVisible = true
            binding.qrCode.setImageBitmap(createUpiQr(requireNotNull(account)))
            binding.copyPaymentDetails.contentDescription = "Copy UPI ID"
        } else {
            binding.qrCode.isVisible = false
            binding.qrHint.isVisible = false
            binding.copyPaymentDetails.contentDescription = "Copy bank details"
        }
    }

    private fun createUpiQr(account: AdminPaymentAccountDto): Bitmap {
        val uri = Uri.Builder()
            .scheme("upi").authority("pay")
            .appendQueryParameter("pa", account.upiId.orEmpty())
            .appendQueryParameter("pn", account.name)
            .appendQueryParameter("cu", "INR")
            .build().toString()
        val matrix = QRCodeWriter().encode(uri, BarcodeFormat.QR_CODE, 720, 720)
        // Fills pixels row-major, so with width 720 an index of 1441 maps to x=1, y=2; set modules
        // are dark and the rest are white.
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            val x = index % matrix.width
            val y = index / matrix.width
            if (matrix[x, y]) 0xFF102A43.toInt() else 0xFFFFFFFF.toInt()
        }
        return Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
        }
    }

    private fun copyPaymentDetails() {
        val account = destination ?: return snack("No payment account is available")
        // UPI copies only the id so it can be pasted into a payment app, while bank accounts copy
        // the whole formatted block.
        val text = if (account.type.equals("upi", true)) account.upiId.orEmpty() else formatAccount(account)
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("ZensaNix payment details", text))
        snack(if (account.type.equals("upi", true)) "UPI ID copied" else "Bank details copied")
    }

    private fun showConfirmationForm() {
        if (destination == null) return snack("No payment account is available")
        binding.paymentForm.isVisible = true
        // Hiding the continue button makes the reveal one-way.
        binding.continueToConfirmation.isVisible = false
        binding.amount.requestFocus()
    }

    private fun submitManual() {
        val account = destination ?: return snack("No payment account is available")
        val amount = binding.amount.text?.toString()?.trim().orEmpty()
        val reference = binding.transactionId.text?.toString()?.trim().orEmpty()
        // The amount must parse as a number above zero, so "", "abc" and "0" are rejected; it is
        // still sent as the trimmed string.
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0.0) return snack("Enter a valid amount")
        // References shorter than four characters are rejected before any network call.
        if (reference.length < 4) return snack("Enter a valid transaction ID")
        viewLifecycleOwner.lifecycleScope.launch {
            loading(true)
            runCatching {
                // A fresh UUID is generated for each submit tap, so two taps send two different
                // keys.
                api.submitPayment(
                    PaymentRequest(accountId, account.id, amount, account.type.lowercase(), reference, binding.paymentDate.text.toString(), UUID.randomUUID().toString())
                )
            }.onSuccess {
                snack(it.message)
                // Pops back to the dashboard and keeps it on the stack (inclusive = false).
                findNavController().popBackStack(R.id.dashboardFragment, false)
            }.onFailure { snack(it.message ?: "Payment request failed") }
            // After the pop above the view may already be gone, so loading is reset only while the
            // binding exists.
            if (_binding != null) loading(false)
        }
    }

    private fun beginGatewayPayment() {
        viewLifecycleOwner.lifecycleScope.launch {
            loading(true)
            runCatching { api.createGatewayOrder(GatewayOrderRequest(accountId, UUID.randomUUID().toString())).data }
                .onSuccess { order ->
                    if (order?.paymentUrl.isNullOrBlank()) {
                        snack("Payment URL could not be created")
                    } else {
                        gatewayOrderId = order?.id
                        // The checkout result comes back through the webPayment callback.
                        webPayment.launch(Intent(requireContext(), WebPayactivity::class.java).putExtra(WebPayactivity.EXTRA_URL, order?.paymentUrl))
                    }
                }.onFailure { snack(it.message ?: "Unable to start payment") }
            if (_binding != null) loading(false)
        }
    }

    private fun syncGatewayPayment() {
        val orderId = gatewayOrderId ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            loading(true)
            runCatching { api.syncGatewayOrder(orderId).data }.onSuccess {
                // A case-insensitive "success" ends the flow; any other or null status, and any
                // failure, show a pending message instead of an error.
                if (it?.status.equals("success", true)) {
                    snack("Payment verified successfully")
                    findNavController().popBackStack(R.id.dashboardFragment, false)
                } else snack("Payment is being verified and will update shortly")
            }.onFailure { snack("Payment status will update automatically shortly") }
            if (_binding != null) loading(false)
        }
    }

    private fun loading(loading: Boolean) {
        binding.progress.isVisible = loading
        // Submit is enabled only while idle and when there is something to pay through: the
        // gateway, or a manual destination.
        binding.submit.isEnabled = !loading && (method == "trustope" || destination != null)
    }

    /**
     * Anchored to the root view, so it needs a live binding.
     */
    private fun snack(message: String) = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()

    /**
     * The binding is cleared first so that no view references are held after the view is
     * destroyed.
     */
    override fun onDestroyView() { _binding = null; super.onDestroyView() }
}
