/*
 * Lets the user change their password. A tap on save checks the three fields on the device, then
 * sends them in one request through an ApiClient built from a SessionStore. On success it shows
 * the server's message and navigates back; on failure it re-enables the button and shows an error.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.zensanix.app.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ChangePasswordRequest
import com.zensanix.app.databinding.FragmentChangePasswordBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ChangePasswordFragment : Fragment() {
    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.saveButton.setOnClickListener {
            val current = binding.currentPasswordInput.text?.toString().orEmpty()
            val password = binding.newPasswordInput.text?.toString().orEmpty()
            val confirmation = binding.confirmPasswordInput.text?.toString().orEmpty()
            // Passes only with a non-blank current password, a new password of at least 6
            // characters and an exact match. For example, new "abc12" fails on length, and
            // "abc123" with confirmation "abc124" fails on the match.
            if (current.isBlank() || password.length < 6 || password != confirmation) {
                Snackbar.make(binding.root, "Check current password and enter matching new passwords of at least 6 characters.", Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Blocks a second request while one is running. It is re-enabled only on failure,
            // because success leaves the screen.
            binding.saveButton.isEnabled = false
            lifecycleScope.launch {
                // runCatching routes any exception from the network call, including cancellation,
                // to onFailure instead of crashing.
                runCatching {
                    ApiClient.create(SessionStore(requireContext())).changePassword(
                        ChangePasswordRequest(current, password, confirmation)
                    )
                }.onSuccess {
                    Snackbar.make(binding.root, it.message, Snackbar.LENGTH_SHORT).show()
                    findNavController().navigateUp()
                }.onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    binding.saveButton.isEnabled = true
                    Snackbar.make(binding.root, it.message ?: "Unable to change password", Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
