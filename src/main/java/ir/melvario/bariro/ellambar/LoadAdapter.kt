/*
 * Shows LoadItem entries in a RecyclerView. Each row is inflated from one layout, filled by
 * LoadViewHolder.bind with fallback text for null fields, and tinted from cancel and status.
 * Tapping a row passes its item to onItemClick. updateData replaces the list contents in place and
 * redraws every row.
 */
package ir.melvario.bariro.ellambar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

/**
 * The list given here is the same object updateData clears and refills, so the caller's list
 * changes too.
 */
class LoadAdapter(
    private var loadItems: MutableList<LoadItem>,
    private val onItemClick: (LoadItem) -> Unit
) : RecyclerView.Adapter<LoadAdapter.LoadViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_driver_item_salon_bar, parent, false)
        return LoadViewHolder(view)
    }

    override fun onBindViewHolder(holder: LoadViewHolder, position: Int) {
        val currentLoadItem = loadItems[position]
        holder.bind(currentLoadItem)

        // کلیک روی آیتم
        holder.itemView.setOnClickListener {
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            onItemClick(currentLoadItem)
        }

        // تنظیم رنگ پس‌زمینه
        val context = holder.itemView.context
        // cancel is checked first, so an item with cancel 1 and status 1 gets the cancelled red,
        // and a status outside -1, 0, 1 falls to the default colour.
        val colorResId: Int = when {
            currentLoadItem.cancel == 1 -> R.color.red_background_cancelled_rejected
            currentLoadItem.status == -1 -> R.color.red_background
            currentLoadItem.status == 1 -> R.color.light_green_background
            currentLoadItem.status == 0 -> R.color.white_background
            else -> R.color.default_item_background // رنگ پیش‌فرض
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    override fun getItemCount(): Int {
        return loadItems.size
    }

    inner class LoadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        private val tvItemTitle: TextView = itemView.findViewById(R.id.tv_item_title)
        private val sourceOstanCityTextView: TextView = itemView.findViewById(R.id.source_ostan_city)
        private val destinitionOstanCityTextView: TextView = itemView.findViewById(R.id.destinition_ostan_city)
        private val companyNameTextView: TextView = itemView.findViewById(R.id.company_name)
        private val packageKalaTxtView: TextView = itemView.findViewById(R.id.packagekalatxt)

        fun bind(loadItem: LoadItem) {
            // اسم رهگیری
            tvItemTitle.text = loadItem.rahgiri ?: "کد رهگیری نامشخص"

            // مبدا و مقصد
            val source = "${loadItem.sourceOstan ?: ""} - ${loadItem.sourceCity ?: ""}"
            sourceOstanCityTextView.text = source.trim(*charArrayOf()).ifEmpty { "مبدا نامشخص" }

            val destinition = "${loadItem.destinationOstan ?: ""} - ${loadItem.destinationCity ?: ""}"
            destinitionOstanCityTextView.text = destinition.trim(*charArrayOf()).ifEmpty { "مقصد نامشخص" }

            // شرکت
            companyNameTextView.text = loadItem.companyName ?: "شرکت نامشخص"

            // پکیج
            packageKalaTxtView.text = loadItem.packageKala ?: "توضیحات کالا نامشخص"
        }
    }

    // متد برای به‌روزرسانی لیست
    fun updateData(newLoadItems: List<LoadItem>) {
        // No per-item changes are reported, so notifyDataSetChanged redraws all rows after the
        // refill.
        loadItems.clear()
        loadItems.addAll(newLoadItems)
        notifyDataSetChanged()
    }
}
