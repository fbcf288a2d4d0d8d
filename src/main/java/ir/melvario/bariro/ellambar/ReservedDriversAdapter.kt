/*
 * Shows reserved fleet groups in a RecyclerView. Each row is inflated from the fleet summary
 * layout, and its ViewHolder looks up three text views once. bind then fills those views from one
 * ReservedDriverGroup. The adapter keeps the list it was given, and updateData swaps that list's
 * contents and redraws every row.
 */
package ir.melvario.bariro.ellambar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

import unnamed.ReservedDriverGroup

class ReservedDriversAdapter(
    private var items: MutableList<ReservedDriverGroup>,
    private val onItemClick: ((ReservedDriverGroup) -> Unit)? = null
) : RecyclerView.Adapter<ReservedDriversAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reserved_fleet_summary, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears and refills the same list object passed to the constructor, so a caller still holding
     * that list sees the new contents. notifyDataSetChanged rebinds all rows rather than only the
     * changed ones.
     */
    fun updateData(newItems: List<ReservedDriverGroup>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFleetTypeNavgan: TextView = itemView.findViewById(R.id.tvFleetTypeNavgan)
        private val tvFleetDetails: TextView = itemView.findViewById(R.id.tvFleetDetails)
        private val tvDriverCount: TextView = itemView.findViewById(R.id.tvDriverCount)

        fun bind(group: ReservedDriverGroup) {
            // A null typeNavgan leaves only the label prefix, while a null typeLoad on the next
            // line shows "-" instead.
            tvFleetTypeNavgan.text = "نوع ناوگان: ${group.typeNavgan ?: ""}"
            tvFleetDetails.text = "${group.typeLoad ?: "-"}"
            tvDriverCount.text = "${group.countDrivers} عدد ناوگان در صف"

            // The listener is fixed for the whole adapter, so either every row gets a click
            // handler or, when it is null, none do.
            onItemClick?.let { listener ->
                itemView.setOnClickListener { listener(group) }
            }
        }
    }
}
