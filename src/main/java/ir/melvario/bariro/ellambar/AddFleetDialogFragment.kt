/*
 * Dialog that collects one vehicle type and one or more room types for a fleet entry, then reports
 * them to a listener. Vehicle types are loaded from a remote endpoint as soon as the view exists.
 * Choosing a type, by hand or automatically when only one valid type comes back, clears any
 * room-type state and requests the room types for that id. Room types are picked in a separate
 * multi-select dialog, whose result comes back through onMultiSelectConfirm. Confirm passes the
 * values on only when a vehicle id and at least one room id are both held.
 */
package ir.melvario.bariro.ellambar

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import ir.melvario.bariro.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements MultiSelectListener so the room-type picker can hand its selection back to this
 * dialog.
 */
class AddFleetDialogFragment : DialogFragment() , MultiSelectRoomTypeDialogFragment.MultiSelectListener {

    /**
     * Callback for the host; it receives the chosen vehicle title and id, plus the room titles and
     * ids as parallel lists in the order the picker returned them.
     */
    interface AddFleetDialogListener {
        fun onFleetConfirmed(
            vehicleTypeTitle: String?,
            vehicleTypeId: Int?,
            roomTypeTitles: List<String>,
            roomTypeIds: List<Int>
        )
    }

    /**
     * Resolved in onAttach and cleared in onDetach; when it is null, confirming just closes the
     * dialog without reporting anything.
     */
    private var listener: AddFleetDialogListener? = null

    private lateinit var vehicleTypeACTV: AutoCompleteTextView
    private lateinit var roomTypeET: TextInputEditText
    private var finalVehicleTypeTitle: String? = null
    /**
     * Null until a vehicle type with a known id is chosen; room-type responses are compared
     * against it so only those for the current choice are applied.
     */
    private var currentSelectedVehicleTypeId: Int? = null


    private val vehicleTypeTitles = mutableListOf<String>()
    /**
     * Maps each listed vehicle title to its id; if two valid entries share a title, the later id
     * replaces the earlier one.
     */
    private val vehicleTypeIdMap = mutableMapOf<String, Int>()

    private val availableRoomTypeTitles = mutableListOf<String>()
    /**
     * Insertion-ordered (mutableMapOf gives a LinkedHashMap), so its values line up index by index
     * with availableRoomTypeTitles when both are passed to the picker.
     */
    private val availableRoomTypeIdMap = mutableMapOf<String, Int>()
    /**
     * The current room-type choice; replaced wholesale by onMultiSelectConfirm and emptied
     * whenever the vehicle type changes or new room types arrive.
     */
    private val selectedRoomTypeIds = mutableListOf<Int>()
    private val selectedRoomTypeTitles = mutableListOf<String>()

    /**
     * Created on first use, which is the initial fetch in onViewCreated; every request carries TAG
     * so they can be cancelled together.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(requireContext()) }

    /**
     * Decides which response key is read ("vehicle_types" or "room_types") and whether a failure
     * resets the room-type field.
     */
    enum class FetchContext {
        INITIAL_LOAD, VEHICLE_TYPE_SELECTED
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred; the host activity is tried only when the parent does
        // not implement the interface.
        listener = (parentFragment as? AddFleetDialogListener) ?: (context as? AddFleetDialogListener)
        if (listener == null) {
            Log.w(TAG, "$context or parentFragment must implement AddFleetDialogListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_add_fleet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vehicleTypeACTV = view.findViewById(R.id.add_navgan_type)
        roomTypeET = view.findViewById(R.id.add_takhliye_type)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btn_dialog_cancel_fleet)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btn_confirm_navgan_dialog)

        // Placeholders are set before the request is queued, so the fields show a disabled loading
        // state until the response replaces them.
        setInitialStatesForDropDowns()
        fetchFleetData(FetchContext.INITIAL_LOAD)
        setupClickListeners()

        btnCancel.setOnClickListener { dismiss() }

