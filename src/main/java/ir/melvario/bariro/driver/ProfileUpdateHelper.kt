package ir.melvario.bariro.driver

import android.content.Context
import android.net.Uri
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends the edited profile fields and the newly picked images of RegisterDriverEdite in one
 * multipart POST and reports success, message and the server's JSON to the callback.
 */
class ProfileUpdateHelper(private val context: Context) {

    fun uploadProfileData(
        textData: Map<String, String>,
        imageUris: Map<String, Uri>,
        callback: (Boolean, String, JSONObject?) -> Unit
    ) {
        val url = "https://api.example/api/php/register_driver/upload_edit_register_driver.php"
        val phone = textData["phone"] ?: ""

        val request = VolleyMultipartRequest(
            Request.Method.POST,
            url,
            Response.Listener { response ->
                try {
                    val json = JSONObject(String(response.data, Charsets.UTF_8))
                    val success = json.optString("status") == "success"
                    val message = json.optString("message", if (success) "اطلاعات با موفقیت ویرایش شد" else "پاسخ ناموفق از سرور")
                    callback(success, message, json)
                } catch (e: JSONException) {
                    Log.e("ProfileUpdateHelper", "JSON Parse Error", e)
                    callback(false, "خطا در پردازش پاسخ سرور (ساختار JSON نامعتبر)", null)
                }
            },
            Response.ErrorListener { error ->
                val errorMsg = error.networkResponse?.let { "خطای سرور: ${it.statusCode}" }
                    ?: error.message ?: "خطای نامشخص در ارتباط با سرور"
                Log.e("ProfileUpdateHelper", "Volley Network Error: $errorMsg", error)
                callback(false, errorMsg, null)
            }
        )

        textData.forEach { (key, value) -> request.addStringParam(key, value) }
        // Each picked image goes up under its key (profile_pic, meli_card_pic, ...) as read.
        try {
            imageUris.forEach { (key, uri) ->
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: throw IOException("Cannot open $uri")
                request.addByteFilePart(key, "${key}_$phone.jpg", bytes, context.contentResolver.getType(uri) ?: "image/jpeg")
            }
        } catch (e: IOException) {
            Log.e("ProfileUpdateHelper", "Image read error", e)
            callback(false, "خطا در خواندن تصویر انتخاب شده", null)
            return
        }

        // One attempt with a 30 s timeout: the POST is never resent.
        request.retryPolicy = DefaultRetryPolicy(30000, 0, 1f)
        requestQueue(context).add(request)
    }

    companion object {
        private var queue: RequestQueue? = null

        @Synchronized
        private fun requestQueue(context: Context): RequestQueue =
            queue ?: Volley.newRequestQueue(context.applicationContext).also { queue = it }
    }
}
