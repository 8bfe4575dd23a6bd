/*
 * Fetches notifications once per view creation and shows the list, an empty state, or the error
 * text in the empty view. Tapping an unread row sends a read request, and only after it succeeds
 * does the adapter mark the row locally, without reloading. All coroutines run in the view
 * lifecycle scope, so they are cancelled before the binding is cleared.
 */
package com.zensanix.app.feature.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.databinding.FragmentNotificationsBinding
import kotlinx.coroutines.launch

class NotificationsFragment : Fragment() {
    private var _binding: FragmentNotificationsBinding? = null
    private val binding get() = requireNotNull(_binding)
    private val session by lazy { SessionStore(requireContext()) }
    private val api by lazy { ApiClient.create(session) }
    /**
     * Created with the fragment rather than the view, so the same adapter and its last list
     * survive view recreation.
     */
    private val adapter = NotificationAdapter(::markAsRead)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.list.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.notifications() }
                .onSuccess { envelope ->
                    val items = envelope.data?.data.orEmpty()
                    binding.progress.isVisible = false
                    binding.empty.isVisible = items.isEmpty()
                    binding.list.isVisible = items.isNotEmpty()
                    adapter.submitList(items)
                }
                .onFailure { error ->
                    binding.progress.isVisible = false
                    // On failure the list's visibility is left as the layout or an earlier load
                    // set it.
                    binding.empty.isVisible = true
                    binding.empty.text = error.message ?: "Unable to load notifications"
                }
        }
    }

    private fun markAsRead(id: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Failures are ignored, so the row stays unread and can be tapped again to retry.
            runCatching { api.readNotification(id) }
                .onSuccess { adapter.markRead(id) }
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after destruction; any later binding access
        // throws.
        _binding = null
        super.onDestroyView()
    }
}
