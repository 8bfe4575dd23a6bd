/*
 * Shows lend plans fetched from the API in two lists, an active section and an other section, with
 * a chip filter choosing which groups appear. onViewCreated builds the API client, gives two
 * BorrowPlanAdapter instances the same apply and open-account callbacks, then calls loadPlans.
 * loadPlans stores the response in allPlans, and renderPlans derives both lists from allPlans and
 * selectedFilter, so a filter change re-renders without another request. Submitting an application
 * from the confirmation dialog reloads the plans. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.zensanix.app.feature.lend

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
import com.zensanix.app.data.remote.ZensaNixApi
import com.zensanix.app.data.remote.dto.BorrowApplicationRequest
import com.zensanix.app.data.remote.dto.PlanDto
import com.zensanix.app.databinding.FragmentBorrowPlansBinding
import com.zensanix.app.feature.borrow.BorrowPlanAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class LendPlansFragment : Fragment() {
    /**
     * Assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: ZensaNixApi
    private var _binding: FragmentBorrowPlansBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = requireNotNull(_binding)
    private lateinit var activeAdapter: BorrowPlanAdapter
    private lateinit var plansAdapter: BorrowPlanAdapter
    /**
     * Last loaded plans, replaced on each load; renderPlans only reads this cache.
     */
    private var allPlans: List<PlanDto> = emptyList()
    private var selectedFilter = PlanFilter.ALL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBorrowPlansBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        api = ApiClient.create(SessionStore(requireContext()))
        binding.title.text = "Invest & Grow"
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // Asks for confirmation first; the request runs in the view lifecycle scope, so it is
        // cancelled if the view is destroyed.
        val applyHandler = { plan: PlanDto ->
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Invest in ${plan.name}?")
                .setMessage("Invest \u20B9${plan.principalAmount}; scheduled total return ₹${plan.totalAmount} over ${plan.durationDays} days.")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Submit") { _, _ ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        // On success the server message is shown and the list reloads, so the plan
                        // can move from available to active.
                        runCatching { api.applyLend(BorrowApplicationRequest(plan.id)) }
                            .onSuccess {
                                Snackbar.make(binding.root, it.message, Snackbar.LENGTH_LONG).show()
                                loadPlans()
                            }
                            .onFailure { Snackbar.make(binding.root, it.message ?: "Request failed", Snackbar.LENGTH_LONG).show() }
                    }
                }
                .show()
            Unit
        }
        // Navigates only when the plan has an accountId; tapping a plan without one does nothing.
        val openAccount = { plan: PlanDto ->
            plan.accountId?.let { accountId ->
                findNavController().navigate(
                    R.id.accountDetailFragment,
                    Bundle().apply {
                        // The account id and the type "lend" are passed as arguments under these
                        // keys.
                        putLong("account_id", accountId)
                        putString("type", "lend")
                    }
                )
            }
            Unit
        }
        // Both lists share the same callbacks, so a plan behaves the same in either section.
        activeAdapter = BorrowPlanAdapter(applyHandler, openAccount)
        plansAdapter = BorrowPlanAdapter(applyHandler, openAccount)
        binding.activePlansList.layoutManager = LinearLayoutManager(requireContext())
        binding.activePlansList.adapter = activeAdapter
        binding.plansList.layoutManager = LinearLayoutManager(requireContext())
        binding.plansList.adapter = plansAdapter
        binding.activeSectionTitle.text = "Active Investments"
        binding.availableSectionTitle.text = "Available & Previous Investments"
        // Only the first checked chip counts; with none checked, the filter falls back to ALL.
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

    private fun loadPlans() {
        // The progress indicator is hidden after either branch, since runCatching keeps failures
        // from skipping that line.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progress.isVisible = true
            binding.errorText.isVisible = false
            runCatching { api.lendPlans() }
                .onSuccess {
                    // Null data becomes an empty list, which renderPlans reports with the filter's
                    // empty message.
                    allPlans = it.data ?: emptyList()
                    renderPlans()
                }
                .onFailure {
                    // Failure clears the cache and both lists, and hides every section so only the
                    // error text shows.
                    allPlans = emptyList()
                    activeAdapter.submit(emptyList())
                    plansAdapter.submit(emptyList())
                    binding.activeSectionTitle.isVisible = false
                    binding.activePlansList.isVisible = false
                    binding.availableSectionTitle.isVisible = false
                    binding.plansList.isVisible = false
                    binding.errorText.isVisible = true
                    binding.errorText.text = it.message ?: "Unable to load investment plans."
                }
            binding.progress.isVisible = false
        }
    }

    private fun renderPlans() {
        // Returns early when the view is already destroyed.
        val currentBinding = _binding ?: return
        // Each plan falls into exactly one group. Status "cancelled" is rejected. Status
        // "available" with no application and no account is available. Status "available" with an
        // accountId is active, and so is any other status, such as "pending".
        val activePlans = allPlans.filter { it.isActive() }
        val rejectedPlans = allPlans.filter { it.isRejected() }
        val availablePlans = allPlans.filter { it.isAvailable() }
        val (activeItems, otherItems, activeTitle, otherTitle, emptyMessage) = when (selectedFilter) {
            // In ALL, the second list shows available plans first, then rejected ones.
            PlanFilter.ALL -> ListGroups(activePlans, availablePlans + rejectedPlans, "Active Investments", "Available & Previous Investments", "No investment plans are available.")
            PlanFilter.ACTIVE -> ListGroups(activePlans, emptyList(), "Active Investments", "", "No active investment or request found.")
            PlanFilter.REJECTED -> ListGroups(emptyList(), rejectedPlans, "", "Rejected Investments", "No rejected investment applications.")
            PlanFilter.AVAILABLE -> ListGroups(emptyList(), availablePlans, "", "Available Investment Plans", "No investment plans are available right now.")
        }
        activeAdapter.submit(activeItems)
        plansAdapter.submit(otherItems)
        currentBinding.activeSectionTitle.text = activeTitle
        currentBinding.availableSectionTitle.text = otherTitle
        // Empty sections are hidden, so the blank titles given for single-group filters never
        // show.
        currentBinding.activeSectionTitle.isVisible = activeItems.isNotEmpty()
        currentBinding.activePlansList.isVisible = activeItems.isNotEmpty()
        currentBinding.availableSectionTitle.isVisible = otherItems.isNotEmpty()
        currentBinding.plansList.isVisible = otherItems.isNotEmpty()
        // errorText is reused to show the empty message when both lists are empty.
        currentBinding.errorText.isVisible = activeItems.isEmpty() && otherItems.isEmpty()
        currentBinding.errorText.text = if (activeItems.isEmpty() && otherItems.isEmpty()) emptyMessage else ""
        currentBinding.paginationBar.isVisible = false
    }

    private data class ListGroups(
        val active: List<PlanDto>,
        val previous: List<PlanDto>,
        val activeTitle: String,
        val previousTitle: String,
        val emptyMessage: String
    )

    private enum class PlanFilter { ALL, ACTIVE, REJECTED, AVAILABLE }

    // A missing or blank user status counts as "available".
    private fun PlanDto.status() = userStatus?.lowercase()?.trim().orEmpty().ifBlank { "available" }
    /**
     * Example: userStatus " Available " with no active application and a null accountId gives
     * true.
     */
    private fun PlanDto.isAvailable() = status() == "available" && !hasActiveApplication && accountId == null
    private fun PlanDto.isRejected() = status() in setOf("rejected", "cancelled")
    /**
     * Rejection is checked first, so a rejected plan that still has an accountId is not counted as
     * active.
     */
    private fun PlanDto.isActive() = !isRejected() && (hasActiveApplication || accountId != null || status() != "available")

    override fun onDestroyView() {
        // Clearing this lets renderPlans detect that the view is gone.
        _binding = null
        super.onDestroyView()
    }
}
