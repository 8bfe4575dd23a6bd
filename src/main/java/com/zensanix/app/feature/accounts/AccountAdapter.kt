/*
 * Shows a list of account records as cards whose text and colours depend on each record's type and
 * status. submit replaces the whole backing list and redraws every row. onBindViewHolder passes
 * each record to Holder.bind, which fills in the labels, amounts and colours. A tap on the card or
 * on its view button calls the constructor's click callback with that row's record.
 */
package com.zensanix.app.feature.accounts

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zensanix.app.R
import com.zensanix.app.data.remote.dto.AccountDto
import com.zensanix.app.databinding.ItemAccountBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * click receives the record bound to the tapped row, whether the tap lands on the card or on its
 * button.
 */
class AccountAdapter(private val click: (AccountDto) -> Unit) : RecyclerView.Adapter<AccountAdapter.Holder>() {
    /**
     * Only submit changes this list, and rows read from it by position.
     */
    private val items = mutableListOf<AccountDto>()
    /**
     * One currency formatter in the Indian-English locale is shared by every row instead of being
     * built on each bind.
     */
    private val money = NumberFormat.getCurrencyInstance(Locale("en", "IN"))

    /**
     * Copies the given list, so later changes to the caller's list show only after another submit;
     * notifyDataSetChanged rebinds every visible row.
     */
    fun submit(value: List<AccountDto>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(private val binding: ItemAccountBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(account: AccountDto) {
            val context = binding.root.context
            // Any type other than "lend" is shown as a loan, and any status other than "active"
            // gets the orange styling.
            val isInvestment = account.type == "lend"
            val isActive = account.status == "active"
            binding.planTitle.text = if (isInvestment) "Investment Plan" else "Loan Plan"
            // Amounts arrive as strings; a value that does not parse, such as "abc", is shown as a
            // formatted zero.
            binding.principal.text = money.format(account.principalAmount.toDoubleOrNull() ?: 0.0)
            binding.daily.text = "${if (isInvestment) "Daily return" else "Daily"} ${money.format(account.dailyAmount.toDoubleOrNull() ?: 0.0)}"
            binding.duration.text = "${account.durationDays} days"
            binding.total.text = "${if (isInvestment) "Total return" else "Total repayment"} ${money.format(account.totalAmount.toDoubleOrNull() ?: 0.0)}"
            binding.reference.text = "Account: ${account.referenceNo}  •  Paid ${money.format(account.settledAmount.toDoubleOrNull() ?: 0.0)}"
            // Capitalises only the first character, so "active" becomes "Active" and an empty
            // status stays empty.
            binding.status.text = account.status.replaceFirstChar { char -> char.uppercase() }

            val cardColor = if (isActive) R.color.zensanix_green_soft else R.color.zensanix_surface
            // strokeColor is used again for the button tint below, so the card border and the
            // button share one colour.
            val strokeColor = if (isActive) R.color.zensanix_green else R.color.zensanix_orange
            binding.accountCard.setCardBackgroundColor(ContextCompat.getColor(context, cardColor))
            binding.accountCard.strokeColor = ContextCompat.getColor(context, strokeColor)
            binding.status.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, if (isActive) R.color.zensanix_green_soft else R.color.zensanix_orange_soft))
            binding.status.setTextColor(ContextCompat.getColor(context, if (isActive) R.color.zensanix_green_dark else R.color.zensanix_orange))
            binding.viewButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, strokeColor))

            // Listeners are reset on every bind, so a recycled holder calls back with its current
            // record and not an earlier one.
            binding.viewButton.setOnClickListener { click(account) }
            binding.root.setOnClickListener { click(account) }
        }
    }
}
