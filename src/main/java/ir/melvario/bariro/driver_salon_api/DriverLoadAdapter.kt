/*
 * Shows a list of load items in a RecyclerView and tracks the user's priority picks among them.
 * The adapter holds the current list and a set of selected rahgiri values. On each bind it reads
 * the tab context from the supplied provider and passes the mode flags and the selection state to
 * the view holder. The holder fills text, colors and status rows, choosing the HamlOrNobat branch
 * or the EllamBar branch from the tab context, and hides details in priority mode. Checkbox taps
 * call back into the adapter, which checks maxPriorityLimit and returns whether the change is
 * kept, so the holder can revert a refused one.
 */
package ir.melvario.bariro.driver_salon_api

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

class DriverLoadAdapter(
    private val onItemClicked: (LoadItem) -> Unit,
    private val tabContextDataProvider: () -> TabContextInfo
) : RecyclerView.Adapter<DriverLoadAdapter.LoadViewHolder>() {

    private var items: List<LoadItem> = emptyList()
    /**
     * Turning priority mode off empties selectedRahgiris. Any change rebinds every row, so
     * checkbox visibility and the hidden fields follow the new mode.
     */
    var isPriorityMode: Boolean = false
        set(value) { field = value; if (!value) selectedRahgiris.clear(); notifyDataSetChanged() }
    /**
     * Locked priority mode hides the checkbox, and outside the HamlOrNobat context it shows each
     * load's olaviyat instead of the remaining amount.
     */
    var isPriorityLocked: Boolean = false
        set(value) { field = value; notifyDataSetChanged() }
    /**
     * Checked only when adding. Lowering it does not drop existing picks: with 10 selected and the
     * limit set to 5, the 10 stay but every new check is refused.
     */
    var maxPriorityLimit: Int = 10
    /**
     * Fires after each accepted add or remove, never after a refused check.
     */
    var onSelectionChangedListener: (() -> Unit)? = null
    /**
     * Selection is keyed by rahgiri value, not by row position, so it survives updateData as long
     * as the values stay the same.
     */
    val selectedRahgiris = mutableSetOf<String>()

    /**
     * A null list is treated as empty.
     */
    fun updateData(newLoads: List<LoadItem>?) { items = newLoads ?: emptyList(); notifyDataSetChanged() }
    fun clearData() { items = emptyList(); notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadViewHolder {
        return LoadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_driver_load, parent, false))
    }

    override fun onBindViewHolder(holder: LoadViewHolder, position: Int) {
        val currentLoad = items[position]
        // A load with a null rahgiri is never shown as selected.
        val isSelected = currentLoad.rahgiri != null && selectedRahgiris.contains(currentLoad.rahgiri)

        // The provider is called on every bind, so each row reflects the tab context at the moment
        // it is bound.
        holder.bind(currentLoad, onItemClicked, tabContextDataProvider(), isPriorityMode, isPriorityLocked, isSelected) { isChecked ->
            currentLoad.rahgiri?.let { rahgiri ->
                if (isChecked) {
                    // Example: with the limit at 10 and 10 already selected, an 11th check shows a
                    // toast naming the limit and returns false, and the holder unchecks the box.
                    if (selectedRahgiris.size >= maxPriorityLimit) {
                        Toast.makeText(holder.itemView.context, "شما حداکثر مجاز به انتخاب $maxPriorityLimit اولویت هستید.", Toast.LENGTH_SHORT).show()
                        // Leaving let with false skips the selection listener.
                        return@let false
                    } else selectedRahgiris.add(rahgiri)
                } else selectedRahgiris.remove(rahgiri)
                onSelectionChangedListener?.invoke()
                // True tells the holder to keep the new state. A null rahgiri falls through to
                // false, so its box flips back.
                true
            } ?: false
        }
    }

    override fun getItemCount(): Int = items.size

    class LoadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context = itemView.context
        private val tvRemainingLabel: TextView = itemView.findViewById(R.id.tvRemainingLabel)
        private val tvRemainingCount: TextView = itemView.findViewById(R.id.tvRemainingCount)
        private val tvRahgiri: TextView = itemView.findViewById(R.id.tvDriverLoadRahgiri)
        private val tvCompany: TextView = itemView.findViewById(R.id.tvDriverLoadCompany)
        private val tvSourceDest: TextView = itemView.findViewById(R.id.tvDriverLoadSourceDest)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvDriverLoadPrice)
        private val tvTypeVasile: TextView = itemView.findViewById(R.id.tvDriverLoadTypeVasile)
        /**
         * Looked up as nullable, so every use of this view goes through a safe call.
         */
        private val tvJamandehStatus: TextView? = itemView.findViewById(R.id.tvJamandehStatus)
        private val ivPermissionStatus: ImageView = itemView.findViewById(R.id.ivPermissionStatus)
        private val cbSelectPriority: CheckBox = itemView.findViewById(R.id.cbSelectPriority)

        /**
         * Every field is set on each call because a recycled holder still carries the previous
         * row's state.
         */
        fun bind(load: LoadItem, onItemClicked: (LoadItem) -> Unit, tabContext: TabContextInfo?, isPriorityMode: Boolean, isPriorityLocked: Boolean, isSelected: Boolean, onCheckedChange: (Boolean) -> Boolean) {

            tvRahgiri.text = load.rahgiri ?: "--"
            tvCompany.text = "شرکت: ${load.companyName ?: "--"}"
            // The province is wrapped in parentheses after the city, and trim drops the joining
            // space when either part is missing.
            val source = "${load.sourceCity ?: ""} ${load.sourceOstan?.let { "($it)" } ?: ""}".trim()
            val destination = "${load.destinationCity ?: ""} ${load.destinationOstan?.let { "($it)" } ?: ""}".trim()
            tvSourceDest.text = if (source.isBlank() && destination.isBlank()) "مبدا و مقصد نامشخص" else "$source → $destination"
            tvPrice.text = "کرایه: ${load.price ?: "--"} تومان"

            handleJamandehUI(load)

            // A null canSelect counts as not selectable and gets the red icon.
            if (load.canSelect == true) ivPermissionStatus.setImageResource(R.drawable.status_green)
            else ivPermissionStatus.setImageResource(R.drawable.status_red)

            // A null tab context takes the EllamBar branch.
            if (tabContext != null && tabContext.isActiveTabHamlOrNobat) {
                tvTypeVasile.text = "کد بارگیر شما: ${load.bargirCode ?: "--"}"
                handleHamlOrNobatStatus(tabContext.hamlOrNobatStatusType, load)
            } else {
                tvTypeVasile.text = "کد بارگیر مورد نیاز: ${load.bargirCode ?: "--"}"
                handleEllamBarStatus(load, isPriorityMode, isPriorityLocked)
            }

            // Clears any earlier checked-change listener before isChecked is set from the
            // adapter's state.
            cbSelectPriority.setOnCheckedChangeListener(null)
            cbSelectPriority.isChecked = isSelected
            cbSelectPriority.visibility = if (isPriorityMode && !isPriorityLocked) View.VISIBLE else View.GONE

            // A click listener is used so that only user taps reach onCheckedChange. By then the
            // box has already toggled, so isChecked is the new state, and a refusal toggles it
            // back.
            cbSelectPriority.setOnClickListener {
                val isChecked = cbSelectPriority.isChecked
                val accepted = onCheckedChange(isChecked)
                if (!accepted) cbSelectPriority.isChecked = !isChecked
            }

            itemView.setOnClickListener { onItemClicked(load) }

            // Priority mode hides price, vehicle code, status and the permission icon's container.
            // The else branch restores them because a recycled row may still have them hidden.
            if (isPriorityMode) {
                tvPrice.visibility = View.GONE
                tvTypeVasile.visibility = View.GONE
                tvJamandehStatus?.visibility = View.GONE
                (tvJamandehStatus?.parent as? View)?.visibility = View.GONE
                (ivPermissionStatus.parent as? View)?.visibility = View.GONE
            } else {
                tvPrice.visibility = View.VISIBLE
                tvTypeVasile.visibility = View.VISIBLE
                tvJamandehStatus?.visibility = View.VISIBLE
                (tvJamandehStatus?.parent as? View)?.visibility = View.VISIBLE
                (ivPermissionStatus.parent as? View)?.visibility = View.VISIBLE
            }
        }

        private fun handleJamandehUI(load: LoadItem) {
            tvJamandehStatus?.text = load.displayStatusText ?: "جاری"
            val statusColor = load.displayStatusColor ?: "#4CAF50"
            // Color.parseColor throws on an unparseable string, so a bad color falls back to the
            // same green used as the default.
            try { tvJamandehStatus?.setTextColor(Color.parseColor(statusColor)) } catch (e: Exception) { tvJamandehStatus?.setTextColor(Color.parseColor("#4CAF50")) }

            val bgColor = load.displayBgColor ?: "#FFFFFF"
            // Tints the existing background drawable. If the row has no background, nothing
            // happens.
            try { itemView.background?.setTint(Color.parseColor(bgColor)) } catch (e: Exception) { itemView.background?.setTint(Color.WHITE) }
        }

        private fun handleHamlOrNobatStatus(status: String?, load: LoadItem) {
            // Only these three status strings show the row. A null or any other value hides both
            // views.
            when (status) {
                "NOBAT_ASSIGNED" -> {
                    tvRemainingLabel.text = "نوبت شما:"
                    tvRemainingLabel.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                    tvRemainingCount.text = load.nobat ?: "تعیین نشده"
                    tvRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
                    tvRemainingLabel.visibility = View.VISIBLE
                    tvRemainingCount.visibility = View.VISIBLE
                }
                "NOBAT_PENDING" -> {
                    tvRemainingLabel.text = "وضعیت نوبت:"
                    tvRemainingLabel.setTextColor(ContextCompat.getColor(context, R.color.orange_dark))
                    tvRemainingCount.text = "در انتظار تخصیص"
                    tvRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
                    tvRemainingLabel.visibility = View.VISIBLE
                    tvRemainingCount.visibility = View.VISIBLE
                }
                "HAML" -> {
                    tvRemainingLabel.text = "وضعیت بار:"
                    tvRemainingLabel.setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
                    tvRemainingCount.text = "در حال حمل"
                    tvRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.green_dark))
                    tvRemainingLabel.visibility = View.VISIBLE
                    tvRemainingCount.visibility = View.VISIBLE
                }
                else -> {
                    tvRemainingLabel.visibility = View.GONE
                    tvRemainingCount.visibility = View.GONE
                }
            }
        }

        /**
         * Cases are tried in order: a locked priority with a positive olaviyat, then the remaining
         * amount, then hidden.
         */
        private fun handleEllamBarStatus(load: LoadItem, isPriorityMode: Boolean, isPriorityLocked: Boolean) {
            val olaviyat = load.olaviyat
            val bagimandeBar = load.bagimandeBar

            // فقط در حالت نمایشی قفل شده و اگر اولویت داشت نمایش بده
            if (isPriorityMode && isPriorityLocked && olaviyat != null && olaviyat > 0) {
                tvRemainingLabel.text = "اولویت انتخابی شما:"
                tvRemainingLabel.setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
                tvRemainingCount.text = olaviyat.toString()
                tvRemainingCount.setTextColor(ContextCompat.getColor(context, R.color.orange_dark))
                tvRemainingLabel.visibility = View.VISIBLE
                tvRemainingCount.visibility = View.VISIBLE
            } else if (bagimandeBar != null) {
                tvRemainingLabel.text = "باقیمانده:"
                tvRemainingLabel.setTextColor(ContextCompat.getColor(context, R.color.red_error))
                // idMohasebe 1 or 2 picks a unit. Any other value leaves it empty, and trim
                // removes the trailing space.
                var unit = when(load.idMohasebe) { 1 -> "تن"; 2 -> "سرویس"; else -> "" }
                tvRemainingCount.text = "$bagimandeBar $unit".trim()
                // A remaining amount of zero or less is shown in the error red.
                tvRemainingCount.setTextColor(ContextCompat.getColor(context, if(bagimandeBar > 0) R.color.blue_primary else R.color.red_error))
                tvRemainingLabel.visibility = View.VISIBLE
                tvRemainingCount.visibility = View.VISIBLE
            } else {
                tvRemainingLabel.visibility = View.GONE
                tvRemainingCount.visibility = View.GONE
            }
        }
    }
}
