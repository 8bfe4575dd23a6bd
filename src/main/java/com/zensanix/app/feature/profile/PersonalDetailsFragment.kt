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
    private var _b: FragmentPersonalDetailsBinding? = null
    /**
     * Throws if touched after onDestroyView clears the binding.
     */
    private val b get() = requireNotNull(_b)
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }
    private var profile: ProfileDto? = null

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentPersonalDetailsBinding.inflate(i, c, false)
        return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        b.backButton.setOnClickListener { findNavController().navigateUp() }
        b.editProfile.setOnClickListener { edit() }
        load()
    }

    private fun load() {
        b.progress.visibility = View.VISIBLE
        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.profile() }
                .onSuccess { it.data?.let(::render) }
                .onFailure { if (it is CancellationException) return@onFailure; msg(it.message ?: "Unable to load profile") }
            // Runs after either outcome; a success with null data leaves the fields unchanged. After
            // a cancellation the view may be gone, so this reads the nullable field.
            _b?.progress?.visibility = View.GONE
        }
    }

    private fun render(p: ProfileDto) {
        profile = p
        b.name.text = p.name
        b.mobile.text = "+91 ${p.mobile}"
        b.email.setText(p.email ?: "Not added")
        b.address.setText(p.address ?: "Not added")
    }

    private fun edit() {
        // Editing does nothing until a profile has loaded.
        val p = profile ?: return
        val x = BottomSheetEditProfileBinding.inflate(layoutInflater)
        val d = BottomSheetDialog(requireContext()).apply { setContentView(x.root) }
        // Closed with the view, so the sheet never outlives the screen.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) d.dismiss() })
        x.nameInput.setText(p.name)
        x.emailInput.setText(p.email)
        x.addressInput.setText(p.address)
        x.saveButton.setOnClickListener {
            val name = x.nameInput.text?.toString()?.trim().orEmpty()
            if (name.length < 2) { x.nameLayout.error = "Enter full name"; return@setOnClickListener }
            // Disabling blocks duplicate submits while the request runs; it is re-enabled only on
            // failure, since success dismisses the sheet.
            x.saveButton.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    // Blank email or address is sent as null rather than an empty string, and the
                    // date of birth is carried over unchanged from the loaded profile.
                    api.updateProfile(
                        ProfileUpdateRequest(
                            name,
                            x.emailInput.text?.toString()?.trim().orEmpty().ifBlank { null },
                            x.addressInput.text?.toString()?.trim().orEmpty().ifBlank { null },
                            p.dateOfBirth
                        )
                    )
                }.onSuccess {
                    msg(it.message)
                    d.dismiss()
                    // Reloading shows what the server stored rather than the typed values.
                    load()
                }.onFailure {
                    // Cancellation means the screen was left: there is no view to show it on.
                    if (it is CancellationException) return@onFailure
                    x.saveButton.isEnabled = true
                    msg(it.message ?: "Update failed")
                }
            }
        }
        d.show()
    }

    private fun msg(t: String) = Snackbar.make(b.root, t, Snackbar.LENGTH_LONG).show()
    override fun onDestroyView() { _b = null; super.onDestroyView() }
}
