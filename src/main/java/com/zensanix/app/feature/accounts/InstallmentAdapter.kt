package com.zensanix.app.feature.accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zensanix.app.R
import com.zensanix.app.data.remote.dto.InstallmentDto
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Installment rows. Paid rows show a tick.
 */
class InstallmentAdapter : ListAdapter<InstallmentDto, InstallmentAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_installment, parent, false),
        )

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.bind(getItem(position))

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val number: TextView = view.findViewById(R.id.installmentNumber)
        private val date: TextView = view.findViewById(R.id.installmentDate)
        private val amount: TextView = view.findViewById(R.id.installmentAmount)
        private val status: TextView = view.findViewById(R.id.installmentStatus)
        private val tick: ImageView = view.findViewById(R.id.paidTick)

        fun bind(item: InstallmentDto) {
            // Counts as paid when the status is paid or waived, or when paidAmount is at least
            // dueAmount. For example, "500.00" against "500" gives 500.0 ≥ 500.0, so the row is
            // paid. An unparseable paid amount counts as 0. An unparseable due amount counts as
            // Double.MAX_VALUE, so that comparison cannot mark the row paid.
            val paid = item.status.equals("paid", ignoreCase = true) ||
                item.status.equals("waived", ignoreCase = true) ||
                (item.paidAmount.toDoubleOrNull() ?: 0.0) >=
                (item.dueAmount.toDoubleOrNull() ?: Double.MAX_VALUE)
            number.text = "#${item.installmentNo}"
            date.text = formatDate(item.dueDate)
            // Both amounts are shown as the raw strings, not reformatted.
            amount.text = "₹${item.paidAmount} / ₹${item.dueAmount}"
            // The first ten characters are the ISO date part of a timestamp. This is true when the
            // due date is today or earlier. A date that cannot be parsed gives false.
            val dueByDate = runCatching {
                !LocalDate.parse(item.dueDate.take(10)).isAfter(LocalDate.now())
            }.getOrDefault(false)
            status.text = when {
                paid -> "Paid · भुगतान हुआ"
                // Only "upcoming" rows whose date has arrived are relabelled. Any other status is
                // shown as given with its first letter capitalised, so "overdue" becomes
                // "Overdue".
                item.status.equals("upcoming", ignoreCase = true) && dueByDate -> "Due · आज देय"
                else -> item.status.replaceFirstChar { it.uppercase() }
            }
            tick.isVisible = paid

            val color = when {
                paid -> R.color.zensanix_green_dark
                // Paid wins over everything else. Otherwise a reached due date turns the status
                // red even when the status itself is not due or overdue.
                dueByDate || item.status.equals("due", true) || item.status.equals("overdue", true) ->
                    R.color.zensanix_error
                else -> R.color.zensanix_text_secondary
            }
            status.setTextColor(ContextCompat.getColor(itemView.context, color))
        }

        private fun formatDate(raw: String): String =
            runCatching {
                // Formats as a two-digit day, an English short month name and a four-digit year.
                // If parsing fails, it shows the first ten raw characters instead.
                LocalDate.parse(raw.take(10))
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))
            }.getOrElse { raw.take(10) }
    }

    private object Diff : DiffUtil.ItemCallback<InstallmentDto>() {
        /**
         * Equal ids mean the same row, and areContentsTheSame then uses the DTO's equals to decide
         * whether to rebind.
         */
        override fun areItemsTheSame(old: InstallmentDto, new: InstallmentDto) = old.id == new.id
        override fun areContentsTheSame(old: InstallmentDto, new: InstallmentDto) = old == new
    }
}
