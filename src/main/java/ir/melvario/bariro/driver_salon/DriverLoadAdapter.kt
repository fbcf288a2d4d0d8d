/*
 * Renders LoadItem rows in a RecyclerView, letting ListAdapter work out list changes with
 * DiffUtil. Each bind asks tabContextDataProvider for the current tab context. In a haml or nobat
 * tab a row shows typeVasileApi and a status pair chosen by hamlOrNobatStatusType. Otherwise it
 * shows typeLoad and bagimandeBar with a unit picked from idMohasebe. Tapping a row hands its
 * LoadItem to onItemClicked.
 */
package ir.melvario.bariro.driver_salon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

class DriverLoadAdapter(
    private val onItemClicked: (LoadItem) -> Unit,
    private val tabContextDataProvider: () -> TabContextInfo?
) : ListAdapter<LoadItem, DriverLoadAdapter.LoadViewHolder>(LoadItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_driver_load, parent, false)
        return LoadViewHolder(view)
    }

    override fun onBindViewHolder(holder: LoadViewHolder, position: Int) {
        val currentItem = getItem(position)
        // The provider is read at bind time, so a tab change only reaches rows that are bound
        // again. Resubmitting items that compare equal yields no diff and therefore no rebind.
        val tabContextInfo = tabContextDataProvider()
        holder.bind(currentItem, onItemClicked, tabContextInfo)
    }

    fun updateData(newLoads: List<LoadItem>?) {
        // toList() passes a fresh list, because ListAdapter ignores a resubmitted instance
        // identical to the current one; a null argument clears all rows.
        submitList(newLoads?.toList())
    }

    fun clearData() {
        submitList(emptyList())
    }

    class LoadItemDiffCallback : DiffUtil.ItemCallback<LoadItem>() {
        override fun areItemsTheSame(oldItem: LoadItem, newItem: LoadItem): Boolean {
            // Rows with equal id count as the same item, so a changed LoadItem is updated in place
            // rather than removed and reinserted; the equals check below then decides whether it
            // rebinds.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: LoadItem, newItem: LoadItem): Boolean {
            return oldItem == newItem
        }
    }

    class LoadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRemainingLabel: TextView = itemView.findViewById(R.id.tvRemainingLabel)
        private val tvRemainingCount: TextView = itemView.findViewById(R.id.tvRemainingCount)
        private val tvRahgiri: TextView = itemView.findViewById(R.id.tvDriverLoadRahgiri)
        private val tvCompany: TextView = itemView.findViewById(R.id.tvDriverLoadCompany)
        private val tvSourceDest: TextView = itemView.findViewById(R.id.tvDriverLoadSourceDest)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvDriverLoadPrice)
        private val tvTypeVasile: TextView = itemView.findViewById(R.id.tvDriverLoadTypeVasile)

        fun bind(load: LoadItem, onItemClicked: (LoadItem) -> Unit, tabContextInfo: TabContextInfo?) {
            tvRahgiri.text = "کد رهگیری: ${load.rahgiri ?: "--"}"
            tvCompany.text = "شرکت: ${load.companyName ?: "--"}"

            // Example: city A with ostan B gives "A (B)"; a null ostan leaves "A " which trim()
            // reduces to "A"; both null give an empty side. The arrow line shows when either side
            // is non-blank, so "A (B) → " can appear.
            val origin = "${load.sourceCity ?: ""} ${load.sourceOstan?.let { "($it)" } ?: ""}".trim()
            val destination = "${load.destinationCity ?: ""} ${load.destinationOstan?.let { "($it)" } ?: ""}".trim()
            tvSourceDest.text = if (origin.isNotBlank() || destination.isNotBlank()) "$origin → $destination" else "مبدا و مقصد نامشخص"

            tvPrice.text = "کرایه: ${load.price ?: "--"} تومان"

            // A null tab context fails the == true test and takes the else branch, and inside this
            // branch tabContextInfo is smart-cast to non-null.
            if (tabContextInfo?.isActiveTabHamlOrNobat() == true) {
                // در تب‌های حمل یا نوبت، نوع ناوگان را نمایش بده
                tvTypeVasile.text = "نوع ناوگان: ${load.typeVasileApi ?: "--"}"

                // Status strings must match exactly; any other value, null included, hides both
                // status views. Each branch sets text, colours and visibility again because a
                // recycled holder keeps whatever an earlier item left.
                when (tabContextInfo.hamlOrNobatStatusType) {
                    "NOBAT_PENDING" -> {
                        tvRemainingLabel.text = "وضعیت نوبت:"
                        tvRemainingLabel.setTextColor(itemView.context.getColor(R.color.orange_dark))
                        tvRemainingCount.text = "در انتظار تخصیص"
                        tvRemainingCount.setTextColor(itemView.context.getColor(R.color.blue_primary))
                        tvRemainingLabel.visibility = View.VISIBLE
                        tvRemainingCount.visibility = View.VISIBLE
                    }
                    "NOBAT_ASSIGNED" -> {
                        tvRemainingLabel.text = "نوبت بارگیری شما:"
                        tvRemainingLabel.setTextColor(itemView.context.getColor(R.color.green_dark))
                        tvRemainingCount.text = load.nobat ?: "تعیین نشده"
                        tvRemainingCount.setTextColor(itemView.context.getColor(R.color.blue_primary))
                        tvRemainingLabel.visibility = View.VISIBLE
                        tvRemainingCount.visibility = View.VISIBLE
                    }
                    "HAML" -> {
                        tvRemainingLabel.text = "وضعیت بار:"
                        tvRemainingLabel.setTextColor(itemView.context.getColor(R.color.blue_primary))
                        tvRemainingCount.text = "در حال حمل"
                        tvRemainingCount.setTextColor(itemView.context.getColor(R.color.green_dark))
                        tvRemainingLabel.visibility = View.VISIBLE
                        tvRemainingCount.visibility = View.VISIBLE
                    }
                    else -> {
                        tvRemainingLabel.visibility = View.GONE
                        tvRemainingCount.visibility = View.GONE
                    }
                }
            } else {
                tvTypeVasile.text = "نوع کالا: ${load.typeLoad ?: "--"}"

                if (load.bagimandeBar != null) {
                    tvRemainingLabel.text = "باقیمانده بار:"
                    tvRemainingLabel.setTextColor(itemView.context.getColor(R.color.red_error))
                    // idMohasebe 1 and 2 pick their own unit, and every other value, null
                    // included, falls to the last one; e.g. bagimandeBar 5 with idMohasebe 1 shows
                    // "5 تن".
                    val unit = when (load.idMohasebe) {
                        1 -> "تن"
                        2 -> "سرویس"
                        else -> "عدد"
                    }
                    tvRemainingCount.text = "${load.bagimandeBar} $unit".trim()
                    tvRemainingCount.setTextColor(itemView.context.getColor(R.color.blue_primary))
                    tvRemainingLabel.visibility = View.VISIBLE
                    tvRemainingCount.visibility = View.VISIBLE
                } else {
                    tvRemainingLabel.visibility = View.GONE
                    tvRemainingCount.visibility = View.GONE
                }
            }
            // The listener is replaced on every bind so a recycled holder reports the item it now
            // shows, not one bound earlier.
            itemView.setOnClickListener { onItemClicked(load) }
        }
    }
}
