/*
 * Loads contact details once per view and renders a WhatsApp number and an email address, with
 * buttons that hand them to external apps. Both a null data field and any failure go to showError,
 * which shows "Not configured" and disables both buttons. The load runs in viewLifecycleOwner's
 * scope, so destroying the view cancels it.
 */
package com.zensanix.app.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.ContactInfoDto
import com.zensanix.app.databinding.FragmentContactBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ContactFragment : Fragment() {
    private var _binding: FragmentContactBinding? = null
    private val binding get() = _binding!!
    /**
     * Built on first use, and requireContext needs the fragment to be attached at that moment.
     */
    private val api by lazy { ApiClient.create(SessionStore(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                // After 12,000 ms withTimeout throws, and runCatching passes that to showError
                // with the exception's message.
                withTimeout(12_000) { api.contactInfo() }
            }.onSuccess { response ->
                response.data?.let(::render) ?: showError("Contact information is unavailable.")
            }.onFailure { error ->
                showError(error.message ?: "Unable to load contact information.")
            }
            // Runs after either branch. The null-check skips it if the view is already gone.
            _binding?.progress?.visibility = View.GONE
        }
    }

    private fun render(contact: ContactInfoDto) {
        // Only digits are kept. For example, "+1 (555) 010-2030" becomes "15550102030", which is
        // shown as "+15550102030" and put into the wa.me link.
        val phone = contact.whatsappNumber.filter { it.isDigit() }
        val email = contact.email.trim()
        // A number with no digits at all ends up blank here and counts as not configured.
        binding.whatsappNumber.text = if (phone.isBlank()) "Not configured" else "+$phone"
        binding.emailAddress.text = email.ifBlank { "Not configured" }
        binding.whatsappButton.isEnabled = phone.isNotBlank()
        binding.emailButton.isEnabled = email.isNotBlank()
        // The listener is set even when the button is disabled, and a disabled button does not
        // deliver clicks.
        binding.whatsappButton.setOnClickListener {
            open(Uri.parse("https://wa.me/$phone"))
        }
        binding.emailButton.setOnClickListener {
            open(Uri.parse("mailto:$email"))
        }
        binding.content.visibility = View.VISIBLE
    }

    private fun open(uri: Uri) {
        // startActivity throws when no app can handle the URI, and runCatching turns that into a
        // snackbar.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            .onFailure { Snackbar.make(binding.root, "No compatible app found.", Snackbar.LENGTH_LONG).show() }
    }

    private fun showError(message: String) {
        // Every access is null-checked because this can run from the coroutine's failure path.
        _binding?.content?.visibility = View.VISIBLE
        _binding?.whatsappNumber?.text = "Not configured"
        _binding?.emailAddress?.text = "Not configured"
        _binding?.whatsappButton?.isEnabled = false
        _binding?.emailButton?.isEnabled = false
        _binding?.root?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
