/*
 * Shows a shared list of selected fleets in a RecyclerView, one row per entry with a title,
 * formatted details and a remove button. A remove tap reports the entry and its current position
 * through the constructor callback, but the adapter removes nothing itself: the owner takes the
 * entry out of the list and then calls notifyFleetRemoved, while addFleet both appends and
 * notifies.
 */
package ir.melvario.bariro.ellambar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

class SelectedFleetsAdapter(
    private val fleets: MutableList<SelectedFleet>,
    private val onItemRemoveClicked: (SelectedFleet, Int) -> Unit
) : RecyclerView.Adapter<SelectedFleetsAdapter.FleetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FleetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selected_fleet, parent, false)
        return FleetViewHolder(view)
    }

    override fun onBindViewHolder(holder: FleetViewHolder, position: Int) {
        holder.bind(fleets[position])
    }

    override fun getItemCount(): Int = fleets.size

    fun addFleet(fleet: SelectedFleet) {
        fleets.add(fleet)
        // The new entry is always last, so a list of 3 grows to 4 and index 3 is announced.
        notifyItemInserted(fleets.size - 1)
    }
    fun notifyFleetRemoved(position: Int) {
        // This runs after the entry is already gone, so position may equal the new size when the
        // old last row went. With 5 rows, removing index 2 leaves 4 and rebinds indices 2 and 3,
        // while removing index 4 rebinds only index 3.
        if (position >= 0 && position < fleets.size +1) { // +1 because fleets.size is already updated
            notifyItemRemoved(position)
            if (position < fleets.size) { // اگر آیتم از میانه حذف شده باشد
                notifyItemRangeChanged(position, fleets.size - position)
            } else if (fleets.isNotEmpty()) { // اگر آخرین آیتم حذف شده، فقط آیتم قبلی نیاز به باز رسم (در صورت تغییر) دارد
                notifyItemRangeChanged(fleets.size - 1, 1)
            }
        }
    }

    inner class FleetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fleetIcon: ImageView = itemView.findViewById(R.id.iv_fleet_icon)
        private val fleetTypeTextView: TextView = itemView.findViewById(R.id.tv_fleet_type)
        private val fleetDetailsTextView: TextView = itemView.findViewById(R.id.tv_fleet_details)
        private val removeButton: ImageButton = itemView.findViewById(R.id.btn_remove_fleet)

        fun bind(fleet: SelectedFleet) {
            fleetTypeTextView.text = fleet.vehicleTypeTitle ?: "نامشخص"
            // نمایش فرمت شده جزئیات ناوگان
            fleetDetailsTextView.text = fleet.getFormattedDetails()

            removeButton.setOnClickListener {
                // The position is read at tap time because earlier removals shift rows after bind;
                // NO_POSITION means the row is leaving the list.
                val currentPosition = adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemRemoveClicked(fleets[currentPosition], currentPosition)
                }
            }
        }
    }
}
