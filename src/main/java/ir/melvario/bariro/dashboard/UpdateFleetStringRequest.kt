/*
 * A Volley string POST request whose form body carries the user phone and fleet id. The listener
 * receives the raw response text.
 */
package ir.melvario.bariro.dashboard

import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

// کلاس کمکی برای ارسال شماره تلفن کاربر و شناسه ناوگان با درخواست رشته‌ای
internal class UpdateFleetStringRequest(
    url: String,
    private val userPhone: String,
    private val fleetId: Int,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this to build the form-encoded body. fleetId is sent as its decimal string, so
     * 42 becomes 42.
     */
    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["phone"] = userPhone
        params["fleet_id"] = fleetId.toString()
        return params
    }
}
