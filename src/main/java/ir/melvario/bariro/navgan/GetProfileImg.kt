/*
 * Fetches a driver's profile picture by phone number from a JSON endpoint and shows it as a
 * circular image. If anything fails, it logs the error, shows a long toast and falls back to the
 * bundled profile drawable. loadProfileImage sends a GET request on a Volley queue that every
 * instance shares. The response listener parses the JSON, strips the data-URL prefix, decodes the
 * Base64 into a Bitmap and passes it to setCircularImage, which crops, rounds and resizes the
 * view.
 */
package ir.melvario.bariro.navgan

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import ir.melvario.bariro.R
import org.json.JSONObject

class GetProfileImg(private val context: Context) {

    private val baseUrl = "https://api.example/api/php/register_driver/profile_img_fetch.php"
    private val TAG = "GetProfileImg"

    companion object {
        /**
         * Created once per process and reused afterwards, so repeated loads do not each start a
         * new set of Volley dispatcher threads.
         */
        private var sharedQueue: RequestQueue? = null

        /**
         * Synchronized so two first callers cannot both see null and build two queues; the
         * application context keeps the queue from holding an Activity.
         */
        @Synchronized
        private fun queueFor(context: Context): RequestQueue =
            sharedQueue ?: Volley.newRequestQueue(context.applicationContext).also { sharedQueue = it }
    }

    fun loadProfileImage(phone: String, imageView: ImageView) {
        val queue: RequestQueue = queueFor(context)
        // Only leading and trailing spaces are trimmed for the URL, while the first log line shows
        // the phone as passed in.
        val url = "$baseUrl?phone=${phone.trim()}"

        Log.d(TAG, "Requesting profile image for phone: $phone")
        Log.d(TAG, "Request URL: $url")

        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                try {
                    Log.d(TAG, "Response received: $response")
                    // Volley delivers this listener on the main thread, so the ImageView can be
                    // touched directly; a body that is not JSON throws and ends in the catch
                    // below.
                    val jsonResponse = JSONObject(response)

                    if (jsonResponse.getBoolean("success")) {
                        val imageData = jsonResponse.getString("image")
                        // For "data:image/png;base64,AAAA" this keeps "AAAA"; a value without a
                        // comma makes index 1 throw, which also ends in the catch fallback.
                        val base64Image = imageData.split(",")[1] // Remove data URL prefix
                        val bitmap = decodeBase64ToBitmap(base64Image)

                        setCircularImage(bitmap, imageView)
                        Log.d(TAG, "Profile image loaded successfully from: ${jsonResponse.optString("file_path")}")
                    } else {
                        // getString throws when message is absent, so such a failure reply is
                        // handled by the catch instead, while error_details falls back to a
                        // default.
                        val errorMsg = jsonResponse.getString("message")
                        val errorDetails = jsonResponse.optString("error_details", "No details")

                        Log.e(TAG, "Error loading profile: $errorMsg")
                        Log.e(TAG, "Error details: $errorDetails")

                        showToast("$errorMsg\n$errorDetails", true)
                        imageView.setImageResource(R.drawable.profile)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing response: ${e.message}", e)
                    showToast("خطا در پردازش پاسخ سرور: ${e.message}", true)
                    imageView.setImageResource(R.drawable.profile)
                }
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "Volley error: ${error.message ?: "Unknown error"}", error)
                showToast("خطا در ارتباط با سرور: ${error.message ?: "Unknown error"}", true)
                imageView.setImageResource(R.drawable.profile)

                // networkResponse is null when no HTTP reply arrived, such as on a timeout, and
                // then only the message is logged.
                error.networkResponse?.let {
                    Log.e(TAG, "Status code: ${it.statusCode}")
                    Log.e(TAG, "Response data: ${String(it.data)}")
                }
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }

        queue.add(stringRequest)
    }

    private fun decodeBase64ToBitmap(base64Str: String): Bitmap {
        val decodedBytes = Base64.decode(base64Str, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    private fun setCircularImage(bitmap: Bitmap, imageView: ImageView) {
        // Centre square crop: a 400x300 bitmap gives size 300, x offset (400-300)/2 = 50 and y
        // offset 0.
        val size = minOf(bitmap.width, bitmap.height)
        val squaredBitmap = Bitmap.createBitmap(
            bitmap,
            (bitmap.width - size) / 2,
            (bitmap.height - size) / 2,
            size,
            size
        )

        RoundedBitmapDrawableFactory.create(
            context.resources,
            squaredBitmap
        ).apply {
            isCircular = true
            cornerRadius = size / 2f
            // 120 dp from the system display density, e.g. 240 px at density 2.0; the view is
            // forced to this square before the drawable is set.
            val sizeInPx = (120 * Resources.getSystem().displayMetrics.density).toInt()
            imageView.layoutParams.width = sizeInPx
            imageView.layoutParams.height = sizeInPx
            imageView.requestLayout()
            imageView.setImageDrawable(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    private fun showToast(message: String, isLong: Boolean = false) {
        Toast.makeText(
            context,
            message,
            if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}
