/*
 * Shows the payment history screen: it attaches a TransactionAdapter, fetches the transactions
 * once, and either submits them to the list or shows a snackbar. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.zensanix.app.feature.transactions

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
import com.zensanix.app.databinding.FragmentTransactionsBinding
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.launch

class TransactionsFragment : Fragment() {
    private var binding: FragmentTransactionsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTransactionsBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = requireNotNull(binding)
        val adapter = TransactionAdapter()
        b.list.adapter = adapter
        b.backButton.setOnClickListener { findNavController().navigateUp() }
        b.progress.isVisible = true
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and never touches a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                ApiClient.create(SessionStore(requireContext())).transactions()
            }.onSuccess {
                // A null value at either data level gives an empty list, which shows the empty
                // view instead of failing.
                val items = it.data?.data.orEmpty()
                adapter.submitList(items)
                b.empty.isVisible = items.isEmpty()
            }.onFailure {
                // The exception's own message is shown when it has one; otherwise a fixed fallback
                // message is used.
                Snackbar.make(b.root, it.message ?: "Unable to load payment history", Snackbar.LENGTH_SHORT).show()
            }
            // This runs after both the success and failure branches, so the spinner is hidden
            // whatever the outcome.
            b.progress.isVisible = false
        }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the views be garbage-collected while the fragment instance
        // stays on the back stack.
        binding = null
        super.onDestroyView()
    }
}
