package ir.melvario.bariro.driver

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley

import org.json.JSONObject

/**
 * Fills the caller-owned lists in place. Province names are keys in provinceIdMap, so a repeated
 * name keeps the id of its last occurrence.
 */
class LocationHandler(
    private val context: Context,
    private val provinceAutoComplete: AutoCompleteTextView,
    private val cityAutoComplete: AutoCompleteTextView,
    private val provinceList: MutableList<String>,
    private val provinceIdMap: MutableMap<String, Int>,
    private val cityList: MutableList<String>
) {

    // One queue for all requests of this handler, created on first use.
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    fun loadProvinces() {
        val url = "https://api.example/api/php/ostan_update.php"

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                provinceList.clear()
                // Index 0 is always this placeholder, so a real province sits at its response
                // index plus one. The click handler treats position 0 as no choice.
                provinceList.add("انتخاب استان") // اضافه کردن گزینه پیش‌فرض
                for (i in 0 until response.length()) {
                    val provinceObject: JSONObject = response.getJSONObject(i)
                    // getString and getInt throw JSONException when a field is missing or has the
                    // wrong type.
                    val provinceName = provinceObject.getString("name")
                    provinceList.add(provinceName)

                    // ارتباط نام استان با id
                    provinceIdMap[provinceName] = provinceObject.getInt("id")
                }

                // ایجاد آداپتر و تنظیم آن برای AutoCompleteTextView استان‌ها
                val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, provinceList)
                provinceAutoComplete.setAdapter(adapter)

                // تنظیم شنونده برای کلیک روی استان‌ها
                provinceAutoComplete.setOnItemClickListener { parent, _, position, _ ->
                    // position counts in the list as filtered by what was typed; index is in the full list.
                    val index = provinceList.indexOf(parent.getItemAtPosition(position))
                    if (index > 0) { // بررسی انتخاب استان واقعی (غیر از گزینه پیش‌فرض)
                        // The id is found by name, not by position, so every name after the
                        // placeholder must have an entry in provinceIdMap.
                        val selectedProvinceName = provinceList[index]
                        val selectedProvinceId = provinceIdMap[selectedProvinceName]
                        selectedProvinceId?.let {
                            loadCities(it) // اگر id استان یافت شد، شهرها را بارگذاری کن
                        }
                    } else {
                        // اگر گزینه پیش‌فرض انتخاب شود، لیست شهرها را خالی کن
                        cityList.clear()
                        // Leaves only the placeholder, so cities of a previously chosen province
                        // can no longer be picked.
                        cityList.add("انتخاب شهر")
                        val cityAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, cityList)
                        cityAutoComplete.setAdapter(cityAdapter)
                    }
                }
            },
            { error ->
                Toast.makeText(context, "خطا در دریافت استان‌ها", Toast.LENGTH_SHORT).show()
            })

        requestQueue.add(jsonArrayRequest)
    }

    // تابع بارگذاری شهرها
    private fun loadCities(ostanId: Int) {
        val url = "https://api.example/api/php/city_update.php?ostan_id=$ostanId"

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                cityList.clear()
                cityList.add("انتخاب شهر") // اضافه کردن گزینه پیش‌فرض
                for (i in 0 until response.length()) {
                    val cityObject: JSONObject = response.getJSONObject(i)
                    val cityName = cityObject.getString("name")
                    cityList.add(cityName)
                }

                // ایجاد آداپتر و تنظیم آن برای AutoCompleteTextView شهرها
                val adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, cityList)
                cityAutoComplete.setAdapter(adapter)
                // Passing false turns off filtering, so clearing the old choice does not open the
                // dropdown.
                cityAutoComplete.setText("", false) // پاک کردن مقدار انتخاب شده قبلی
            },
            { error ->
                Toast.makeText(context, "خطا در دریافت شهرها", Toast.LENGTH_SHORT).show()
            })

        // افزایش زمان انتظار async request
        val socketTimeout = 15000
        // Each attempt waits 15000 ms with 0 retries and a 1.0 backoff multiplier, so a slow reply
        // fails once after 15 s and is not sent again.
        val retryPolicy = com.android.volley.DefaultRetryPolicy(
            socketTimeout,
            0,
            1.0f
        )
        jsonArrayRequest.setRetryPolicy(retryPolicy)

        requestQueue.add(jsonArrayRequest)
    }
}
