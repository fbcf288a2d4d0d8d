/*
 * Shows at most one reservation status in a RecyclerView. updateData stores the status, and
 * getItemCount then reports zero or one row. Which row-0 notification is sent depends on whether a
 * status existed before and after the update. onBindViewHolder passes the stored status to
 * StatusViewHolder, which fills five text views with fallbacks for null fields.
 */
package ir.melvario.bariro.driver_salon_api

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

class ReservationStatusAdapter : RecyclerView.Adapter<ReservationStatusAdapter.StatusViewHolder>() {

    private var status: ReservationStatus? = null

    fun updateData(newStatus: ReservationStatus?) {
        val hadItem = status != null
        val hasItem = newStatus != null
        status = newStatus

        // Null to non-null inserts row 0, non-null to null removes it, and non-null to non-null
        // refreshes it; null to null sends nothing because the count stays zero.
        if (!hadItem && hasItem) {
            notifyItemInserted(0)
        } else if (hadItem && !hasItem) {
            notifyItemRemoved(0)
        } else if (hadItem && hasItem) {
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reservation_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        status?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = if (status == null) 0 else 1

    class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNavganValue: TextView = itemView.findViewById(R.id.tvRezervNavganValue)
        private val tvPositionValue: TextView = itemView.findViewById(R.id.tvRezervPositionValue)
        private val tvAheadValue: TextView = itemView.findViewById(R.id.tvRezervAheadValue)
        private val tvBehindValue: TextView = itemView.findViewById(R.id.tvRezervBehindValue)
        private val tvTotalValue: TextView = itemView.findViewById(R.id.tvRezervTotalValue)

        fun bind(status: ReservationStatus) {
            tvNavganValue.text = "${status.pelak ?: "پلاک نامشخص"} - ${status.bargirName ?: "نوع نامشخص"}"

            // Position counts from one: with peopleAhead 3 the driver is shown as 4, and a missing
            // count shows 1.
            val position = (status.peopleAhead ?: 0) + 1
            tvPositionValue.text = position.toString()
            tvAheadValue.text = "${status.peopleAhead ?: 0} نفر"
            tvBehindValue.text = "${status.peopleBehind ?: 0} نفر"
            tvTotalValue.text = "${status.totalInQueueForNavgan ?: 0} دستگاه"
        }
    }
}
