/*
 * Binds a list of shipment records to rows of a RecyclerView and formats each record's price and
 * payment data into that row's views. onCreateViewHolder inflates one row layout, and ViewHolder
 * looks up its views once. onBindViewHolder then fills them for the record at each position. A
 * record with no payment status shows two buttons, whose clicks go back through
 * OnStatusUpdateListener with true or false. A record that has a status shows a colored result
 * line and a details block instead. updateData swaps the whole list and redraws every row.
 */
package ir.melvario.bariro.savabeghaml

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvario.bariro.R
import java.text.NumberFormat
import java.util.Locale

/**
 * items is a var so that updateData can replace it; binding and getItemCount read it on every
 * call.
 */
class SavabegHamlAdapter(
    private var items: List<ShipmentRecord>,
    private val onStatusUpdateListener: OnStatusUpdateListener
) : RecyclerView.Adapter<SavabegHamlAdapter.ViewHolder>() {

    /**
     * The adapter only reports the click and never changes the record or the list, so the row
     * switches to its result view only after the owner passes new data to updateData.
     */
    interface OnStatusUpdateListener {
        fun onStatusClick(record: ShipmentRecord, isPaid: Boolean)
    }

    /**
     * Holds view references that are found once per inflated row, so rebinding a row while
     * scrolling does not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyName: TextView = itemView.findViewById(R.id.tvItemCompanyName)
        val date: TextView = itemView.findViewById(R.id.tvItemDate)
        val source: TextView = itemView.findViewById(R.id.tvItemSource)
        val destination: TextView = itemView.findViewById(R.id.tvItemDestination)
        val price: TextView = itemView.findViewById(R.id.tvItemPrice)
        val tvRahgiri: TextView = itemView.findViewById(R.id.tvItemRahgiri)
        val layoutActionButtons: LinearLayout = itemView.findViewById(R.id.layoutActionButtons)
        val btnPaid: MaterialButton = itemView.findViewById(R.id.btnPaid)
        val btnUnpaid: MaterialButton = itemView.findViewById(R.id.btnUnpaid)
        val layoutPaymentResult: View = itemView.findViewById(R.id.layoutPaymentResult)
        val tvPaymentStatusResult: TextView = itemView.findViewById(R.id.tvPaymentStatusResult)
        val tvPaymentDetailsResult: TextView = itemView.findViewById(R.id.tvPaymentDetailsResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_savabeg_haml, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both layouts; otherwise a row
     * reused from a record that has a status could keep showing the old result block.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = items[position]

        holder.companyName.text = currentItem.companyName
        holder.date.text = currentItem.date
        holder.source.text = currentItem.sourceCity
        holder.destination.text = currentItem.destinationCity
        // rahgiri may be null, and a fallback label is shown in its place.
        holder.tvRahgiri.text = "کد رهگیری بار: ${currentItem.rahgiri ?: "ثبت نشده"}"

        try {
            // Only whole numbers parse. For example, "1500000" becomes "1,500,000" with US
            // grouping, while "1500.5" or an empty string throws, and the raw text is shown.
            val priceValue = currentItem.price.toLong()
            val formattedPrice = NumberFormat.getNumberInstance(Locale.US).format(priceValue)
            holder.price.text = "کرایه: $formattedPrice تومان"
        } catch (e: NumberFormatException) {
            holder.price.text = "کرایه: ${currentItem.price}"
        }

        // A null or empty status means nothing has been declared yet, so the user is offered the
        // two buttons.
        if (currentItem.paymentStatus.isNullOrEmpty()) {
            holder.layoutActionButtons.visibility = View.VISIBLE
            holder.layoutPaymentResult.visibility = View.GONE

            // Each listener captures this position's record and is reassigned on every bind, so a
            // recycled row reports its current record.
            holder.btnPaid.setOnClickListener {
                onStatusUpdateListener.onStatusClick(currentItem, true)
            }
            holder.btnUnpaid.setOnClickListener {
                onStatusUpdateListener.onStatusClick(currentItem, false)
            }
        } else {
            holder.layoutActionButtons.visibility = View.GONE
            holder.layoutPaymentResult.visibility = View.VISIBLE

            // Any declarant other than "driver" or "company", including null, maps to a generic
            // label.
            val declarantText = when(currentItem.declarant) {
                "driver" -> "راننده"
                "company" -> "شرکت"
                else -> "نامشخص"
            }

            // Only the exact string "paid" counts as paid; any other non-empty status gets the red
            // unpaid text.
            if (currentItem.paymentStatus == "paid") {
                holder.tvPaymentStatusResult.text = "وضعیت: کرایه واریز شد (اظهار کننده: $declarantText)"
                holder.tvPaymentStatusResult.setTextColor(holder.itemView.context.resources.getColor(android.R.color.holo_green_dark))
            } else {
                holder.tvPaymentStatusResult.text = "وضعیت: کرایه واریز نشده (اظهار کننده: $declarantText)"
                holder.tvPaymentStatusResult.setTextColor(holder.itemView.context.resources.getColor(android.R.color.holo_red_dark))
            }

            val details = StringBuilder()

            // ===============================================
            // نمایش تمام جزئیات ذخیره شده
            // ===============================================

            if (!currentItem.paymentTrackCode.isNullOrEmpty()) {
                details.append("کد رهگیری تراکنش: ${currentItem.paymentTrackCode}\n")
            }
            if (!currentItem.paymentDate.isNullOrEmpty()) {
                // Two trailing spaces let the time follow on the same line. If no time follows,
                // the line ends with a newline instead.
                details.append("تاریخ واریز: ${currentItem.paymentDate}")
                    .append(if (currentItem.paymentTime.isNullOrEmpty()) "\n" else "  ")
            }
            if (!currentItem.paymentTime.isNullOrEmpty()) {
                details.append("ساعت: ${currentItem.paymentTime}\n")
            }
            if (!currentItem.paymentAmount.isNullOrEmpty()) {
                try {
                    // paymentAmount is smart-cast to non-null by the check above. The parsing rule
                    // is the same as for price, but here any exception falls back to the raw text.
                    val amount = currentItem.paymentAmount.toLong()
                    val formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(amount)
                    details.append("مبلغ ثبت‌شده: $formattedAmount تومان\n")
                } catch (e: Exception) {
                    details.append("مبلغ ثبت‌شده: ${currentItem.paymentAmount} تومان\n")
                }
            }
            if (!currentItem.driverDescription.isNullOrEmpty()) {
                details.append("توضیحات راننده: ${currentItem.driverDescription}\n")
            }
            if (!currentItem.companyDescription.isNullOrEmpty()) {
                details.append("توضیحات شرکت: ${currentItem.companyDescription}\n")
            }

            // This is reached only when every optional payment field is null or empty.
            if (details.isEmpty()) {
                details.append("توضیحاتی ثبت نشده است.")
            }

            // trim drops the trailing newline left by the last appended line, so the text does not
            // end with a blank line.
            holder.tvPaymentDetailsResult.text = details.toString().trim()
        }
    }
    override fun getItemCount() = items.size

    /**
     * Replaces the list reference rather than copying the list, and rebinds every row because no
     * per-item difference is computed.
     */
    fun updateData(newItems: List<ShipmentRecord>) {
        items = newItems
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }
}
