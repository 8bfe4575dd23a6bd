/*
 * Shows a profile fetched from the API and edits it through a bottom sheet. load fetches the
 * profile and hands it to render, which caches it in profile and fills the views. edit reads that
 * cache, so it works only after a load has succeeded. Saving sends an update and, on success,
 * closes the sheet and calls load again. The binding exists only between onCreateView and
 * onDestroyView, and coroutines run in the view lifecycle scope so they stop with the view.
 */
package com.zensanix.app.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ProfileDto
import com.zensanix.app.data.remote.dto.ProfileUpdateRequest
import com.zensanix.app.databinding.BottomSheetEditProfileBinding
import com.zensanix.app.databinding.FragmentPersonalDetailsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class PersonalDetailsFragment : Fragment() {
    private var _binding: FragmentPersonalDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Built on first use, which must come after the fragment is attached, since it needs a
     * context.
     */
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }
    /**
     * Null until the first load succeeds; edit takes the fields the sheet doesn't show, such as
     * the date of birth, from here.
     */
    private var profile: ProfileDto? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPersonalDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.editProfile.setOnClickListener { edit() }
        load()
    }

    private fun load() {
        // Hidden again at the end of the coroutine, whatever the outcome.
        binding.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.profile() }
                .onSuccess { it.data?.let(::render) }
                .onFailure { if (it is CancellationException) return@onFailure; message(it.message ?: "Unable to load profile") }
            // Runs after either outcome; a success with null data leaves the fields unchanged. After
            // a cancellation the view may be gone, so this reads the nullable field.
            _binding?.progress?.visibility = View.GONE
        }
    }

    private fun render(loaded: ProfileDto) {
        profile = loaded
        binding.name.text = loaded.name
        // The stored number is shown with a prefix, so 9876543210 becomes "+91 9876543210".
        binding.mobile.text = "+91 ${loaded.mobile}"
        // A missing email or address shows placeholder text instead of an empty field.
        binding.email.setText(loaded.email ?: "Not added")
        binding.address.setText(loaded.address ?: "Not added")
    }

    private fun edit() {
        // Until a load succeeds, the edit button does nothing.
        val current = profile ?: return
        val sheetBinding = BottomSheetEditProfileBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(requireContext()).apply { setContentView(sheetBinding.root) }
        // Closed with the view, so the sheet never outlives the screen.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss() })
        sheetBinding.nameInput.setText(current.name)
        sheetBinding.emailInput.setText(current.email)
        sheetBinding.addressInput.setText(current.address)
        sheetBinding.saveButton.setOnClickListener {
            val name = sheetBinding.nameInput.text?.toString()?.trim().orEmpty()
            // The name is checked after trimming, so "  A " counts as one letter, is rejected, and
            // no request is sent.
            if (name.length < 2) { sheetBinding.nameLayout.error = "Enter full name"; return@setOnClickListener }
            // Disabled so repeated taps can't send duplicate updates while one is in flight; it is
            // re-enabled only on failure.
            sheetBinding.saveButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // A blank email or address is sent as null, and the date of birth passes
                    // through unchanged from the loaded profile.
                    api.updateProfile(
                        ProfileUpdateRequest(
                            name,
                            sheetBinding.emailInput.text?.toString()?.trim().orEmpty().ifBlank { null },
                            sheetBinding.addressInput.text?.toString()?.trim().orEmpty().ifBlank { null },
                            current.dateOfBirth
                        )
                    )
                }.onSuccess {
                    message(it.message)
                    dialog.dismiss()
                    // Refetches from the server instead of rendering the typed values.
                    load()
                }.onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    sheetBinding.saveButton.isEnabled = true
                    message(it.message ?: "Update failed")
                }
            }
        }
        dialog.show()
    }

    /**
     * Reads binding, so this may only be called while the view exists.
     */
    private fun message(text: String) = Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).show()
    /**
     * The binding is cleared so nothing keeps the destroyed view alive.
     */
    override fun onDestroyView() { _binding = null; super.onDestroyView() }
}
