/*
 * Runs the one-time-code sign-in screen: the typed six-digit code is checked against the mobile
 * number that SessionStore holds as pending. A successful check either logs in at once or first
 * opens a sheet where the user sets a name and password. Both paths end in finishLogin, which
 * saves the token, user id and flags, clears the pending values, registers the user id with
 * OneSignal and opens the dashboard. A 30-second CountDownTimer locks the resend link. It starts
 * when the view is created and after each successful resend, and it is cancelled with the binding
 * in onDestroyView.
 */
package com.zensanix.app.feature.auth

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.AuthData
import com.zensanix.app.data.remote.dto.CompleteSetupRequest
import com.zensanix.app.data.remote.dto.SendOtpRequest
import com.zensanix.app.data.remote.dto.VerifyOtpRequest
import com.zensanix.app.databinding.BottomSheetCompleteSetupBinding
import com.zensanix.app.databinding.FragmentOtpBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.onesignal.OneSignal
import kotlinx.coroutines.launch

class OtpFragment : Fragment() {
    private var _binding: FragmentOtpBinding? = null
    /**
     * requireNotNull throws if the binding is read before onCreateView or after onDestroyView
     * clears it.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Kept so a restart or onDestroyView can cancel the countdown that is running.
     */
    private var resendTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOtpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resend stays locked for the first 30 seconds the screen is shown.
        startResendTimer()
        binding.verifyButton.isEnabled = false
        binding.otpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Enabled only at exactly six characters, so five or seven characters leave verify
                // disabled.
                binding.verifyButton.isEnabled = s?.length == 6
            }
        })
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.resendText.setOnClickListener {
            // Ignores taps while the timer or a request in flight has the link disabled.
            if (!binding.resendText.isEnabled) return@setOnClickListener
            val session = SessionStore(requireContext())
            val mobile = session.pendingMobile ?: return@setOnClickListener
            // Disabled before the request starts, so repeated taps cannot send several codes.
            binding.resendText.isEnabled = false
            binding.resendText.text = "Sending OTP…"
            lifecycleScope.launch {
                // runCatching sends any exception from building the client or from the call to
                // onFailure. On success, startResendTimer locks the link again for another 30
                // seconds.
                runCatching { ApiClient.create(session).sendOtp(SendOtpRequest(mobile)) }
                    .onSuccess {
                        Snackbar.make(binding.root, "OTP sent again.", Snackbar.LENGTH_SHORT).show()
                        startResendTimer()
                    }
                    .onFailure {
                        // A failed resend re-enables the link at once, with no countdown.
                        binding.resendText.isEnabled = true
                        binding.resendText.text = "Resend OTP"
                        Snackbar.make(binding.root, it.message ?: "Unable to resend OTP", Snackbar.LENGTH_LONG).show()
                    }
            }
        }
        binding.verifyButton.setOnClickListener {
            val session = SessionStore(requireContext())
            val mobile = session.pendingMobile ?: return@setOnClickListener
            // Verify stays disabled until the call fails or finishLogin rejects the response.
            binding.verifyButton.isEnabled = false
            lifecycleScope.launch {
                runCatching {
                    ApiClient.create(session).verifyOtp(VerifyOtpRequest(mobile, binding.otpInput.text.toString()))
                }.onSuccess {
                    val data = it.data
                    // The sheet opens only when requiresSetup is true and setupToken is non-blank.
                    // A flag without a token falls through to finishLogin, which then needs a
                    // token and a user.
                    if (data?.requiresSetup == true && !data.setupToken.isNullOrBlank()) {
                        showSetupSheet(session, mobile, data.setupToken)
                    } else {
                        // it.message is the text shown if the response lacks a token or a user.
                        finishLogin(data, session, it.message)
                    }
                }.onFailure {
                    binding.verifyButton.isEnabled = true
                    Snackbar.make(binding.root, it.message ?: "OTP verification failed", Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun showSetupSheet(session: SessionStore, mobile: String, setupToken: String) {
        val sheetBinding = BottomSheetCompleteSetupBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sheetBinding.root)
        // Back and outside taps cannot close the sheet, so only a successful save dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        sheetBinding.saveButton.setOnClickListener {
            // The name is trimmed but the passwords are not. Checks run in the order name, length,
            // match, and each check that passes clears its old error, so only the first failing
            // one shows.
            val name = sheetBinding.nameInput.text?.toString()?.trim().orEmpty()
            val password = sheetBinding.passwordInput.text?.toString().orEmpty()
            val confirmPassword = sheetBinding.confirmPasswordInput.text?.toString().orEmpty()
            if (name.isBlank()) {
                sheetBinding.nameLayout.error = "Enter your full name"
                return@setOnClickListener
            }
            sheetBinding.nameLayout.error = null
            // For example, "abc12" (5 characters) is rejected and "abc123" passes.
            if (password.length < 6) {
                sheetBinding.passwordLayout.error = "Password must be at least 6 characters"
                return@setOnClickListener
            }
            sheetBinding.passwordLayout.error = null
            if (password != confirmPassword) {
                sheetBinding.confirmPasswordLayout.error = "Passwords do not match"
                return@setOnClickListener
            }
            sheetBinding.confirmPasswordLayout.error = null
            // Re-enabled only if the save fails.
            sheetBinding.saveButton.isEnabled = false
            lifecycleScope.launch {
                runCatching {
                    ApiClient.create(session).completeSetup(
                        CompleteSetupRequest(mobile, setupToken, name, password, confirmPassword)
                    )
                }.onSuccess {
                    dialog.dismiss()
                    finishLogin(it.data, session, it.message)
                }.onFailure {
                    sheetBinding.saveButton.isEnabled = true
                    // Anchored to the sheet so the message shows above the dialog.
                    Snackbar.make(sheetBinding.root, it.message ?: "Unable to save password", Snackbar.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
    }

    private fun finishLogin(data: AuthData?, session: SessionStore, fallbackMessage: String) {
        val token = data?.token
        val user = data?.user
        // A token and a user are both required. Otherwise verify is re-enabled, the server message
        // is shown and the session is left unchanged.
        if (token.isNullOrBlank() || user == null) {
            binding.verifyButton.isEnabled = true
            Snackbar.make(binding.root, fallbackMessage, Snackbar.LENGTH_LONG).show()
            return
        }
        session.token = token
        session.userId = user.id
        // The remember-login choice made before the code was sent becomes the saved setting.
        session.rememberLogin = session.pendingRememberLogin
        // needsProfile is true exactly when profileCompletedAt is null.
        session.needsProfile = user.profileCompletedAt == null
        session.pendingMobile = null
        session.pendingRequiresSetup = false
        // Links this device's OneSignal subscription to the user id as a string.
        OneSignal.login(user.id.toString())
        findNavController().navigate(R.id.action_otp_to_dashboard)
    }

    private fun startResendTimer() {
        // Cancels the previous timer so two countdowns never write to the same label.
        resendTimer?.cancel()
        binding.resendText.isEnabled = false
        resendTimer = object : CountDownTimer(30_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 9,500 ms left gives 9, padded to "09", and the
                // label reads "Resend code in 00:09".
                val seconds = (millisUntilFinished / 1_000).toString().padStart(2, '0')
                binding.resendText.text = "Resend code in 00:$seconds"
            }

            override fun onFinish() {
                binding.resendText.text = "Resend OTP"
                binding.resendText.isEnabled = true
            }
        }.start()
    }

    override fun onDestroyView() {
        // Cancelled before the binding is cleared, so onTick and onFinish cannot reach a null
        // binding.
        resendTimer?.cancel()
        resendTimer = null
        _binding = null
        super.onDestroyView()
    }
}
