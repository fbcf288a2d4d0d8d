/*
 * Shows support tickets as RecyclerView rows and passes a tapped ticket to onItemClick. The
 * adapter holds the current list, which updateData swaps out whole. onCreateViewHolder inflates a
 * row and onBindViewHolder hands the ticket at that position to the holder's bind, which fills the
 * texts and status badge and sets the click listener.
 */
package ir.melvario.bariro.supportchat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

class TicketAdapter(
    private var tickets: List<SupportTicket>,
    private val onItemClick: (SupportTicket) -> Unit
) : RecyclerView.Adapter<TicketAdapter.TicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_support_ticket, parent, false)
        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        // position indexes straight into tickets, so it stays valid only while getItemCount reads
        // that same list.
        holder.bind(tickets[position])
    }

    override fun getItemCount(): Int = tickets.size

    fun updateData(newTickets: List<SupportTicket>) {
        this.tickets = newTickets
        // Replacing the reference alone would leave rows showing old data; this rebinds every
        // visible row, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCategory: TextView = itemView.findViewById(R.id.tv_ticket_category)
        private val tvId: TextView = itemView.findViewById(R.id.tv_ticket_id)
        private val tvLastMessage: TextView = itemView.findViewById(R.id.tv_ticket_last_message)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_ticket_time)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_ticket_status)

        fun bind(ticket: SupportTicket) {
            tvId.text = "#${ticket.ticketId}"

            // ترجمه کلید دسته‌بندی به عنوان فارسی
            tvCategory.text = when (ticket.category) {
                "technical", "technical_support" -> "پشتیبانی فنی"
                "payment" -> "مسائل مالی و پرداخت"
                "profile_activation" -> "فعال‌سازی حساب کاربری"
                "cargo_issue" -> "مسائل و ترافیک اعلام بار"
                "general", "general_support" -> "پشتیبانی عمومی"
                else -> ticket.category
            }

            tvLastMessage.text = ticket.lastMessage ?: "هنوز پیامی رد و بدل نشده است."
            // Uses the last message's time and falls back to updatedAt when that is null.
            val rawTime = ticket.lastMessageTime ?: ticket.updatedAt
            tvTime.text = ShamsiHelper.formatToPersianDateTime(rawTime)

            // تنظیم رنگ پس‌زمینه بج وضعیت تیکت
            if (ticket.status == "open") {
                tvStatus.text = "فعال"
                // mutate() gives this badge its own drawable state, so tinting it does not recolor
                // other rows that share the same background resource.
                tvStatus.background?.mutate()?.setTint(Color.parseColor("#4CAF50")) // سبز فعال
            } else {
                // Any status other than exactly "open", whatever its value or letter case, gets
                // the grey closed badge.
                tvStatus.text = "بسته‌شده"
                tvStatus.background?.mutate()?.setTint(Color.parseColor("#9E9E9E")) // خاکستری بسته شده
            }

            // The listener is set again on every bind, so a recycled row reports the ticket it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                onItemClick(ticket)
            }
        }
    }
}
