/*
 * Shows a dialog with a checklist of room types and hands the checked ids and titles to a listener
 * when the user confirms. newInstance stores three lists in the fragment arguments. onViewCreated
 * reads them back, builds the adapter and wires the two buttons. The adapter keeps the checked
 * items in one map, starting from the preselected ids and updated on every checkbox change, and
 * confirm reads both result lists from that map. The listener is the target fragment if it
 * implements the interface, otherwise the host activity; if neither does, confirm only dismisses.
 * onStart sizes the window.
 */
package ir.melvario.bariro.ellambar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvario.bariro.R

class MultiSelectRoomTypeDialogFragment : DialogFragment() {

    /**
     * The two lists are parallel, so index i of selectedTitles is the title of index i of
     * selectedIds.
     */
    interface MultiSelectListener {
        fun onMultiSelectConfirm(selectedIds: List<Int>, selectedTitles: List<String>)
    }

    companion object {
        const val TAG = "MultiSelectRoomTypeDialog"
        private const val ARG_ALL_TITLES = "all_titles"
        private const val ARG_ALL_IDS = "all_ids"
        private const val ARG_PRE_SELECTED_IDS = "pre_selected_ids"

        /**
         * allTitles and allIds must be parallel lists, because the adapter reads both with the
         * same position; preselected ids that are not in allIds are ignored.
         */
        fun newInstance(allTitles: ArrayList<String>, allIds: ArrayList<Int>, preSelectedIds: ArrayList<Int>): MultiSelectRoomTypeDialogFragment {
            val fragment = MultiSelectRoomTypeDialogFragment()
            val args = Bundle()
            args.putStringArrayList(ARG_ALL_TITLES, allTitles)
            args.putIntegerArrayList(ARG_ALL_IDS, allIds)
            args.putIntegerArrayList(ARG_PRE_SELECTED_IDS, preSelectedIds)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnConfirm: MaterialButton
    private lateinit var btnCancel: MaterialButton
    private lateinit var adapter: RoomTypeMultiSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_multi_select_room_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to empty lists, which gives an empty checklist with nothing
        // checked.
        val allTitles = arguments?.getStringArrayList(ARG_ALL_TITLES) ?: arrayListOf()
        val allIds = arguments?.getIntegerArrayList(ARG_ALL_IDS) ?: arrayListOf()
        val preSelectedIds = arguments?.getIntegerArrayList(ARG_PRE_SELECTED_IDS) ?: arrayListOf()

        recyclerView = view.findViewById(R.id.rv_room_types)
        btnConfirm = view.findViewById(R.id.btn_confirm_multi_select)
        btnCancel = view.findViewById(R.id.btn_cancel_multi_select)

        adapter = RoomTypeMultiSelectAdapter(allTitles, allIds, preSelectedIds)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        btnConfirm.setOnClickListener {
            // ارسال لیست‌های کامل به لیسنر
            val listener = targetFragment as? MultiSelectListener ?: activity as? MultiSelectListener
            // Both lists come from the adapter's map at click time, so unchecked items are left
            // out and the two lists stay aligned.
            listener?.onMultiSelectConfirm(adapter.getSelectedIds(), adapter.getSelectedTitles())
            dismiss()
        }

        btnCancel.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val displayMetrics = resources.displayMetrics
            // ارتفاع را به ۸۰٪ ارتفاع صفحه تنظیم می‌کنیم
            val dialogHeight = (displayMetrics.heightPixels * 0.8).toInt()

            // The width fills the screen and the height stays fixed however many rows there are,
            // so longer lists scroll inside the RecyclerView.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)
        }
    }

    class RoomTypeMultiSelectAdapter(
        private val allTitles: List<String>,
        private val allIds: List<Int>,
        preSelectedIds: List<Int>
    ) : RecyclerView.Adapter<RoomTypeMultiSelectAdapter.RoomTypeViewHolder>() {

        /**
         * Maps each checked id to its title. mutableMapOf keeps insertion order, so the keys and
         * values come out in the same order: preselected items first, then items in the order they
         * were checked. Duplicate ids collapse to one entry.
         */
        private val selectedItemsMap = mutableMapOf<Int, String>()

        init {
            preSelectedIds.forEach { id ->
                val index = allIds.indexOf(id)
                if (index != -1) {
                    selectedItemsMap[id] = allTitles[index]
                }
            }
        }

        /**
         * Each call returns a new list copied from the map's current state.
         */
        fun getSelectedIds(): List<Int> = selectedItemsMap.keys.toList()
        fun getSelectedTitles(): List<String> = selectedItemsMap.values.toList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomTypeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_room_type_checkbox, parent, false)
            return RoomTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: RoomTypeViewHolder, position: Int) {
            val title = allTitles[position]
            // allIds must be at least as long as allTitles, since the item count comes from
            // allTitles.
            val id = allIds[position]

            holder.checkBox.text = title
            // Detach the listener of a recycled holder so setting the state doesn't alter another item
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = selectedItemsMap.containsKey(id)

            // The lambda captures this row's id and title. Unchecking removes the entry, so
            // checking it again moves it to the end of the result order.
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selectedItemsMap[id] = title else selectedItemsMap.remove(id)
            }
        }

        override fun getItemCount(): Int = allTitles.size

        class RoomTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkBox: CheckBox = itemView.findViewById(R.id.checkbox_room_type_item)
        }
    }
}
