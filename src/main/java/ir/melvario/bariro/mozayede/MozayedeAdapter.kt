/*
 * Shows auction items as list rows, each with a route, goods type, base price, an editable bid
 * field with thousands grouping, submit and cancel buttons, and a countdown. A full bind rebuilds
 * the row and its listeners, while tick() sends a timer payload that reruns only updateTimerLogic
 * and leaves the bid field as it is. Submit and cancel go to onAction with the item, an action
 * string and a price. isUserTyping is one flag shared by all rows, set by focus and text changes
 * in any of them, and public so outside code can read it.
 */
package ir.melvario.bariro.mozayede

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import ir.melvario.bariro.R

import java.text.DecimalFormat

class MozayedeAdapter(
    private var items: MutableList<MozayedeItem>,
    private val onAction: (MozayedeItem, String, Long) -> Unit
) : RecyclerView.Adapter<MozayedeAdapter.ViewHolder>() {

    // آیا کاربر در حال وارد کردن قیمت است
    var isUserTyping = false

    companion object {
        private const val PAYLOAD_TIMER = "PAYLOAD_TIMER"
    }

    /**
     * Asks for a payload-only rebind of every row, which advances each countdown without resetting
     * text being typed.
     */
    fun tick() {
        notifyItemRangeChanged(0, itemCount, PAYLOAD_TIMER)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mozayede, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list falls through to the full bind below.
        if (payloads.contains(PAYLOAD_TIMER)) {
            updateTimerLogic(holder, items[position])
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Groups digits by thousands; under a locale whose grouping sign is a comma, 1500000
        // becomes 1,500,000.
        val formatter = DecimalFormat("#,###")

        holder.tvRoute.text = "${item.source_city} به ${item.destinition_city} (${item.company_name})"
        holder.tvPackageKala.text = "نوع کالا: ${item.package_kala}"
        // A base price that does not parse as a number is shown as 0.
        holder.tvCompanyPrice.text = "قیمت پایه شرکت: ${formatter.format(item.base_price.toLongOrNull() ?: 0L)} تومان"

        // حذف واچر قبلی برای جلوگیری از تداخل
        (holder.etMyPrice.tag as? TextWatcher)?.let {
            holder.etMyPrice.removeTextChangedListener(it)
        }
        holder.etMyPrice.onFocusChangeListener = null

        // A positive saved bid locks the row: the field shows the bid and is disabled, and Cancel
        // replaces Submit.
        if (item.user_bid_price != null && item.user_bid_price!! > 0) {
            holder.etMyPrice.setText(formatter.format(item.user_bid_price))
            holder.etMyPrice.isEnabled = false
            holder.btnSubmit.visibility = View.GONE
            holder.btnCancel.visibility = View.VISIBLE
            holder.etMyPrice.setBackgroundResource(R.drawable.bg_edittext_disabled)
        } else {
            // This runs before the new watcher is attached, so the reset neither reformats nor
            // changes isUserTyping.
            holder.etMyPrice.setText("")
            holder.etMyPrice.isEnabled = true
            holder.btnSubmit.visibility = View.VISIBLE
            holder.btnCancel.visibility = View.GONE
            holder.etMyPrice.setBackgroundResource(R.drawable.bg_edittext_enabled)
        }

        // Runs after the bid state because it decides again whether Submit is enabled.
        updateTimerLogic(holder, item)

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only edits made while the field has focus change the typing flag.
                if (holder.etMyPrice.hasFocus()) {
                    isUserTyping = s.toString().isNotEmpty()
                }
            }
            override fun afterTextChanged(s: Editable?) {
                holder.etMyPrice.removeTextChangedListener(this)
                try {
                    // Strips the grouping commas and formats again, so typing 12345 shows 12,345
                    // with the cursor moved to the end.
                    val cleanString = s.toString().replace(",", "")
                    if (cleanString.isNotEmpty()) {
                        val parsed = cleanString.toLong()
                        holder.etMyPrice.setText(formatter.format(parsed))
                        holder.etMyPrice.setSelection(holder.etMyPrice.text?.length ?: 0)
                    }
                } catch (e: Exception) {
                    // Text that is not digits, or is too long for a Long, throws here, and the
                    // text stays as typed.
                    e.printStackTrace()
                }
                holder.etMyPrice.addTextChangedListener(this)
            }
        }
        holder.etMyPrice.addTextChangedListener(watcher)
        // The tag keeps the watcher so the next bind of this holder can remove it first.
        holder.etMyPrice.tag = watcher

        holder.etMyPrice.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            isUserTyping = hasFocus && (holder.etMyPrice.text?.isNotEmpty() == true)
        }

        // Reads the field without its commas; empty or non-numeric text shows a toast and does not
        // call onAction.
        holder.btnSubmit.setOnClickListener {
            val price = holder.etMyPrice.text.toString().replace(",", "")
            if (price.toLongOrNull() != null) {
                // Focus and the typing flag are cleared before the callback runs.
                holder.etMyPrice.clearFocus()
                isUserTyping = false
                onAction(item, "submit", price.toLong())
            } else {
                Toast.makeText(holder.itemView.context, "لطفاً قیمت پیشنهادی را وارد کنید", Toast.LENGTH_SHORT).show()
            }
        }

        holder.btnCancel.setOnClickListener {
            // Cancel always sends 0 as the price.
            onAction(item, "cancel", 0L)
        }
    }

    /**
     * Compares both timestamps with now: before the start the timer is orange and Submit is off;
     * until the end it is red and Submit is on only with no bid; after that it is gray and off.
     * For example, a start 90000 ms ahead shows "00:01:30".
     */
    private fun updateTimerLogic(holder: ViewHolder, item: MozayedeItem) {
        val currentTime = System.currentTimeMillis()
        val timeToStart = item.startTimestamp - currentTime
        val timeToEnd = item.endTimestamp - currentTime

        if (timeToStart > 0) {
            holder.tvTimer.text = "شروع در: ${formatMillis(timeToStart)}"
            holder.tvTimer.setTextColor(Color.parseColor("#FFA500"))
            holder.btnSubmit.isEnabled = false
            holder.btnSubmit.alpha = 0.6f
        } else if (timeToEnd > 0) {
            holder.tvTimer.text = "زمان باقی‌مانده: ${formatMillis(timeToEnd)}"
            holder.tvTimer.setTextColor(Color.RED)
            // Here only a null or exactly 0 bid counts as no bid.
            val canBid = item.user_bid_price == null || item.user_bid_price == 0L
            holder.btnSubmit.isEnabled = canBid
            holder.btnSubmit.alpha = if (canBid) 1.0f else 0.6f
        } else {
            holder.tvTimer.text = "پایان یافت"
            holder.tvTimer.setTextColor(Color.GRAY)
            holder.btnSubmit.isEnabled = false
            holder.btnSubmit.alpha = 0.4f
        }
    }

    /**
     * Integer division drops the leftover milliseconds, so 3725900 gives 01:02:05; hours do not
     * wrap at 24.
     */
    private fun formatMillis(millis: Long): String {
        val totalSecs = millis / 1000
        val hours = totalSecs / 3600
        val minutes = (totalSecs % 3600) / 60
        val seconds = totalSecs % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun getItemCount() = items.size

    /**
     * Replaces the list reference and redraws every row.
     */
    fun updateData(newItems: MutableList<MozayedeItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRoute: TextView = view.findViewById(R.id.tvRoute)
        val tvPackageKala: TextView = view.findViewById(R.id.tvPackageKala)
        val tvCompanyPrice: TextView = view.findViewById(R.id.tvCompanyPrice)
        val etMyPrice: EditText = view.findViewById(R.id.etMyPrice)
        val tvTimer: TextView = view.findViewById(R.id.tvTimer)
        val btnSubmit: MaterialButton = view.findViewById(R.id.btnSubmit)
        val btnCancel: MaterialButton = view.findViewById(R.id.btnCancel)
    }
}
