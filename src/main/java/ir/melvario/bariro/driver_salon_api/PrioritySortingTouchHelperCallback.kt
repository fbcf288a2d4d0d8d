/*
 * Lets the user reorder loads by dragging rows up or down, with swiping turned off by the zero
 * swipe flags. Each drag step swaps two entries in the mutable list the adapter also shows, so the
 * caller can read that list afterwards to get the new order.
 */
package ir.melvario.bariro.driver_salon_api

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class PrioritySortingTouchHelperCallback(
    private val sortingList: MutableList<LoadItem>,
    private val sortingAdapter: RecyclerView.Adapter<*>
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    0
) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        if (fromPos != RecyclerView.NO_POSITION && toPos != RecyclerView.NO_POSITION) {
            // Dragging position 2 onto 3 turns [A, B, C, D] into [A, B, D, C].
            Collections.swap(sortingList, fromPos, toPos)
            sortingAdapter.notifyItemMoved(fromPos, toPos)
            // Rebinds every row after each swap, not just the two that moved.
            sortingAdapter.notifyItemRangeChanged(0, sortingList.size)
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
