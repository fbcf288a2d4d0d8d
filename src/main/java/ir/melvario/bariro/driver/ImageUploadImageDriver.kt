/*
 * Uploads a batch of images, one multipart POST per image, behind a non-cancelable progress
 * dialog. Each image is decoded from its Uri, rescaled, written as a JPEG into the cache
 * directory, and posted to the URL at the same index. All requests are enqueued at once and run
 * concurrently. Their callbacks share the dialog and one atomic success counter, and they reach
 * the UI thread only when the context is an Activity.
 */
package ir.melvario.bariro.driver

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * imageUris, urls and fileNames are matched by index, so urls and fileNames need at least as many
 * entries as imageUris. onError receives the zero-based index of the failed image.
 */
class ImageUploadImageDriver(
    private val context: Context,
    private val imageUris: List<Uri>,
    private val urls: List<String>,
    private val contentResolver: ContentResolver,
    private val fileNames: List<String>,
    private val onComplete: () -> Unit,
    private val onError: (Int) -> Unit
) {

    @Suppress("DEPRECATION")
    fun uploadAllImages() {
        val progressDialog = ProgressDialog(context).apply {
            setMessage("در حال آپلود تصاویر...")
            setCancelable(false)
            show()
        }

        val uploadedCount = AtomicInteger(0)

        for (i in imageUris.indices) {
            val uri = imageUris[i]
            // The new height uses integer arithmetic, so a 4000×3000 image becomes 2048×1536, and
            // images narrower than 2048 are enlarged.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)

            // Scale to a width of 2048 while keeping the aspect ratio
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 2048, bitmap.height * 2048 / bitmap.width, true)
            val file = File(context.cacheDir, fileNames[i])
            FileOutputStream(file).apply {
                // The stream is closed inside apply, so the file is complete before the request
                // body reads it.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, this)
                close()
            }

            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileNames[i], file.asRequestBody("image/jpeg".toMediaType()))
                .build()

            val request = Request.Builder()
                .url(urls[i])
                .post(requestBody)
                .build()

            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    file.delete()
                    (context as? Activity)?.runOnUiThread {
                        // A failure dismisses the shared dialog but does not cancel the other
                        // uploads, and onError runs once for each failed index.
                        progressDialog.dismiss()
                        Toast.makeText(context, "آپلود تصویر ${i + 1} ناموفق بود", Toast.LENGTH_LONG).show()
                        onError(i)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    file.delete()
                    // The body is never read, so the response is closed at once; isSuccessful only
                    // checks the status code, which stays available after closing.
                    response.close()
                    if (!response.isSuccessful) {
                        (context as? Activity)?.runOnUiThread {
                            progressDialog.dismiss()
                            Toast.makeText(context, "آپلود تصویر ${i + 1} ناموفق بود", Toast.LENGTH_LONG).show()
                            onError(i)
                        }
                        return
                    }

                    // Only successful responses count, so onComplete fires once on the last
                    // success and never if any image failed. The atomic increment keeps callbacks
                    // on concurrent OkHttp threads from losing counts.
                    if (uploadedCount.incrementAndGet() == imageUris.size) {
                        (context as? Activity)?.runOnUiThread {
                            progressDialog.dismiss()
                            Toast.makeText(context, "تمام تصاویر با موفقیت آپلود شدند", Toast.LENGTH_LONG).show()
                            onComplete()
                        }
                    }
                }
            })
        }
    }
}
