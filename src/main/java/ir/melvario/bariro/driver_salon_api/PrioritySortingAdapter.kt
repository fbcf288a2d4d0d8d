/*
 * Shows the loads chosen for priority sorting in the sort dialog, one card per item with its rank.
 * onCreateViewHolder builds each card in code without a layout file and tags its text views with
 * the fixed ids 101 to 104. onBindViewHolder finds the views again by those ids. The adapter only
 * reads sortingList, so the rank numbers follow the list order at bind time.
 */
package ir.melvario.bariro.driver_salon_api

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

/**
 * context and api are both the activity; api is used only for toPx.
 */
internal class PrioritySortingAdapter(
    private val context: DriverSalonApi,
    private val api: DriverSalonApi,
    private val sortingList: List<LoadItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardView = CardView(context).apply {
            // Each card is 90 dp high, with 8 dp side margins and 4 dp vertical margins.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                api.toPx(90)
            ).apply { setMargins(api.toPx(8), api.toPx(4), api.toPx(8), api.toPx(4)) }
            // Corner radius and elevation are dp values converted to pixels, because CardView
            // takes pixels.
            radius = 8 * resources.displayMetrics.density
            cardElevation = 2 * resources.displayMetrics.density
            layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        val itemLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(api.toPx(12), api.toPx(8), api.toPx(12), api.toPx(8))
            gravity = Gravity.CENTER_VERTICAL
        }
        val detailsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
            )
        }
        // Views are looked up by these ids in onBindViewHolder
        detailsLayout.addView(TextView(context).apply {
            id = 102
            textSize = 12f
            setTextColor(Color.BLACK)
            setTypeface(null, Typeface.BOLD)
        })
        detailsLayout.addView(TextView(context).apply {
            id = 103
            textSize = 10f
            setTextColor(Color.GRAY)
            maxLines = 1
        })
        detailsLayout.addView(TextView(context).apply {
            id = 104
            textSize = 10f
            setTextColor(Color.GRAY)
            maxLines = 1
        })
        itemLayout.addView(detailsLayout)
        itemLayout.addView(TextView(context).apply {
            id = 101
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.orange_dark))
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                api.toPx(35),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(api.toPx(8), 0, 0, 0) }
        })
        cardView.addView(itemLayout)
        // A plain ViewHolder is enough because each bind looks the views up by id.
        return object : RecyclerView.ViewHolder(cardView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = sortingList[position]
        val view = holder.itemView
        // findViewById returns null when an id is missing, hence the null-tolerant calls below.
        val tvPriority = view.findViewById<TextView>(101)
        val tvSrcDest = view.findViewById<TextView>(102)
        val tvCompCargo = view.findViewById<TextView>(103)
        val tvRahPrice = view.findViewById<TextView>(104)
        // Rank is 1-based: position 0 shows 1.
        tvPriority?.text = (position + 1).toString()
        tvSrcDest?.text = "${item.sourceCity ?: "--"} ← ${item.destinationCity ?: "--"}"
        tvCompCargo?.text = "شرکت: ${item.companyName ?: "--"} | کالا: ${item.packageKala ?: "--"}"
        tvRahPrice?.text = "کد رهگیری: ${item.rahgiri ?: "--"} | کرایه: ${item.price ?: "--"} تومان"
        // Tint the first rows with distinct colors, the rest white
        try {
            val colors = listOf("#E3F2FD", "#F1F8E9", "#FFF3E0", "#F3E5F5", "#E8EAF6")
            // The first five positions each get their own tint, in list order, and position 5 and
            // beyond get white. If parsing a colour throws, the card is tinted white.
            val color = if (position in colors.indices) colors[position] else "#FFFFFF"
            // A card without a background drawable is left untinted.
            view.background?.setTint(Color.parseColor(color))
        } catch (e: Exception) {
            view.background?.setTint(Color.WHITE)
        }
    }

    override fun getItemCount() = sortingList.size
}
