/*
 * Shows the borrow or lend accounts in a list, loading them from the API once the view exists and
 * opening the account detail screen when a row is tapped. The "type" argument picks the title, the
 * endpoint and the type passed on to the detail screen. The binding lives from onCreateView to
 * onDestroyView. The loading coroutine re-reads it after the request, because the view can be gone
 * by then.
 */
package com.zensanix.app.feature.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.databinding.FragmentAccountsBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/** List of borrow or lend accounts, chosen by the "type" argument. */
class AccountsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so code that runs after a suspension
     * must check it again rather than use !!.
     */
    private var binding: FragmentAccountsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAccountsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any value other than "lend", including a missing argument, is treated as borrow for both
        // the title and the endpoint.
        val type = arguments?.getString("type") ?: "borrow"
        binding!!.title.text = if (type == "lend") "My Investments · निवेश" else "My Loans · मेरे ऋण"
        binding!!.backButton.setOnClickListener { findNavController().navigateUp() }

        // The detail screen gets the tapped account's id and the same type, so it stays on the
        // same side.
        val adapter = AccountAdapter { account ->
            findNavController().navigate(
                R.id.accountDetailFragment,
                Bundle().apply {
                    putLong("account_id", account.id)
                    putString("type", type)
                },
            )
        }
        binding!!.list.layoutManager = LinearLayoutManager(requireContext())
        binding!!.list.adapter = adapter

        // Scoped to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            binding!!.progress.isVisible = true
            // runCatching also captures cancellation, which is why the failure branch filters it
            // out.
            val result = runCatching {
                val api = ApiClient.create(SessionStore(requireContext()))
                if (type == "lend") api.lendAccounts() else api.borrowAccounts()
            }
            // The view may have been destroyed while the request was running.
            val currentBinding = binding ?: return@launch
            result.onSuccess { envelope ->
                adapter.submit(envelope.data.orEmpty())
                // A null or empty data list shows the empty view instead of a blank list.
                currentBinding.empty.isVisible = envelope.data.isNullOrEmpty()
            }.onFailure { error ->
                if (error !is CancellationException) {
                    currentBinding.empty.isVisible = true
                    // Falls back to the generic text when the exception carries no message.
                    currentBinding.empty.text = error.message ?: "Unable to load accounts"
                }
            }
            // Reached after both success and failure, but not when the early return above fired.
            currentBinding.progress.isVisible = false
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
