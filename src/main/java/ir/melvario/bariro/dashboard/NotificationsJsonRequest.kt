package ir.melvario.bariro.dashboard

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

// کلاس کمکی برای ارسال درخواست جیسون با متد POST
internal class NotificationsJsonRequest(
    url: String,
    jsonParams: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(Method.POST, url, jsonParams, listener, errorListener)