        btnConfirm.setOnClickListener {

            // Builds one message naming every missing choice; trim drops the trailing newline
            // after the last item.
            if (currentSelectedVehicleTypeId == null || selectedRoomTypeIds.isEmpty()) {
                var erromsg = "لطفا موارد زیر را انتخاب کنید:\n"
                if (currentSelectedVehicleTypeId == null) erromsg += "- نوع وسیله نقلیه\n"
                if (selectedRoomTypeIds.isEmpty()) erromsg +=  "- نوع اتاق بار\n"
                Toast.makeText(requireContext(), erromsg.trim(), Toast.LENGTH_LONG).show()

            } else {
                 // The room lists handed over are this fragment's own mutable fields, passed
                 // directly.
                 listener?.onFleetConfirmed(finalVehicleTypeTitle, currentSelectedVehicleTypeId,
                    selectedRoomTypeTitles,selectedRoomTypeIds)

                dismiss()
            }
        }
    }

    private fun setInitialStatesForDropDowns() {
        populateAutoCompleteWithItems(
            vehicleTypeACTV,
            listOf(getString(R.string.loading_data_placeholder, "نوع وسیله")),
            "نوع وسیله نقلیه",
            getString(R.string.loading_data_placeholder, "نوع وسیله"),
            false
        )
        // The room-type field stays disabled until a vehicle type is chosen and its room types
        // load.
        roomTypeET.setText(getString(R.string.select_first_placeholder, "نوع وسیله"))
        roomTypeET.hint = "نوع اتاق بار"
        roomTypeET.isEnabled = false
    }

    /**
     * Rejects null or blank text and any text containing one of five fixed phrases, so status
     * messages shown in the fields never count as a real title; server titles are checked the same
     * way before they get an id.
     */
    private fun isValidChoice(item: String?): Boolean {
        return !item.isNullOrBlank() &&
                !item.contains("ابتدا", ignoreCase = true) &&
                !item.contains("یافت نشد", ignoreCase = true) &&
                !item.contains("بارگیری", ignoreCase = true) &&
                !item.contains("داده ای برای", ignoreCase = true) &&
                !item.contains("قابل استفاده نیست", ignoreCase = true)
    }

