/*
 * Drives four chained dropdowns for registering a vehicle: vehicle type, discharge room, loading
 * type and rear room door, each filled from a JSON array fetched with Volley.
 * initializeAutoCompletes must run first, since it binds the lateinit views that every other
 * method touches. It then shows placeholders and starts the vehicle type and loading type requests
 * in parallel. Picking a vehicle type fetches its discharge rooms, picking a room unlocks the
 * loading types already loaded, and picking loading type id 1 fetches the rear room doors. Each
 * list keeps a prompt at index 0, the public callbacks fire only for picks past it, and re-picking
 * an earlier field resets the fields after it.
 */
package ir.melvario.bariro.navgan

import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.Volley

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONObject

/**
 * The views' listeners and Volley's response callbacks both run on the main thread, so the lists
 * and the sequence counter below are read and written without locking.
 */
class AutoCompleteNavganRegister(private val context: Context) {

    // متغیرهای اصلی
    private val vehicleTypeList = mutableListOf<String>()
    /**
     * Maps each vehicle title to its server id. A repeated title keeps the last id, while indexOf
     * finds its first row, so both rows resolve to that last id.
     */
    private val vehicleTypeIdMap = mutableMapOf<String, Int>()
    /**
     * Holds only room titles, prompt first; rooms carry no id, so the room callback receives the
     * title.
     */
    private val dischargeRoomList = mutableListOf<String>()
    /**
     * Filled once at start-up but shown only after a discharge room is picked, when the room
     * listener hands this same list to the loading type field.
     */
    private val loadingTypeList = mutableListOf<String>()
    private val rearRoomDoorList = mutableListOf<String>()
    /**
     * Title-to-id map for loading types; the id decides whether rear doors are fetched, which
     * happens only for id 1.
     */
    private val loadingTypeIdMap = mutableMapOf<String, Int>()
    /**
     * Generation counter for discharge room requests: each request captures a new value, and its
     * reply is used only if the counter has not moved since. Example: pick type A (seq 1), then
     * type B (seq 2), and A's late reply sees 1 != 2 and is dropped. Picking the prompt bumps it
     * as well, so B's reply is dropped too.
     */
    private var dischargeRequestSeq = 0
    /**
     * Built on the first add, which is the vehicle type request queued by loadInitialData.
     */
    private val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    // ویوهای AutoCompleteTextView
    private lateinit var vehicleTypeAutoComplete: AutoCompleteTextView
    private lateinit var dischargeRoomTypeAutoComplete: AutoCompleteTextView
    private lateinit var loadingTypeAutoComplete: AutoCompleteTextView
    private lateinit var rearRoomDoorAutoComplete: AutoCompleteTextView

    // Callbackهای مربوط به انتخاب‌ها
    var onVehicleTypeSelected: ((Int, String) -> Unit)? = null
    /**
     * Set by the caller, and each one may be null. The vehicle and loading type callbacks get the
     * server id and the title, while the room and door callbacks get only the title.
     */
    var onDischargeRoomSelected: ((String) -> Unit)? = null
    var onLoadingTypeSelected: ((Int, String) -> Unit)? = null
    var onRearRoomDoorSelected: ((String) -> Unit)? = null

    /**
     * مقداردهی اولیه AutoCompleteها
     */
    fun initializeAutoCompletes(
        vehicleType: AutoCompleteTextView,
        dischargeRoomType: AutoCompleteTextView,
        loadingType: AutoCompleteTextView,
        rearRoomDoor: AutoCompleteTextView
    ) {
        // All four views must be bound here before setupInitialState runs, because it reads every
        // lateinit field.
        this.vehicleTypeAutoComplete = vehicleType
        this.dischargeRoomTypeAutoComplete = dischargeRoomType
        this.loadingTypeAutoComplete = loadingType
        this.rearRoomDoorAutoComplete = rearRoomDoor

        // Placeholders are set before the requests are queued; the replies arrive later on the
        // main thread and replace them.
        setupInitialState()
        loadInitialData()
    }

    /**
     * Only the vehicle type field starts enabled, and each placeholder is a single row, so the
     * click listener from setupAutoComplete never opens any of them.
     */
    private fun setupInitialState() {
        // تنظیم اولیه همه AutoCompleteها
        setupAutoComplete(vehicleTypeAutoComplete,
            listOf("در حال بارگذاری..."), "نوع وسیله نقلیه", true)
        setupAutoComplete(dischargeRoomTypeAutoComplete,
            listOf("ابتدا نوع خودرو را انتخاب کنید"), "نوع اتاق تخلیه", false)
        setupAutoComplete(loadingTypeAutoComplete,
            listOf("ابتدا اتاق تخلیه را انتخاب کنید"), "نوع بارگیر", false)
        setupAutoComplete(rearRoomDoorAutoComplete,
            listOf("ابتدا نوع بارگیر را انتخاب کنید"), "درب اتاق عقب (مخصوص کمپرسی)", false)
    }

