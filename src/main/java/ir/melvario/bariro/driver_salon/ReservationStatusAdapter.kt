/*
 * Shows at most one ReservationStatus as a single row in a RecyclerView. updateData stores the new
 * status and picks an insert, remove or change notice from whether a status existed before and
 * after. This keeps getItemCount, which is 1 or 0, in step with what the list was told. Each row
 * is inflated from item_reservation_status, and the holder fills its five text views from the
 * status.
 */
package ir.melvario.bariro.driver_salon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

class ReservationStatusAdapter : RecyclerView.Adapter<ReservationStatusAdapter.StatusViewHolder>() {

    /**
     * The only item; null means the list is empty.
     */
    private var status: ReservationStatus? = null

    /**
     * Passing null when status is already null sends no notice, since neither count nor content
     * changed.
     */
    fun updateData(newStatus: ReservationStatus?) {
        val oldHasItem = status != null
        val newHasItem = newStatus != null
        this.status = newStatus

        // تشخیص انواع تغییرات ممکن برای اینکه انیمیشن‌ها RecyclerView رو نشکنه
        if (!oldHasItem && newHasItem) {
            notifyItemInserted(0)
        } else if (oldHasItem && !newHasItem) {
            notifyItemRemoved(0)
        } else if (oldHasItem && newHasItem) {
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reservation_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        // Guarded because status can be null; position is ignored as there is only one row.
        status?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = if (status != null) 1 else 0

    class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNavganValue: TextView = itemView.findViewById(R.id.tvRezervNavganValue)
        private val tvPositionValue: TextView = itemView.findViewById(R.id.tvRezervPositionValue)
        private val tvAheadValue: TextView = itemView.findViewById(R.id.tvRezervAheadValue)
        private val tvBehindValue: TextView = itemView.findViewById(R.id.tvRezervBehindValue)
        private val tvTotalValue: TextView = itemView.findViewById(R.id.tvRezervTotalValue)

        fun bind(status: ReservationStatus) {
            tvNavganValue.text = status.navganType ?: "نامشخص"

            // جایگاه = تعداد افراد جلوتر + ۱
            val calculatedPosition = status.peopleAhead + 1
            tvPositionValue.text = calculatedPosition.toString()

            tvAheadValue.text = "${status.peopleAhead} نفر"
            tvBehindValue.text = "${status.peopleBehind} نفر"

            // نمایش تعداد کل افراد در صف از فیلد سرور
            val total = status.totalInQueueForNavgan
            tvTotalValue.text = "$total دستگاه"
        }
    }
}
