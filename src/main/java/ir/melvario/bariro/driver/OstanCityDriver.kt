/*
 * Fetches the province list from the server as a JSON array, fills the caller's province list and
 * name-to-id map, and binds them to a spinner. Picking a real province looks up its id and fetches
 * that province's cities into the caller's city list, which is then bound to the city spinner. The
 * lists and map belong to the caller and are changed in place. `loadProvinces` must succeed first
 * before a selection can trigger `loadCities`, though `loadCities` can also be called directly
 * with an id. Both requests share one Volley queue.
 */
package ir.melvario.bariro.driver

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley

class OstanCityDriver(
    private val context: Context,
    private val provinceSpinner: Spinner,
    private val citySpinner: Spinner,
    private val provinceList: MutableList<String>,
    private val provinceIdMap: MutableMap<String, Int>,
    private val cityList: MutableList<String>
) {

    /**
     * Created on the first request and then reused for every later one.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    fun loadProvinces() {
        val url = "https://api.example/api/php/ostan_update.php"

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                provinceList.clear()
                // The placeholder sits at index 0, so real provinces start at position 1, and the
                // selection listener relies on that.
                provinceList.add("انتخاب استان")
                for (i in 0 until response.length()) {
                    val provinceObject = response.getJSONObject(i)
                    val provinceName = provinceObject.getString("name")
                    provinceList.add(provinceName)

                    // If two entries share a name, the later one's id replaces the earlier one.
                    provinceIdMap[provinceName] = provinceObject.getInt("id")
                }

                val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, provinceList)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                provinceSpinner.adapter = adapter

                // This listener is attached only after a successful response, so cities can't load
                // before provinces have arrived.
                provinceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Position 0 is the placeholder, which is also the spinner's initial
                        // selection, so it loads nothing. For example, position 3 reads
                        // `provinceList[3]`, the third province in response order.
                        if (position > 0) {
                            val selectedProvinceName = provinceList[position]
                            val selectedProvinceId = provinceIdMap[selectedProvinceName]
                            // A name missing from the map gives null, and then nothing is loaded.
                            if (selectedProvinceId != null) {
                                loadCities(selectedProvinceId)
                            }
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            },
            { error ->
                Toast.makeText(context, "خطا در دریافت استان‌ها", Toast.LENGTH_SHORT).show()
            })

        requestQueue.add(jsonArrayRequest)
    }

    /**
     * On error the city list keeps its previous contents and a toast is shown. No retry policy is
     * set, so Volley's defaults apply.
     */
    internal fun loadCities(ostanId: Int) {
        val url = "https://api.example/api/php/city_update.php?ostan_id=$ostanId"

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                cityList.clear()
                // The placeholder at index 0 mirrors the province list.
                cityList.add("انتخاب شهر")
                for (i in 0 until response.length()) {
                    val cityObject = response.getJSONObject(i)
                    val cityName = cityObject.getString("name")
                    cityList.add(cityName)
                }

                val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, cityList)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                citySpinner.adapter = adapter
            },
            { error ->
                Toast.makeText(context, "خطا در دریافت شهرها", Toast.LENGTH_SHORT).show()
            })

        requestQueue.add(jsonArrayRequest)
    }
}