    private fun setupClickListeners() {
        // The clicked text is looked up in vehicleTypeIdMap; an entry listed without an id yields
        // null, which clears the vehicle choice.
        vehicleTypeACTV.setOnItemClickListener { parent, _, position, _ ->
            val selectedTitle = parent.getItemAtPosition(position) as? String
            val newId = selectedTitle?.let { vehicleTypeIdMap[it] }
            // Picking the item that is already selected changes nothing and sends no new request.
            if (newId != currentSelectedVehicleTypeId) {
                currentSelectedVehicleTypeId = newId
                finalVehicleTypeTitle =if (isValidChoice(selectedTitle)) selectedTitle else null
                Log.d(TAG, "Vehicle Type Selected: $finalVehicleTypeTitle (ID: $currentSelectedVehicleTypeId)")
                // Room-type state is reset before the fetch, so a slow or failed request never
                // leaves choices from the previous vehicle type.
                resetRoomTypeSelection()
                if (isValidChoice(finalVehicleTypeTitle)) {
                    fetchFleetData(FetchContext.VEHICLE_TYPE_SELECTED, currentSelectedVehicleTypeId)
                }
            }
        }

        roomTypeET.setOnClickListener {
            // Opens the picker only once room types have loaded; otherwise the toast says whether
            // the vehicle type is still missing or no room types were found for it.
            if (roomTypeET.isEnabled && availableRoomTypeTitles.isNotEmpty()) {
                // Passes copies of the titles, the ids in the same order, and the current
                // selection.
                val dialogFragment = MultiSelectRoomTypeDialogFragment.newInstance(
                    ArrayList(availableRoomTypeTitles),
                    ArrayList(availableRoomTypeIdMap.values.toList()),
                    ArrayList(selectedRoomTypeIds)
                )
                dialogFragment.setTargetFragment(this@AddFleetDialogFragment, 0)
                dialogFragment.show(parentFragmentManager, "MultiSelectRoomTypeDialog")
            } else if (currentSelectedVehicleTypeId == null) {
                Toast.makeText(requireContext(), "لطفا ابتدا نوع وسیله نقلیه را انتخاب کنید.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "داده\u200cای برای نوع اتاق بار یافت نشد.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Without a positive id the base URL is requested with no query; with id 7 the URL ends in
     * "?vehicle_type_id=7". Both contexts use this one endpoint.
     */
    private fun fetchFleetData(context: FetchContext, vehicleTypeId: Int? = null) {
        val baseUrl ="https://backend.example/api/php/company/add_bar_navgan_check.php"
        val paramsList = mutableListOf<String>()

        if (vehicleTypeId != null && vehicleTypeId > 0) {
            paramsList.add("vehicle_type_id=$vehicleTypeId")
        }
        val finalUrl = if (paramsList.isNotEmpty()) {
            "$baseUrl?${paramsList.joinToString("&")}"
        } else {
            baseUrl
        }

        Log.d(TAG, "Fetching URL: $finalUrl (Context: $context)")

        // Volley delivers both callbacks on the main thread, so they update the views directly.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, finalUrl, null,
            { response ->
                Log.d(TAG, "API Response for $context: $response")
                try {
                    when (context) {
                        FetchContext.INITIAL_LOAD -> {
                            if (response.has("vehicle_types")) {
                                populateAutoCompleteFromJson(response.optJSONArray("vehicle_types"), vehicleTypeTitles, vehicleTypeIdMap, vehicleTypeACTV, "نوع وسیله نقلیه")
                            }
                        }
                        FetchContext.VEHICLE_TYPE_SELECTED -> {
                            // Applies room types only if the id this request was made for is still
                            // the current one; a response for an earlier choice is dropped.
                            if (response.has("room_types") && vehicleTypeId == currentSelectedVehicleTypeId) {
                                populateRoomTypeOptionsFromJson(response.optJSONArray("room_types"))
                            }

                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing fleet data JSON for $context", e)
                    Toast.makeText(requireContext(), "خطا در پردازش اطلاعات", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Log.e(TAG, "Volley Error for $context: $finalUrl", error)
                // On an initial-load failure the vehicle field keeps its disabled loading
                // placeholder; on a room-type failure for the current choice the field is disabled
                // and the available options are emptied.
                handleVolleyError(error, "خطا در دریافت اطلاعات ناوگان ($context)")
                when (context) {
                    FetchContext.VEHICLE_TYPE_SELECTED -> if (vehicleTypeId == currentSelectedVehicleTypeId) {
                        roomTypeET.setText(getString(R.string.no_data_placeholder_for, "نوع اتاق بار"))
                        roomTypeET.isEnabled = false; availableRoomTypeTitles.clear(); availableRoomTypeIdMap.clear()
                    }
                    else -> {}
                }
            }
        )
        // The tag that cancelAll in onDestroyView matches.
        jsonObjectRequest.tag = TAG
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * Rebuilds the given title list and id map from an array of id/title objects, then refreshes
     * the dropdown. Entries with a positive id and a valid title are selectable, while other
     * non-blank titles are still listed but get no id. If nothing is selectable, a no-data
     * placeholder is added and the field is disabled.
     */
    private fun populateAutoCompleteFromJson(
        jsonArray: JSONArray?,
        titlesList: MutableList<String>,
        currentIdMap: MutableMap<String, Int>,
        autoCompleteTextView: AutoCompleteTextView,
        hint: String,
        isEnabledAfterPopulation: Boolean = true
    ) {
        titlesList.clear()
        currentIdMap.clear()
        var enableDropDown = false
        val displayTitlesForAdapter = mutableListOf<String>()
        var foundValidItemForAutoSelection = false
        var autoSelectedTitle: String? = null

        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                jsonObject?.let {
                    val id = it.optInt("id", 0)
                    val title = it.optString("title", "").trim()
                    // Example: [{id:3,title:"A"},{id:0,title:"B"}] lists A and B, but only A gets
                    // an id.
                    if (id > 0 && isValidChoice(title)) {
                        displayTitlesForAdapter.add(title)
                        titlesList.add(title)
                        currentIdMap[title] = id
                        enableDropDown = true
                        // True only while exactly one listed title has an id; with the size check
                        // below, auto-selection happens only when the array yields a single listed
                        // title and that title is selectable.
                        foundValidItemForAutoSelection = displayTitlesForAdapter.count { currentIdMap.containsKey(it) } == 1
                        if (foundValidItemForAutoSelection && displayTitlesForAdapter.size == 1) autoSelectedTitle = title
                    } else if (title.isNotBlank()) {
                        displayTitlesForAdapter.add(title)
                    }
                }
            }
        }

        // Example: one selectable entry with isEnabledAfterPopulation true leaves the field
        // enabled, with that title as its text.
        val finalEnabledState = isEnabledAfterPopulation && enableDropDown
        var textToSetOnACTV = ""

        // When titles were listed but none got an id, the placeholder is appended after them and
        // the field is disabled.
        if (displayTitlesForAdapter.isEmpty() || !enableDropDown) {
            val placeholder = getString(R.string.no_data_placeholder_for, hint)
            displayTitlesForAdapter.add(placeholder)
            textToSetOnACTV = placeholder
        } else if (foundValidItemForAutoSelection && displayTitlesForAdapter.size == 1 && autoSelectedTitle != null) {
            textToSetOnACTV = autoSelectedTitle
        }

        populateAutoCompleteWithItems(autoCompleteTextView, displayTitlesForAdapter, hint, textToSetOnACTV, finalEnabledState)

        // A single valid entry is selected automatically
        if (finalEnabledState && foundValidItemForAutoSelection && displayTitlesForAdapter.size == 1 && autoSelectedTitle != null) {
            Log.d(TAG, "Auto-selected $hint: $autoSelectedTitle (ID: ${currentIdMap[autoSelectedTitle]})")
            // Auto-selection sets the vehicle fields directly, because setText does not fire the
            // item click listener, and then starts the same room-type request the click path would
            // send. Only the vehicle field's id is handled.
            when (autoCompleteTextView.id) {
                R.id.add_navgan_type -> {
                    currentSelectedVehicleTypeId = currentIdMap[autoSelectedTitle]
                    finalVehicleTypeTitle = autoSelectedTitle
                    resetRoomTypeSelection()
                    fetchFleetData(FetchContext.VEHICLE_TYPE_SELECTED, currentSelectedVehicleTypeId)
                }
             }
        }
    }

    /**
     * Rebuilds the room-type options and discards any previous selection; a title seen twice keeps
     * its first id, and later duplicates are skipped.
     */
    private fun populateRoomTypeOptionsFromJson(jsonArray: JSONArray?) {
        availableRoomTypeTitles.clear()
        availableRoomTypeIdMap.clear()
        selectedRoomTypeIds.clear()
        selectedRoomTypeTitles.clear()
        var enableRoomTypeDropDown = false
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                jsonObject?.let {
                    val id = it.optInt("id", 0)
                    val title = it.optString("title", "").trim()
                    if (id > 0 && isValidChoice(title) && !availableRoomTypeIdMap.containsKey(title)) {
                        availableRoomTypeTitles.add(title)
                        availableRoomTypeIdMap[title] = id
                        enableRoomTypeDropDown = true
                    }
                }
            }
        }
        // Enabled with the "nothing selected" text when at least one valid room type arrived;
        // otherwise disabled with the no-data placeholder.
        if (enableRoomTypeDropDown) {
            roomTypeET.setText("هیچ موردی انتخاب نشده است")
            roomTypeET.isEnabled = true
        } else {
            roomTypeET.setText(getString(R.string.no_data_placeholder_for, "نوع اتاق بار"))
            roomTypeET.isEnabled = false
        }
        Log.d(TAG, "Available Room Types: ${availableRoomTypeTitles.joinToString()}")
    }

    /**
     * Installs a fresh ArrayAdapter on every call, so earlier items are fully replaced.
     */
    private fun populateAutoCompleteWithItems(
        autoCompleteTextView: AutoCompleteTextView,
        items: List<String>,
        hint: String,
        textToSet: String,
        enabled: Boolean
    ) {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, items)
        autoCompleteTextView.setAdapter(adapter)
        autoCompleteTextView.hint = hint
        autoCompleteTextView.isEnabled = enabled
        // Passing false keeps the dropdown from filtering to the new text, so all items remain
        // listed.
        autoCompleteTextView.setText(textToSet, false)
        Log.d(TAG, "Updating ACTV ${resources.getResourceEntryName(autoCompleteTextView.id)}: items=${items.joinToString()}, enabled=$enabled, textSet='$textToSet'")
    }

    /**
     * Empties both the choice and the options, returning the field to its disabled state that asks
     * for a vehicle type first; called before each room-type request.
     */
    private fun resetRoomTypeSelection() {
        selectedRoomTypeIds.clear()
        selectedRoomTypeTitles.clear()
        availableRoomTypeTitles.clear()
        availableRoomTypeIdMap.clear()
        roomTypeET.setText(getString(R.string.select_first_placeholder, "نوع وسیله"))
        roomTypeET.isEnabled = false
    }

    /**
     * Replaces the previous selection rather than merging with it; an empty result keeps the field
     * enabled but shows the "nothing selected" text, and confirm then fails validation.
     */
    override fun onMultiSelectConfirm(selectedIds: List<Int>, selectedTitles: List<String>) {
        selectedRoomTypeIds.clear() // پاک کردن گزینه‌های قبلی برای جایگزینی
        selectedRoomTypeTitles.clear()
        selectedRoomTypeIds.addAll(selectedIds)
        selectedRoomTypeTitles.addAll(selectedTitles)

        if (selectedTitles.isNotEmpty()) {
            roomTypeET.setText(selectedTitles.joinToString(", "))
        } else {
            roomTypeET.setText("هیچ موردی انتخاب نشده است")
        }
        Log.d(TAG, "Selected Room Types (IDs): $selectedRoomTypeIds, Titles: $selectedRoomTypeTitles")
    }

    /**
     * Prefers a message from the server: "message" first, then "error_message", then
     * defaultMessage.
     */
    private fun handleVolleyError(error: VolleyError, defaultMessage: String) {
        var userMessage: String
        try {
            // With no network response the body is empty; the JSONObject constructor then throws,
            // as it does for any non-JSON body, and the catch falls back to the error's own
            // message or defaultMessage.
            val responseBody = (error.networkResponse?.data ?: ByteArray(0)).toString(Charsets.UTF_8)
            val jsonError = JSONObject(responseBody)
            userMessage = jsonError.optString("message", jsonError.optString("error_message", defaultMessage))
        } catch (e: Exception) {
            Log.e(TAG, "Volley error parsing failed: ", e)
            userMessage = error.message ?: defaultMessage
        }
        Toast.makeText(requireContext(), userMessage, Toast.LENGTH_LONG).show()
        Log.e(TAG, "$defaultMessage: $userMessage", error)
    }
    /**
     * Done in onStart because the dialog window exists by then; it makes the dialog full width,
     * with its height wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Cancels pending requests before the views go away, so no later callback touches roomTypeET
     * or the dropdown.
     */
    override fun onDestroyView() {
        requestQueue.cancelAll(TAG)
        super.onDestroyView()
    }

    /**
     * Stops the queue's dispatch threads once the fragment itself is finished.
     */
    override fun onDestroy() {
        requestQueue.stop()
        super.onDestroy()
    }

    /**
     * Drops the host reference so a detached dialog keeps no link to it.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        const val TAG = "AddFleetDialogFragment"
    }
}
