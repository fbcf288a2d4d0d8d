/*
 * Lists load items in a RecyclerView. Rows come from the driver salon layout, and the ViewHolder
 * looks up five text views once. bind writes route, company and package text from one
 * LoadItemSalonHaml. onBindViewHolder attaches a new click listener on every bind. updateData
 * replaces the list contents in place and redraws all rows.
 */
package ir.melvario.bariro.ellambar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

class SalonHamlAdapter(
    private var loadItems: MutableList<LoadItemSalonHaml>,
    private val loggedInUserCompanyNameDisplay_UNUSED_FOR_ITEM_COMPANY_NAME: String?,
    private val onItemClick: (LoadItemSalonHaml) -> Unit
) : RecyclerView.Adapter<SalonHamlAdapter.SalonHamlViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalonHamlViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_driver_item_salon_bar, parent, false)
        return SalonHamlViewHolder(view)
    }

    override fun onBindViewHolder(holder: SalonHamlViewHolder, position: Int) {
        val currentLoadItem = loadItems[position]
        holder.bind(currentLoadItem)
        // The listener is set here on each bind, so the lambda captures the item bound now rather
        // than the one a recycled view showed before.
        holder.itemView.setOnClickListener {
            onItemClick(currentLoadItem)
        }
    }

    override fun getItemCount(): Int = loadItems.size

    fun updateData(newLoadItems: List<LoadItemSalonHaml>) {
        loadItems.clear()
        loadItems.addAll(newLoadItems)
        notifyDataSetChanged()
    }

    inner class SalonHamlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRahgiri: TextView = itemView.findViewById(R.id.tv_item_title)
        private val tvMabda: TextView = itemView.findViewById(R.id.source_ostan_city)
        private val tvMaghsad: TextView = itemView.findViewById(R.id.destinition_ostan_city)
        private val tvCompanyNameFromDb: TextView = itemView.findViewById(R.id.company_name)
        private val tvDriverAndLoadDetails: TextView = itemView.findViewById(R.id.packagekalatxt)

        fun bind(loadItem: LoadItemSalonHaml) {
            tvRahgiri.text = loadItem.rahgiri ?: ""

            // Null parts become empty strings. If both are null the text is " - ", three
            // characters, and the check below blanks the view. "Fars" with a null city gives "Fars
            // - ", seven characters, which is shown.
            val originText = "${loadItem.sourceOstan ?: ""} - ${loadItem.sourceCity ?: ""}".trim(*charArrayOf())
            tvMabda.text = if (originText.length > 6) originText else ""

            // Uses the same rule as the origin: the destination shows only when its text is longer
            // than six characters.
            val destinationText = "${loadItem.destinationOstan ?: ""} - ${loadItem.destinationCity ?: ""}".trim(*charArrayOf())
            tvMaghsad.text = if (destinationText.length > 6) destinationText else ""

            tvCompanyNameFromDb.text = " ${loadItem.companyNameFromDriverTable ?: ""}"
            val driverDetailsText = "${loadItem.driverName ?: ""} ${loadItem.driverFamily ?: ""} (${loadItem.pelak ?: ""})"
            val navganAndNobatText = " ${loadItem.typeNavgan ?: ""} | ${loadItem.nobat ?: ""}"
            // The row shows only the package text, followed by a line break.
            tvDriverAndLoadDetails.text = "${loadItem.packageKala ?: ""}\n"
        }
    }
}
