/*
 * Runs a three-step password reset: send an OTP to a mobile number, verify that OTP to get a reset
 * token, then submit the new password with that token and go back. Each successful step locks the
 * previous input and reveals the next step's fields. Each step's button is disabled while its
 * request runs and is re-enabled only on failure. The token kept in resetToken ties verification
 * to reset, so resetPassword does nothing until verifyOtp has stored one.
 */
package com.zensanix.app.feature.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ForgotPasswordOtpRequest
import com.zensanix.app.data.remote.dto.ForgotPasswordVerifyRequest
import com.zensanix.app.data.remote.dto.ResetPasswordRequest
import com.zensanix.app.databinding.FragmentForgotPasswordBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import java.util.concurrent.CancellationException

class ForgotPasswordFragment : Fragment() {
    private var _binding: FragmentForgotPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window makes
     * requireNotNull throw.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Lazy so requireContext runs on first use, after the fragment is attached; every step then
     * reuses the same client.
     */
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }
    /**
     * Set from the latest verify response; resetPassword returns early while it is null.
     */
    private var resetToken: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.sendOtpButton.setOnClickListener { sendOtp() }
        binding.verifyOtpButton.setOnClickListener { verifyOtp() }
        binding.resetButton.setOnClickListener { resetPassword() }
    }

    private fun sendOtp() {
        val mobile = binding.mobileInput.text?.toString().orEmpty()
        // Needs exactly ten digits with a first digit of 6 to 9, so "9876543210" passes while
        // "5876543210" and "987654321" fail.
        if (!mobile.matches(Regex("[6-9][0-9]{9}"))) {
            binding.mobileLayout.error = "Enter a valid registered mobile number"
            return
        }
        binding.mobileLayout.error = null
        // Stops repeated taps from sending duplicate requests; after a success it stays disabled.
        binding.sendOtpButton.isEnabled = false
        lifecycleScope.launch {
            runCatching { api.forgotPasswordSendOtp(ForgotPasswordOtpRequest(mobile)) }
                .onSuccess {
                    // Locking the field keeps the number unchanged, because the verify and reset
                    // steps read it again from this input.
                    binding.mobileInput.isEnabled = false
                    binding.otpLayout.visibility = View.VISIBLE
                    binding.verifyOtpButton.visibility = View.VISIBLE
                    binding.sendOtpButton.text = "OTP sent"
                    it.data?.debugOtp?.let { otp -> Snackbar.make(binding.root, "Local OTP: $otp", Snackbar.LENGTH_LONG).show() }
                }
                .onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    binding.sendOtpButton.isEnabled = true
                    message(it.message ?: "Unable to send OTP")
                }
        }
    }

    private fun verifyOtp() {
        val mobile = binding.mobileInput.text?.toString().orEmpty()
        val otp = binding.otpInput.text?.toString().orEmpty()
        // Only the length is checked, so any six characters pass here, e.g. "12ab56".
        if (otp.length != 6) {
            binding.otpLayout.error = "Enter the 6-digit OTP"
            return
        }
        binding.otpLayout.error = null
        binding.verifyOtpButton.isEnabled = false
        lifecycleScope.launch {
            runCatching { api.forgotPasswordVerifyOtp(ForgotPasswordVerifyRequest(mobile, otp)) }
                .onSuccess {
                    resetToken = it.data?.resetToken
                    // A blank token counts as failure, so the reset fields stay hidden and
                    // verification can be retried.
                    if (resetToken.isNullOrBlank()) {
                        binding.verifyOtpButton.isEnabled = true
                        message("Unable to start password reset")
                    } else {
                        binding.otpInput.isEnabled = false
                        binding.passwordLayout.visibility = View.VISIBLE
                        binding.confirmPasswordLayout.visibility = View.VISIBLE
                        binding.resetButton.visibility = View.VISIBLE
                        binding.verifyOtpButton.text = "OTP verified"
                    }
                }
                .onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    binding.verifyOtpButton.isEnabled = true
                    message(it.message ?: "OTP verification failed")
                }
        }
    }

    private fun resetPassword() {
        // Returns silently, with no message, if verification has not succeeded yet.
        val token = resetToken ?: return
        val password = binding.passwordInput.text?.toString().orEmpty()
        val confirmation = binding.confirmPasswordInput.text?.toString().orEmpty()
        // "abc12" fails the length check, and "abc123" against "abc124" fails the match.
        if (password.length < 6 || password != confirmation) {
            message("Enter matching passwords of at least 6 characters.")
            return
        }
        binding.resetButton.isEnabled = false
        val mobile = binding.mobileInput.text?.toString().orEmpty()
        lifecycleScope.launch {
            runCatching { api.resetPassword(ResetPasswordRequest(mobile, token, password, confirmation)) }
                .onSuccess {
                    // The success message is shown as sent, with no fallback text.
                    message(it.message)
                    findNavController().navigateUp()
                }
                .onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    binding.resetButton.isEnabled = true
                    message(it.message ?: "Unable to reset password")
                }
        }
    }

    /**
     * Shows a long snackbar on the root view, so callers need the binding to be live.
     */
    private fun message(text: String) {
        Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // instance lives on.
        _binding = null
        super.onDestroyView()
    }
}
