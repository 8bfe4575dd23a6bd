/*
 * Shows a list of plans as cards, each with formatted amounts, a status badge, reference lines and
 * one action button. submit replaces the whole list, and each bind works out the state from the
 * plan's status, the server's apply flag and whether an account exists. That state sets the badge,
 * the card colors and the button's text, color and click target. A click calls onApply when the
 * plan can be applied for, or onOpenAccount when it has an account.
 */
package com.zensanix.app.feature.borrow

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zensanix.app.R
import com.zensanix.app.data.remote.dto.PlanApplicationHistoryDto
import com.zensanix.app.data.remote.dto.PlanDto
import com.zensanix.app.databinding.ItemBorrowPlanBinding
import java.text.NumberFormat
import java.util.Locale

class BorrowPlanAdapter(
    private val onApply: (PlanDto) -> Unit,
    private val onOpenAccount: (PlanDto) -> Unit = {}
) : RecyclerView.Adapter<BorrowPlanAdapter.Holder>() {
    private val items = mutableListOf<PlanDto>()
    // The plans are copied into the adapter's own list, and notifyDataSetChanged rebinds every
    // visible row, not only the rows that changed.
    fun submit(plans: List<PlanDto>) { items.clear(); items += plans; notifyDataSetChanged() }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemBorrowPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(private val binding: ItemBorrowPlanBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(plan: PlanDto) {
            val context = binding.root.context
            // A new formatter is built on every bind and formats amounts with Indian English
            // currency conventions.
            val money = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
            // Lowercasing with Locale.ROOT makes the status checks below ignore case; a null
            // userStatus counts as "available".
            val status = plan.userStatus?.lowercase(Locale.ROOT) ?: "available"
            val available = status == "available"
            // Both the server flag and the status must allow it: canApply true with status
            // "pending" still gives false here.
            val canApply = plan.canApply && status in setOf("available", "rejected", "cancelled")
            val hasAccount = plan.accountId != null
            // First earlier application that was rejected or cancelled, if any
            val previousRejected: PlanApplicationHistoryDto? = plan.applicationHistory.firstOrNull {
                it.status.lowercase(Locale.ROOT) in setOf("rejected", "cancelled")
            }
            // Unlisted statuses show as the raw value with its first letter capitalized, so
            // "expired" becomes "Expired".
            val statusLabel = when (status) {
                "pending" -> "Request pending · लंबित"
                "rejected" -> "Not approved · अस्वीकृत"
                "hold" -> "On hold · समीक्षा जारी"
                "cancelled" -> "Cancelled · रद्द"
                "approved" -> "Approved · स्वीकृत"
                "payment_pending" -> "Payment pending · भुगतान बाकी"
                "funded" -> "Funded · भुगतान हुआ"
                "active" -> "Active · सक्रिय"
                "completed" -> "Completed · पूर्ण"
                else -> status.replaceFirstChar { char -> char.uppercase(Locale.ROOT) }
            }

            binding.planName.text = plan.name
            binding.principal.text = money.format(plan.principalAmount.toDouble())
            // Only type "lend" gets the return wording; any other type, including null, gets the
            // repayment wording.
            binding.daily.text = if (plan.type == "lend") {
                "Daily return ${money.format(plan.dailyAmount.toDouble())}"
            } else {
                "Daily ${money.format(plan.dailyAmount.toDouble())}"
            }
            binding.duration.text = "${plan.durationDays} days"
            binding.total.text = if (plan.type == "lend") {
                "Total return ${money.format(plan.totalAmount.toDouble())}"
            } else {
                "Total repayment ${money.format(plan.totalAmount.toDouble())}"
            }

            // The badge is hidden only for "available", so the capitalized "Available" label is
            // never shown.
            binding.statusBadge.visibility = if (available) View.GONE else View.VISIBLE
            binding.statusBadge.text = statusLabel
            binding.statusBadge.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (status) {
                        "active", "completed" -> R.color.zensanix_green_soft
                        "rejected", "cancelled" -> R.color.zensanix_error_soft
                        else -> R.color.zensanix_orange_soft
                    }
                )
            )
            binding.statusBadge.setTextColor(
                ContextCompat.getColor(
                    context,
                    when (status) {
                        "active", "completed" -> R.color.zensanix_green_dark
                        "rejected", "cancelled" -> R.color.zensanix_error
                        else -> R.color.zensanix_orange
                    }
                )
            )

            // The account reference wins over the request reference, so at most one of the two is
            // shown.
            val reference = plan.accountReference?.let { "Account: $it" }
                ?: plan.applicationReference?.let { "Request: $it" }
            val previousText = previousRejected?.let {
                buildString {
                    append("Previous rejected: ")
                    append(it.referenceNo)
                    if (!it.statusNote.isNullOrBlank()) append(" · ").append(it.statusNote)
                }
            }
            // distinct removes a repeated line, and with no lines the text is empty, which hides
            // the view on the next line.
            binding.referenceText.text = listOfNotNull(reference, previousText).distinct().joinToString("\n")
            binding.referenceText.isVisible = binding.referenceText.text.isNotBlank()

            binding.planCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (status == "active") R.color.zensanix_green_soft else R.color.zensanix_surface
                )
            )
            // Only "active" changes the card; "completed" keeps the default surface and border.
            binding.planCard.strokeColor = ContextCompat.getColor(
                context,
                if (status == "active") R.color.zensanix_green else R.color.zensanix_border
            )
            // When neither applying nor an account is possible, the button is hidden, so the else
            // text below is never visible.
            binding.applyButton.visibility = if (canApply || hasAccount) View.VISIBLE else View.GONE
            binding.applyButton.isEnabled = canApply || hasAccount
            // Holders are reused, so every property is set on each bind to keep an earlier plan's
            // look from carrying over.
            binding.applyButton.alpha = 1f
            // The order decides the label: "rejected" with canApply gives "Reapply", and a plan
            // with an account and canApply still says "Apply now" or "Reapply".
            binding.applyButton.text = when {
                available && canApply -> "Apply now · आवेदन करें"
                canApply -> "Reapply · दोबारा आवेदन करें"
                hasAccount -> "View details · विवरण देखें"
                else -> statusLabel
            }
            binding.applyButton.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when {
                        status == "active" || status == "completed" -> R.color.zensanix_green
                        // canApply is checked before rejected or cancelled, so a rejected plan
                        // that can be reapplied for gets navy, not the error color.
                        canApply -> R.color.zensanix_navy
                        status == "rejected" || status == "cancelled" -> R.color.zensanix_error
                        else -> R.color.zensanix_orange
                    }
                )
            )
            // A null listener clears any click handler left by a previous bind of this holder.
            binding.applyButton.setOnClickListener(
                when {
                    canApply -> View.OnClickListener { onApply(plan) }
                    hasAccount -> View.OnClickListener { onOpenAccount(plan) }
                    else -> null
                }
            )
        }
    }
}
