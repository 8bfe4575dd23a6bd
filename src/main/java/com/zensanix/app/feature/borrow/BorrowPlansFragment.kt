/*
 * Shows loan plans from the API in two lists, one for active loans and one for the remaining
 * plans, and lets the user apply for a plan or open the account behind it. onViewCreated builds
 * the API client and both adapters, then calls loadPlans. loadPlans stores the response in
 * allPlans and calls renderPlans. A chip change only re-runs renderPlans on the stored list,
 * without fetching again. A confirmed application posts to the API and reloads on success. Views
 * live only between onCreateView and onDestroyView, so every coroutine checks _binding again
 * before touching them.
 */
package com.zensanix.app.feature.borrow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zensanix.app.R
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.ZensaNixApi
import com.zensanix.app.data.remote.dto.BorrowApplicationRequest
import com.zensanix.app.data.remote.dto.PlanDto
import com.zensanix.app.databinding.FragmentBorrowPlansBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class BorrowPlansFragment : Fragment() {
    private enum class PlanFilter { ALL, ACTIVE, REJECTED, AVAILABLE }

    private var _binding: FragmentBorrowPlansBinding? = null
    /**
     * Throws if used while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)
    private lateinit var api: ZensaNixApi
    private lateinit var activeAdapter: BorrowPlanAdapter
    private lateinit var plansAdapter: BorrowPlanAdapter
    /**
     * Last successfully loaded plans; renderPlans rebuilds both lists from it, so changing the
     * filter needs no network call.
     */
    private var allPlans: List<PlanDto> = emptyList()
    private var selectedFilter = PlanFilter.ALL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBorrowPlansBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        api = ApiClient.create(SessionStore(requireContext()))
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // Only plans with an accountId navigate; tapping a plan without one does nothing. The
        // trailing Unit gives the lambda the Unit return type the adapter expects.
        val openDetail = { plan: PlanDto ->
            plan.accountId?.let { id ->
                findNavController().navigate(
                    R.id.accountDetailFragment,
                    Bundle().apply {
                        putLong("account_id", id)
                        putString("type", "borrow")
                    },
                )
            }
            Unit
        }
        // Both adapters share the same apply and detail callbacks, so a plan behaves the same in
        // either list.
        activeAdapter = BorrowPlanAdapter(::confirmApplication, openDetail)
        plansAdapter = BorrowPlanAdapter(::confirmApplication, openDetail)
        binding.activePlansList.layoutManager = LinearLayoutManager(requireContext())
        binding.activePlansList.adapter = activeAdapter
        binding.plansList.layoutManager = LinearLayoutManager(requireContext())
        binding.plansList.adapter = plansAdapter
        // Placeholder titles, replaced by renderPlans on every render.
        binding.activeSectionTitle.text = "Active Loans"
        binding.availableSectionTitle.text = "Available & Previous Plans"
        // Only the first checked id is used, and an empty selection falls back to ALL.
        binding.filterGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            selectedFilter = when (checkedIds.firstOrNull()) {
                R.id.filterActive -> PlanFilter.ACTIVE
                R.id.filterRejected -> PlanFilter.REJECTED
                R.id.filterAvailable -> PlanFilter.AVAILABLE
                else -> PlanFilter.ALL
            }
            renderPlans()
        }
        loadPlans()
    }

    private fun confirmApplication(plan: PlanDto) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Apply for ${plan.name}?")
            .setMessage("You will receive ₹${plan.principalAmount} and repay ₹${plan.dailyAmount} daily for ${plan.durationDays} days.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Submit") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    runCatching { api.applyBorrow(BorrowApplicationRequest(plan.id)) }
                        .onSuccess { response ->
                            _binding?.root?.let { Snackbar.make(it, response.message, Snackbar.LENGTH_LONG).show() }
                            // Reloads so the plan just applied for moves to its new section.
                            loadPlans()
                        }
                        .onFailure { error -> _binding?.root?.let { Snackbar.make(it, error.message ?: "Request failed", Snackbar.LENGTH_LONG).show() } }
                }
            }
            .show()
    }

    private fun loadPlans() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progress.visibility = View.VISIBLE
            binding.errorText.visibility = View.GONE
            // runCatching also catches coroutine cancellation, which is why the failure branch
            // checks for it.
            val result = runCatching { api.borrowPlans() }
            // The view may have been destroyed while the request was running.
            val currentBinding = _binding ?: return@launch
            result
                .onSuccess {
                    allPlans = it.data ?: emptyList()
                    renderPlans()
                }
                .onFailure { error ->
                    if (error is CancellationException) return@onFailure
                    // Clears both the stored plans and the adapters, so a failed load shows no
                    // stale plans next to the error.
                    allPlans = emptyList()
                    activeAdapter.submit(emptyList())
                    plansAdapter.submit(emptyList())
                    currentBinding.activeSectionTitle.visibility = View.GONE
                    currentBinding.activePlansList.visibility = View.GONE
                    currentBinding.availableSectionTitle.visibility = View.GONE
                    currentBinding.plansList.visibility = View.GONE
                    currentBinding.errorText.visibility = View.VISIBLE
                    currentBinding.errorText.text = error.message ?: "Unable to load plans."
                }
            // Runs after either branch, so the spinner never stays on once a response or error has
            // arrived.
            currentBinding.progress.visibility = View.GONE
        }
    }

    private fun renderPlans() {
        val currentBinding = _binding ?: return
        // The three checks split the plans with no overlap: a plan that is not rejected is
        // available only when its status is "available", it has no active application and no
        // accountId; otherwise it is active. For example, a null status with accountId 7 counts as
        // active.
        val active = allPlans.filter { it.isActive() }
        val rejected = allPlans.filter { it.isRejected() }
        val available = allPlans.filter { it.isAvailable() }
        val activeItems: List<PlanDto>
        val otherItems: List<PlanDto>
        val activeTitle: String
        val otherTitle: String
        val emptyText: String
        when (selectedFilter) {
            PlanFilter.ALL -> {
                activeItems = active
                // In the ALL view, available plans come before rejected ones in the lower list.
                otherItems = available + rejected
                activeTitle = "Active Loans"
                otherTitle = "Available & Previous Plans"
                emptyText = "No loan plans are available."
            }
            PlanFilter.ACTIVE -> {
                activeItems = active
                otherItems = emptyList()
                activeTitle = "Active Loans"
                otherTitle = ""
                emptyText = "No active loan or request found."
            }
            PlanFilter.REJECTED -> {
                activeItems = emptyList()
                otherItems = rejected
                activeTitle = ""
                otherTitle = "Rejected Applications"
                emptyText = "No rejected loan applications."
            }
            PlanFilter.AVAILABLE -> {
                activeItems = emptyList()
                otherItems = available
                activeTitle = ""
                otherTitle = "Available Loan Plans"
                emptyText = "No loan plans are available right now."
            }
        }
        activeAdapter.submit(activeItems)
        plansAdapter.submit(otherItems)
        currentBinding.activeSectionTitle.text = activeTitle
        currentBinding.availableSectionTitle.text = otherTitle
        // Each section title and list is hidden when its items are empty, so the REJECTED filter
        // shows only the lower section.
        currentBinding.activeSectionTitle.visibility = if (activeItems.isEmpty()) View.GONE else View.VISIBLE
        currentBinding.activePlansList.visibility = if (activeItems.isEmpty()) View.GONE else View.VISIBLE
        currentBinding.availableSectionTitle.visibility = if (otherItems.isEmpty()) View.GONE else View.VISIBLE
        currentBinding.plansList.visibility = if (otherItems.isEmpty()) View.GONE else View.VISIBLE
        // errorText doubles as the empty-state message and is cleared when any item is shown.
        val isEmpty = activeItems.isEmpty() && otherItems.isEmpty()
        currentBinding.errorText.visibility = if (isEmpty) View.VISIBLE else View.GONE
        currentBinding.errorText.text = if (isEmpty) emptyText else ""
        // Pagination is hidden on every render because this screen shows the whole list at once.
        currentBinding.paginationBar.visibility = View.GONE
    }

    // A missing or blank user status counts as "available".
    private fun PlanDto.status(): String {
        // Lowercases and then trims, so " Rejected " becomes "rejected".
        return userStatus?.lowercase()?.trim().takeUnless { it.isNullOrBlank() } ?: "available"
    }

    private fun PlanDto.isAvailable(): Boolean {
        return status() == "available" && !hasActiveApplication && accountId == null
    }

    private fun PlanDto.isRejected(): Boolean {
        // Cancelled applications are grouped with rejected ones.
        return status() in setOf("rejected", "cancelled")
    }

    private fun PlanDto.isActive(): Boolean {
        // Any status other than "available", such as "pending", counts as active, as does an open
        // application or a linked account.
        return !isRejected() && (hasActiveApplication || accountId != null || status() != "available")
    }

    override fun onDestroyView() {
        // Cleared before super so that later coroutine callbacks see null and skip view updates.
        _binding = null
        super.onDestroyView()
    }
}
