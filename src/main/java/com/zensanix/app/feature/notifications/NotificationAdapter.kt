/*
 * Renders notification cards in a RecyclerView and styles each one as unread when its readAt is
 * null or blank, using a dot, a semibold title and a thicker blue stroke. A tap reaches the
 * callback only for unread cards. Rows are matched by id and compared by full equality, so when
 * markRead swaps in a non-blank readAt, only that row is rebound and it switches to the read
 * styling.
 */
package com.zensanix.app.feature.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zensanix.app.R
import com.zensanix.app.data.remote.dto.NotificationDto
import com.zensanix.app.databinding.ItemNotificationBinding
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class NotificationAdapter(
    private val onUnreadClick: (Long) -> Unit,
) : ListAdapter<NotificationDto, NotificationAdapter.Holder>(Diff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    fun markRead(id: Long) {
        // Builds a new list with the matching item copied, and every item with that id is updated;
        // an unknown id yields equal content, so nothing rebinds.
        submitList(currentList.map { if (it.id == id) it.copy(readAt = "read") else it })
    }

    inner class Holder(
        private val binding: ItemNotificationBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NotificationDto) {
            // Null, empty and whitespace-only readAt all count as unread.
            val unread = item.readAt.isNullOrBlank()
            val context = binding.root.context
            binding.notificationImage.isVisible = false
            binding.notificationTitle.text = item.title
            binding.notificationMessage.text = item.message
            binding.notificationDate.text = item.createdAt.formatDate()
            binding.unreadDot.isVisible = unread
            binding.notificationTitle.typeface = ResourcesCompat.getFont(context, if (unread) R.font.inter_semibold else R.font.inter_regular)
            binding.notificationCard.strokeWidth = if (unread) 2.dp else 1.dp
            binding.notificationCard.strokeColor = ContextCompat.getColor(context, if (unread) R.color.zensanix_blue else R.color.zensanix_border)
            binding.notificationCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.zensanix_surface))
            // The listener is replaced on each bind and captures this bind's unread flag; read
            // cards keep a listener that does nothing.
            binding.notificationCard.setOnClickListener { if (unread) onUnreadClick(item.id) }
        }

        // Falls back to a trimmed raw timestamp when the value isn't an ISO offset date-time
        private fun String.formatDate(): String =
            runCatching {
                // The month abbreviation is always in English and the hour uses a 12-hour clock
                // with AM/PM, whatever the device locale.
                OffsetDateTime.parse(this).format(DateTimeFormatter.ofPattern("dd MMM, hh:mm a", Locale.ENGLISH))
            }.getOrElse { replace('T', ' ').substringBefore('.').take(16) }

        /**
         * Truncates rather than rounds: at density 2.625, 2.dp gives 5.25, which becomes 5 pixels.
         */
        private val Int.dp: Int
            get() = (this * itemView.resources.displayMetrics.density).toInt()
    }

    private object Diff : DiffUtil.ItemCallback<NotificationDto>() {
        override fun areItemsTheSame(oldItem: NotificationDto, newItem: NotificationDto): Boolean = oldItem.id == newItem.id
        /**
         * Relies on NotificationDto equality, which covers readAt, so a read change counts as a
         * content change.
         */
        override fun areContentsTheSame(oldItem: NotificationDto, newItem: NotificationDto): Boolean = oldItem == newItem
    }
}
