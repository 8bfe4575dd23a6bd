/*
 * Runs the mobile-number login screen: a number must match a ten-digit pattern before Continue is
 * enabled, then an account-options request picks between password login and OTP. Accounts that
 * exist and have a password get password, OTP and forgot-password controls; every other result
 * goes straight to sendOtp. Password success passes through completeLogin, which writes token,
 * user id, remember flag and profile state to SessionStore before opening the dashboard. The
 * remember checkbox is stored as pendingRememberLogin on Continue and only becomes rememberLogin
 * once a login completes.
 */
package com.zensanix.app.feature.auth

import android.os.Bundle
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
import com.zensanix.app.data.remote.dto.AuthOptionsRequest
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.app.data.remote.dto.SendOtpRequest
import com.zensanix.app.databinding.FragmentLoginBinding
import com.google.android.material.snackbar.Snackbar
import com.onesignal.OneSignal
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws IllegalArgumentException while _binding is null, that is before onCreateView or after
     * onDestroyView, so any callback reaching it outside that window fails at once.
     */
    val binding get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts disabled so nothing can be submitted until the watcher accepts a number.
        binding.continueButton.isEnabled = false
        binding.mobileInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // matches needs the whole text to fit: ten digits, the first 6 to 9. "9876543210"
                // passes; "5876543210" and "987654321" fail. A null editable counts as invalid.
                val isValid = s?.toString()?.matches(Regex("[6-9][0-9]{9}")) == true
                binding.continueButton.isEnabled = isValid
                // An empty field shows no error, so clearing the input does not flag it.
                binding.mobileLayout.error = if (s.isNullOrEmpty() || isValid) null else "Enter a valid Indian mobile number"
                // Any edit hides the password controls and shows Continue again, so a changed
                // number must pass the account check again before password login.
                binding.passwordLayout.visibility = View.GONE
                binding.passwordLoginButton.visibility = View.GONE
                binding.useOtpButton.visibility = View.GONE
                binding.forgotPassword.visibility = View.GONE
                binding.continueButton.visibility = View.VISIBLE
            }
        })

        binding.continueButton.setOnClickListener {
            val mobile = binding.mobileInput.text.toString()
            val session = SessionStore(requireContext())
            session.pendingRememberLogin = binding.rememberLogin.isChecked
            val api = ApiClient.create(session)
            // Blocks repeat taps while the request runs; it is re-enabled only on failure here or
            // in sendOtp.
            binding.continueButton.isEnabled = false
            lifecycleScope.launch {
                runCatching {
                    api.authOptions(AuthOptionsRequest(mobile))
                }.onSuccess { response ->
                    val options = response.data
                    // Password login is offered only when data is present and both flags are true;
                    // null data, a missing account or no password all lead to OTP.
                    if (options?.accountExists == true && options.hasPassword) {
                        binding.continueButton.visibility = View.GONE
                        binding.passwordLayout.visibility = View.VISIBLE
                        binding.passwordLoginButton.visibility = View.VISIBLE
                        binding.useOtpButton.visibility = View.VISIBLE
                        binding.forgotPassword.visibility = View.VISIBLE
                        binding.passwordLoginButton.isEnabled = true
                        binding.useOtpButton.isEnabled = true
                    } else {
                        sendOtp(mobile, session)
                    }
                }.onFailure { error ->
                    binding.continueButton.isEnabled = true
                    Snackbar.make(binding.root, error.message ?: "Unable to check account", Snackbar.LENGTH_LONG).show()
                }
            }
        }

        binding.passwordLoginButton.setOnClickListener {
            val mobile = binding.mobileInput.text.toString()
            val password = binding.passwordInput.text?.toString().orEmpty()
            // A blank password is rejected locally, with no request sent.
            if (password.isBlank()) {
                binding.passwordLayout.error = "Enter your password"
                return@setOnClickListener
            }
            binding.passwordLayout.error = null
            binding.passwordLoginButton.isEnabled = false
            val session = SessionStore(requireContext())
            lifecycleScope.launch {
                runCatching {
                    ApiClient.create(session).passwordLogin(PasswordLoginRequest(mobile, password))
                }.onSuccess { response ->
                    completeLogin(response.data, session, response.message)
                }.onFailure { error ->
                    binding.passwordLoginButton.isEnabled = true
                    Snackbar.make(binding.root, error.message ?: "Password login failed", Snackbar.LENGTH_LONG).show()
                }
            }
        }

        binding.useOtpButton.setOnClickListener {
            val session = SessionStore(requireContext())
            binding.useOtpButton.isEnabled = false
            // The Use OTP button is re-enabled only by sendOtp on failure; on success the screen
            // navigates away.
            sendOtp(binding.mobileInput.text.toString(), session)
        }

        binding.forgotPassword.setOnClickListener {
            findNavController().navigate(R.id.action_login_to_forgot_password)
        }
    }

    fun sendOtp(mobile: String, session: SessionStore) {
        lifecycleScope.launch {
            runCatching {
                ApiClient.create(session).sendOtp(SendOtpRequest(mobile))
            }.onSuccess { response ->
                session.pendingMobile = mobile
                // Set true only when the response explicitly says so; a null data body stores
                // false.
                session.pendingRequiresSetup = response.data?.requiresSetup == true
                // The snackbar appears only when the response carries debugOtp.
                response.data?.debugOtp?.let { debugOtp ->
                    Snackbar.make(binding.root, "Local OTP: $debugOtp", Snackbar.LENGTH_LONG).show()
                }
                findNavController().navigate(R.id.action_login_to_otp)
            }.onFailure { error ->
                binding.continueButton.isEnabled = true
                binding.useOtpButton.isEnabled = true
                Snackbar.make(binding.root, error.message ?: "Unable to send OTP", Snackbar.LENGTH_LONG).show()
            }
        }
    }

    fun completeLogin(
        data: AuthData?,
        session: SessionStore,
        message: String,
    ) {
        val token = data?.token
        // A null or blank token stores nothing and shows the server message, letting the user
        // retry.
        if (token.isNullOrBlank()) {
            binding.passwordLoginButton.isEnabled = true
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            return
        }
        val user = data?.user ?: run {
            binding.passwordLoginButton.isEnabled = true
            Snackbar.make(binding.root, "Login response was incomplete.", Snackbar.LENGTH_LONG).show()
            return
        }
        // Session fields are written only after both token and user are confirmed present.
        session.token = token
        session.userId = user.id
        session.rememberLogin = session.pendingRememberLogin
        // A user whose profileCompletedAt is null gets needsProfile true; any timestamp gives
        // false.
        session.needsProfile = user.profileCompletedAt == null
        // Links the push-notification identity to this user id as a string, for example 42 becomes
        // "42".
        OneSignal.login(user.id.toString())
        findNavController().navigate(R.id.action_login_to_dashboard)
    }

    override fun onDestroyView() {
        // Releases the binding with the view so the fragment holds no destroyed views.
        _binding = null
        super.onDestroyView()
    }
}