    /**
     * Neither list depends on a pick, so both are requested together; discharge rooms and rear
     * doors wait for a selection.
     */
    private fun loadInitialData() {
        loadVehicleTypes()
        loadLoadingTypes()
    }

    /**
     * تابع کمکی برای تنظیم AutoCompleteها
     */
    private fun setupAutoComplete(
        autoComplete: AutoCompleteTextView,
        items: List<String>,
        hint: String = "",
        enabled: Boolean = true
    ) {
        // A fresh adapter is built on every call, so calling this again on a field swaps its whole
        // content. Row 0 is always the prompt or a placeholder.
        val adapter = ArrayAdapter(
            context,
            android.R.layout.simple_dropdown_item_1line,
            items
        )

        autoComplete.setAdapter(adapter)
        autoComplete.hint = hint
        autoComplete.isEnabled = enabled

        // Replaces any earlier click listener. enabled is the flag captured at setup time, while
        // items.size is read at click time, so a one-row placeholder or message never opens the
        // dropdown.
        autoComplete.setOnClickListener {
            if (items.size > 1 && enabled) {
                autoComplete.showDropDown()
            }
        }
    }

    // ========== بخش مدیریت نوع وسیله نقلیه ==========
    private fun loadVehicleTypes() {
        // Expects a JSON array of objects, each with an int id and a string title.
        val url = "https://backend.example/api/php/register_navgan/spiner_navgan_type.php"

        val request = JsonArrayRequest(Request.Method.GET, url, null,
            { response -> processVehicleTypesResponse(response) },
            { error -> handleVehicleTypesError(error) }
        )

        requestQueue.add(request)
    }

