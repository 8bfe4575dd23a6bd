/*
 * Renders payment records as list rows, each showing a direction icon, a signed rupee amount, date
 * and payment mode with optional extra lines, and a coloured status. The adapter inflates
 * item_transaction for each new holder. The holder finds its child views once and then rebinds
 * them for each item. Diff lets submitList work out the smallest set of row changes: it treats two
 * records as the same row when their id values match, and redraws that row only when the records
 * are not equal.
 */
package com.zensanix.app.feature.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zensanix.app.R
import com.zensanix.app.data.remote.dto.PaymentDto
import com.google.android.material.card.MaterialCardView

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class TransactionAdapter : ListAdapter<PaymentDto, TransactionAdapter.Holder>(Diff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    /**
     * The views are looked up once, when the holder is built, so that bind only has to set values
     * on rows that get reused.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconCard: MaterialCardView = view.findViewById(R.id.iconCard)
        private val icon: ImageView = view.findViewById(R.id.directionIcon)
        private val title: TextView = view.findViewById(R.id.transactionTitle)
        private val reference: TextView = view.findViewById(R.id.transactionReference)
        private val amount: TextView = view.findViewById(R.id.transactionAmount)
        private val meta: TextView = view.findViewById(R.id.transactionMeta)
        private val status: TextView = view.findViewById(R.id.transactionStatus)

        // The single moneyIn flag sets the card tint, arrow icon, title, amount sign and amount
        // colour, so these always agree with each other for a row.
        fun bind(item: PaymentDto) {
            val moneyIn = item.direction.equals("outgoing", ignoreCase = true)
            val accent = ContextCompat.getColor(itemView.context, if (moneyIn) R.color.zensanix_green else R.color.zensanix_error)
            val soft = ContextCompat.getColor(itemView.context, if (moneyIn) R.color.zensanix_green_soft else R.color.zensanix_error_soft)
            iconCard.setCardBackgroundColor(soft)
            icon.setImageResource(if (moneyIn) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
            icon.setColorFilter(accent)
            title.text = if (moneyIn) "Money In · जमा" else "Money Out · भुगतान"
            reference.text = item.referenceNo
            amount.text = "${if (moneyIn) "+" else "−"}₹${item.amount}"
            amount.setTextColor(accent)
            val dateAndMode = "${formatDate(item.paymentDate)}  •  ${item.paymentMode.uppercase()}"
            // A null or blank reference or remark turns into null here, and listOfNotNull then
            // drops it. The meta text therefore has one to three lines, for example just "05 Mar
            // 2024  •  UPI".
            val transactionIdLine = item.transactionReference?.takeIf { it.isNotBlank() }?.let { "Transaction ID: $it" }
            val remarkLine = item.adminRemark?.takeIf { it.isNotBlank() }?.let { "Remark: $it" }
            meta.text = listOfNotNull(dateAndMode, transactionIdLine, remarkLine).joinToString("\n")
            // Only the first character is upper-cased, so "paid" becomes "Paid" and the rest of
            // the text is left as it is.
            status.text = item.status.replaceFirstChar { it.uppercase() }
            // The status is matched in lower case, so "PAID" also turns green. Any status not
            // listed, such as "pending", falls through to orange.
            status.setTextColor(ContextCompat.getColor(itemView.context, when (item.status.lowercase()) {
                "verified", "paid", "approved" -> R.color.zensanix_green_dark
                "rejected", "failed" -> R.color.zensanix_error
                else -> R.color.zensanix_orange
            }))
        }

        // Falls back to the raw date part when it cannot be parsed.
        private fun formatDate(raw: String): String = try {
            // take(10) keeps the yyyy-MM-dd part of a timestamp such as "2024-03-05T10:00:00",
            // which then formats as "05 Mar 2024". Locale.ENGLISH keeps the month names the same
            // whatever the device language is.
            LocalDate.parse(raw.take(10)).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))
        } catch (_: Throwable) { raw.take(10) }
    }

    private object Diff : DiffUtil.ItemCallback<PaymentDto>() {
        override fun areItemsTheSame(old: PaymentDto, new: PaymentDto) = old.id == new.id
        override fun areContentsTheSame(old: PaymentDto, new: PaymentDto) = old == new
    }
}
