/*
 * Shows the signed-in user's profile screen. On view creation it wires each row to a navigation
 * destination and fetches the profile with a 12-second timeout, then renders the name, mobile,
 * initials and payout preference, or shows a snackbar on failure. The binding exists only between
 * onCreateView and onDestroyView, so coroutine code that runs after a suspension reads _binding
 * nullably. Logout signs out the server, OneSignal and the local session, then restarts
 * MainActivity on a fresh task.
 */
package com.zensanix.app.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.MainActivity
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ProfileDto
import com.zensanix.app.databinding.FragmentProfileBinding
import com.google.android.material.snackbar.Snackbar
import com.onesignal.OneSignal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)
    private val session by lazy { SessionStore(requireContext()) }
    /**
     * Created on first use and built from the same SessionStore instance the fragment later clears
     * on logout.
     */
    private val api by lazy { ApiClient.create(session) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.personalDetails.setOnClickListener { openProfileDestination(R.id.personalDetailsFragment) }
        binding.bankDetails.setOnClickListener { openProfileDestination(R.id.bankAccountsFragment) }
        binding.upiDetails.setOnClickListener { openProfileDestination(R.id.upiAccountsFragment) }
        binding.payoutPreference.setOnClickListener { openProfileDestination(R.id.payoutPreferenceFragment) }
        binding.contactSupport.setOnClickListener { openProfileDestination(R.id.contactFragment) }
        binding.changePassword.setOnClickListener { openProfileDestination(R.id.changePasswordFragment) }
        binding.preferenceSummary.setOnClickListener { openProfileDestination(R.id.payoutPreferenceFragment) }
        binding.logoutButton.setOnClickListener { logout() }
        loadProfile()
    }

    private fun openProfileDestination(destinationId: Int) {
        val navController = findNavController()
        val currentId = navController.currentDestination?.id
        // Navigates only while the profile screen is current, so a second quick tap that arrives
        // after the first navigation is ignored.
        if (currentId == R.id.profileFragment) navController.navigate(destinationId)
    }

    private fun loadProfile() {
        binding.profileContent.isVisible = false
        binding.profileLoading.isVisible = true
        // Runs in the view lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = runCatching {
                    withTimeout(12_000) { api.profile() }
                }
                // A success with null data renders nothing and shows no message, so the content
                // stays hidden.
                result.getOrNull()?.data?.let(::render)
                result.exceptionOrNull()?.let { message(it.message ?: "Unable to refresh profile") }
            } finally {
                // Reads _binding nullably because the view may already be gone when the request
                // finishes.
                _binding?.profileLoading?.isVisible = false
            }
        }
    }

    private fun render(profile: ProfileDto) {
        binding.profileName.text = profile.name
        binding.mobile.text = "+91 ${profile.mobile}"
        // For example, " alpha beta gamma " splits into three words, keeps two and gives "AB". A
        // blank name splits into one empty word, which yields no letter, so the fallback is used.
        binding.profileInitials.text = profile.name.trim()
            .split(Regex("\\s+"))
            .take(2)
            .mapNotNull { it.firstOrNull()?.uppercase() }
            .joinToString("")
            .ifBlank { "FB" }
        // Matches only the exact lowercase values "bank" and "upi"; any other value, including
        // null, shows the prompt.
        binding.preferenceSummary.text = when (profile.preferredPayoutMethod) {
            "bank" -> "Preferred: Bank account · बैंक खाता"
            "upi" -> "Preferred: UPI ID · यूपीआई"
            else -> "Select where investment payouts should be received"
        }
        binding.profileContent.isVisible = true
    }

    private fun logout() {
        // Disabled to block repeat logouts and never re-enabled, since the activity finishes.
        binding.logoutButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed server logout is ignored so that the local sign-out still proceeds.
            runCatching { api.logout() }
            OneSignal.logout()
            session.clearSession()
            startActivity(
                Intent(requireContext(), MainActivity::class.java).apply {
                    // Clears the existing task so Back cannot return to signed-in screens.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            requireActivity().finish()
        }
    }

    /**
     * Does nothing once the view is destroyed.
     */
    private fun message(text: String) { _binding?.root?.let { Snackbar.make(it, text, Snackbar.LENGTH_LONG).show() } }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