    private fun processVehicleTypesResponse(response: JSONArray) {
        vehicleTypeList.clear()
        vehicleTypeIdMap.clear()
        // Index 0 is always a prompt row. The item listeners skip it and look the picked title up in
        // this list.
        vehicleTypeList.add("انتخاب نوع خودرو")

        // An entry missing id or title is logged and skipped. A title is added only when both
        // reads succeed, so the list rows and map keys stay in step.
        for (i in 0 until response.length()) {
            try {
                val item = response.getJSONObject(i)
                val id = item.getInt("id")
                val title = item.getString("title")
                vehicleTypeList.add(title)
                vehicleTypeIdMap[title] = id
            } catch (e: org.json.JSONException) {
                Log.e("API", "Error parsing vehicle type $i", e)
            }
        }

        // Keeps the field as locked or open as it is (RegisterNavganEdite locks unnamed fields).
        setupAutoComplete(vehicleTypeAutoComplete, vehicleTypeList,
            "نوع وسیله نقلیه", vehicleTypeAutoComplete.isEnabled)

        // Set again on every successful load, replacing the previous listener.
        vehicleTypeAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            // position counts in the list as filtered by what was typed; index is in the full list.
            val index = vehicleTypeList.indexOf(parent.getItemAtPosition(position))
            // index is -1 when the picked text is not in the list and 0 for the prompt; both cases
            // go to the reset branch.
            if (index > 0) {
                val vehicleTypeId = vehicleTypeIdMap[vehicleTypeList[index]]
                val vehicleTitle = vehicleTypeList[index]

                if (vehicleTypeId != null) {
                    loadDischargeRooms(vehicleTypeId)
                    setupAutoComplete(dischargeRoomTypeAutoComplete,
                        listOf("در حال بارگذاری..."), "نوع اتاق تخلیه", true)

                    resetDependentAutoCompletes()
                    onVehicleTypeSelected?.invoke(vehicleTypeId, vehicleTitle)
                }
            } else {
                // Bumping the counter voids any discharge room reply still in flight before the
                // fields are cleared.
                dischargeRequestSeq++
                resetAllDependentAutoCompletes()
            }
        }
    }

    /**
     * Locks loading type and rear door with one-row hints; the discharge room field is left to the
     * caller.
     */
    private fun resetDependentAutoCompletes() {
        // ریست AutoCompleteهای وابسته (نه اتاق تخلیه)
        setupAutoComplete(loadingTypeAutoComplete,
            listOf("ابتدا اتاق تخلیه را انتخاب کنید"), "نوع بارگیر", false)
        setupAutoComplete(rearRoomDoorAutoComplete,
            listOf("ابتدا نوع بارگیر را انتخاب کنید"), "درب اتاق عقب (مخصوص کمپرسی)", false)
    }

    /**
     * Used when no real vehicle type is picked, so the discharge room field is cleared as well.
     */
    private fun resetAllDependentAutoCompletes() {
        // ریست همه AutoCompleteهای وابسته (شامل اتاق تخلیه)
        clearDischargeRooms()
        resetDependentAutoCompletes()
    }

    // ========== بخش مدیریت اتاق‌های تخلیه ==========
    private fun loadDischargeRooms(vehicleTypeId: Int) {
        val url = "https://backend.example/api/php/register_navgan/spiner_otagh_back.php?navgan_type_id=$vehicleTypeId"
        // The pre-increment gives this request a number that no earlier request had. Both
        // listeners compare it with the counter at reply time.
        val seq = ++dischargeRequestSeq

        val request = JsonArrayRequest(Request.Method.GET, url, null,
            { response -> if (seq == dischargeRequestSeq) processDischargeRoomsResponse(response) },
            { error -> if (seq == dischargeRequestSeq) handleDischargeRoomsError(error) }
        )

        requestQueue.add(request)
    }

    /**
     * Rebuilds the room list from the otagh_title fields; it is called only when the reply's
     * number still matches the counter.
     */
    private fun processDischargeRoomsResponse(response: JSONArray) {
        dischargeRoomList.clear()
        dischargeRoomList.add("انتخاب اتاق تخلیه")

        for (i in 0 until response.length()) {
            try {
                val item = response.getJSONObject(i)
                dischargeRoomList.add(item.getString("otagh_title"))
            } catch (e: org.json.JSONException) {
                Log.e("API", "Error parsing discharge room $i", e)
            }
        }

        // size > 1 means at least one real room besides the prompt.
        if (dischargeRoomList.size > 1) {
            setupAutoComplete(dischargeRoomTypeAutoComplete, dischargeRoomList,
                "نوع اتاق تخلیه", true)

            // Picking a room always reopens loading type with the whole list loaded at start and
            // locks the rear door again, so the loading type choice has to be made again.
            dischargeRoomTypeAutoComplete.setOnItemClickListener { parent, _, position, _ ->
                val index = dischargeRoomList.indexOf(parent.getItemAtPosition(position))
                if (index > 0) {
                    setupAutoComplete(loadingTypeAutoComplete, loadingTypeList,
                        "نوع بارگیر", true)
                    setupAutoComplete(rearRoomDoorAutoComplete,
                        listOf("ابتدا نوع بارگیر را انتخاب کنید"), "درب اتاق عقب (مخصوص کمپرسی)", false)

                    onDischargeRoomSelected?.invoke(dischargeRoomList[index])
                } else {
                    resetDependentAutoCompletes()
                }
            }
        } else {
            handleEmptyDischargeRooms()
        }
    }

    /**
     * Reached when the array was empty or every entry failed to parse; loading type and rear door
     * stay locked.
     */
    private fun handleEmptyDischargeRooms() {
        setupAutoComplete(dischargeRoomTypeAutoComplete,
            listOf("هیچ داده‌ای یافت نشد"), "نوع اتاق تخلیه", false)
        resetDependentAutoCompletes()
    }

    // ========== بخش مدیریت نوع بارگیر ==========
    private fun loadLoadingTypes() {
        val url = "https://backend.example/api/php/register_navgan/spiner_takhliye_type.php"

        val request = JsonArrayRequest(Request.Method.GET, url, null,
            { response -> processLoadingTypesResponse(response) },
            { error -> handleLoadingTypesError(error) }
        )

        requestQueue.add(request)
    }

    /**
     * Parses the same way as the vehicle types, but the field stays disabled until a discharge
     * room is picked.
     */
    private fun processLoadingTypesResponse(response: JSONArray) {
        loadingTypeList.clear()
        loadingTypeIdMap.clear()
        loadingTypeList.add("انتخاب نوع بارگیر")

        for (i in 0 until response.length()) {
            try {
                val item = response.getJSONObject(i)
                val id = item.getInt("id")
                val title = item.getString("title")
                loadingTypeList.add(title)
                loadingTypeIdMap[title] = id
            } catch (e: org.json.JSONException) {
                Log.e("API", "Error parsing loading type $i", e)
            }
        }

        setupAutoComplete(loadingTypeAutoComplete, loadingTypeList,
            "نوع بارگیر", false)

        loadingTypeAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            val index = loadingTypeList.indexOf(parent.getItemAtPosition(position))
            if (index > 0) {
                val loadingTypeId = loadingTypeIdMap[loadingTypeList[index]]
                val loadingTitle = loadingTypeList[index]

                // Only loading type id 1 has rear doors; any other id, or a missing one, locks
                // that field.
                when (loadingTypeId) {
                    1 -> { // فقط برای این نوع، درب‌های اتاق عقب بارگذاری می‌شوند
                        loadRearRoomDoors(loadingTypeId)
                        setupAutoComplete(rearRoomDoorAutoComplete,
                            listOf("در حال بارگذاری..."),
                            "درب اتاق عقب (مخصوص کمپرسی)", true)
                    }
                    else -> {
                        clearRearRoomDoors() // درب اتاق عقب فعال نشه
                    }
                }

                // Fires for every real pick, passing -1 when the title has no id in the map.
                onLoadingTypeSelected?.invoke(loadingTypeId ?: -1, loadingTitle)
            } else {
                clearRearRoomDoors()
            }
        }
    }

    // ========== بخش مدیریت درب اتاق عقب ==========
    private fun loadRearRoomDoors(takhliyeTypeId: Int) {
        val url = "https://backend.example/api/php/register_navgan/spiner_kompres_darb.php?takhliye_type_id=$takhliyeTypeId"

        // Subclassed so the body is read as UTF-8 and, when it is not an array, turned into an
        // error the listener can read.
        val request = object : JsonArrayRequest(Request.Method.GET, url, null,
            { response -> processRearRoomDoorsResponse(response) },
            { error -> handleRearRoomDoorsError(error) }
        ) {
            override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONArray> {
                return try {
                    // A null response decodes as an empty string, which fails the array parse and
                    // goes to parseErrorResponse.
                    val jsonString = String(response?.data ?: ByteArray(0), Charsets.UTF_8)
                    Response.success(JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response))
                } catch (e: org.json.JSONException) {
                    parseErrorResponse(response, e)
                }
            }
        }

        requestQueue.add(request)
    }

    /**
     * Each row's title comes from dar_type when that key is present, else from title, else from a
     * fixed fallback. Entries that are not objects are logged and skipped.
     */
    private fun processRearRoomDoorsResponse(response: JSONArray) {
        rearRoomDoorList.clear()
        rearRoomDoorList.add("انتخاب درب اتاق عقب")

        for (i in 0 until response.length()) {
            try {
                val item = response.getJSONObject(i)
                val title = when {
                    item.has("dar_type") -> item.getString("dar_type")
                    else -> item.optString("title", "نامشخص")
                }
                rearRoomDoorList.add(title)
            } catch (e: org.json.JSONException) {
                Log.e("API", "Error parsing item at index $i", e)
            }
        }

        // With no real door, a toast says so and the field is locked.
        if (rearRoomDoorList.size > 1) {
            setupAutoComplete(rearRoomDoorAutoComplete, rearRoomDoorList,
                "درب اتاق عقب (مخصوص کمپرسی)", true)

            // No field depends on the door, so a prompt pick does nothing.
            rearRoomDoorAutoComplete.setOnItemClickListener { parent, _, position, _ ->
                val index = rearRoomDoorList.indexOf(parent.getItemAtPosition(position))
                if (index > 0) {
                    onRearRoomDoorSelected?.invoke(rearRoomDoorList[index])
                }
            }
        } else {
            handleEmptyRearRoomDoors()
        }
    }

    /**
     * Leaves one disabled "unusable" row rather than an empty list, so the field still shows why
     * it is locked.
     */
    private fun clearRearRoomDoors() {
        // پاک کردن لیست و فعال نکردن فیلد
        rearRoomDoorList.clear()

        // غیرفعال کردن فیلد
        rearRoomDoorAutoComplete.isEnabled = false
        rearRoomDoorAutoComplete.isClickable = false

        // یک گزینه غیرفعال نمایش بده
        rearRoomDoorList.add("غیر قابل استفاده")

        setupAutoComplete(rearRoomDoorAutoComplete,
            rearRoomDoorList,
            "درب اتاق عقب (مخصوص کمپرسی)",
            false) // false = غیرفعال
    }

    /**
     * Resets the room list to the "pick a vehicle type first" hint and locks the field.
     */
    private fun clearDischargeRooms() {
        dischargeRoomList.clear()
        dischargeRoomList.add("ابتدا نوع خودرو را انتخاب کنید")
        setupAutoComplete(dischargeRoomTypeAutoComplete, dischargeRoomList,
            "نوع اتاق تخلیه", false)
    }



    // ========== بخش مدیریت خطاها ==========
    private fun handleVehicleTypesError(error: Any) {
        // The listeners pass a VolleyError here; any other value is cast to Exception for logging.
        when (error) {
            is VolleyError -> {
                Log.e("API", "Volley error", error)
                showToast("خطا در دریافت انواع خودرو")
            }
            else -> {
                Log.e("API", "Error processing vehicle types", error as Exception)
                showToast("خطا در پردازش انواع خودرو")
            }
        }

        // The vehicle type field stays enabled, but its single message row keeps the dropdown
        // closed.
        setupAutoComplete(vehicleTypeAutoComplete,
            listOf("خطا در بارگذاری"), "نوع وسیله نقلیه", true)
    }

    private fun handleDischargeRoomsError(error: Any) {
        when (error) {
            is VolleyError -> {
                Log.e("API", "Volley error", error)
                showToast("خطا در دریافت اتاق‌های تخلیه")
            }
            else -> {
                Log.e("API", "Error processing discharge rooms", error as Exception)
                showToast("خطا در پردازش اتاق‌های تخلیه")
            }
        }

        // A failed room load also locks loading type and rear door.
        setupAutoComplete(dischargeRoomTypeAutoComplete,
            listOf("خطا در بارگذاری"), "نوع اتاق تخلیه", false)
        resetDependentAutoCompletes()
    }

    private fun handleLoadingTypesError(error: Any) {
        when (error) {
            is VolleyError -> {
                Log.e("API", "Volley error", error)
                showToast("خطا در دریافت انواع بارگیر")
            }
            else -> {
                Log.e("API", "Error processing loading types", error as Exception)
                showToast("خطا در پردازش انواع بارگیر")
            }
        }

        // Leaves loading type locked; a later room pick reopens it with whatever loadingTypeList
        // holds.
        setupAutoComplete(loadingTypeAutoComplete,
            listOf("خطا در بارگذاری"), "نوع بارگیر", false)
    }

    private fun handleRearRoomDoorsError(error: Any) {
        val errorMessage = when (error) {
            is VolleyError -> {
                try {
                    // Reads the server's message from the error body. Example: a body of
                    // {"error":"x"} shows x, and a JSON object without an error key shows the
                    // unknown-response text. No body at all makes JSONObject throw, so the generic
                    // fetch text is shown.
                    val errorJson = String(error.networkResponse?.data ?: ByteArray(0), Charsets.UTF_8)
                    JSONObject(errorJson).optString("error", "پاسخ نامشخص از سرور")
                } catch (e: Exception) {
                    "خطا در دریافت درب‌های اتاق عقب"
                }
            }
            else -> "خطا در پردازش درب‌های اتاق عقب"
        }

        // The toast is shown first, and the field is then locked with a server-error row.
        showToast(errorMessage)
        setupAutoComplete(rearRoomDoorAutoComplete,
            listOf("خطا در ارتباط با سرور"), "درب اتاق عقب (مخصوص کمپرسی)", false)
    }

    private fun handleEmptyRearRoomDoors() {
        showToast("هیچ درب اتاق عقبی برای این نوع بارگیر یافت نشد")
        setupAutoComplete(rearRoomDoorAutoComplete,
            listOf("هیچ داده‌ای یافت نشد"), "درب اتاق عقب (مخصوص کمپرسی)", false)
    }

    /**
     * Turns a body that is not a JSON array into a VolleyError for the rear door error listener.
     */
    private fun parseErrorResponse(response: NetworkResponse?, e: org.json.JSONException): Response<JSONArray> {
        return try {
            val errorJson = String(response?.data ?: ByteArray(0), Charsets.UTF_8)
            val jsonObj = JSONObject(errorJson)
            if (jsonObj.has("error")) {
                // The server body travels with the VolleyError so the error listener can read its
                // "error" text.
                Response.error(VolleyError(response))
            } else {
                // This error carries only a message and no networkResponse, so
                // handleRearRoomDoorsError finds an empty body and shows its generic fetch text
                // instead.
                Response.error(VolleyError("پاسخ نامعتبر از سرور"))
            }
        } catch (e: Exception) {
            // Reached when the body is not a JSON object either, including an empty body.
            Response.error(VolleyError("خطا در پردازش پاسخ سرور"))
        }
    }

    /**
     * Uses the constructor's context, so the toast shows even after the fields are locked.
     */
    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
