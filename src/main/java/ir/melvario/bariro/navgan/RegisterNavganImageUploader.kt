/*
 * Uploads up to four photos plus a phone number to a PHP endpoint as one multipart form. Each
 * non-null Uri is decoded and scaled so its longer side is at most 1024 px. It is then re-encoded
 * as JPEG into the cache directory, under a name built from its folder and the phone number, and
 * attached with a companion path field. Image preparation runs on the caller's thread before the
 * request is enqueued. The result reaches the caller through callback, and user messages go
 * through showToast.
 */
package ir.melvario.bariro.navgan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import kotlin.io.copyTo

class RegisterNavganImageUploader(private val context: Context) {

    companion object {
        private const val TAG = "ImageUploader"
        private const val BASE_URL = "https://app.example/api/php/register_navgan/"
        /**
         * Each folder constant selects both the file name in createImageFile and the prefix of the
         * path field sent with the part.
         */
        private const val SMART_CARD_FOLDER = "hoshmand_navgan"
        private const val MAYNE_FRONT_FOLDER = "mayne_front_navgan"
        private const val MAYNE_BACK_FOLDER = "mayne_back_navgan"
        private const val SALES_IMG_FOLDER = "sales_img_navgan"
    }

    /**
     * Bound to the main looper so showToast can be called from OkHttp's background callback
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun uploadImages(
        smartCardUri: Uri?,
        mayneFrontUri: Uri?,
        mayneBackUri: Uri?,
        salesImgUri: Uri?,
        phoneNumber: String,
        callback: (Boolean, String) -> Unit
    ) {
        val client = OkHttpClient()
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // Add images if they exist
        try {
            smartCardUri?.let { addImagePart(multipartBuilder, "smart_card", it, SMART_CARD_FOLDER, phoneNumber) }
            mayneFrontUri?.let { addImagePart(multipartBuilder, "mayne_front", it, MAYNE_FRONT_FOLDER, phoneNumber) }
            mayneBackUri?.let { addImagePart(multipartBuilder, "mayne_back", it, MAYNE_BACK_FOLDER, phoneNumber) }
            salesImgUri?.let { addImagePart(multipartBuilder, "sales_img", it, SALES_IMG_FOLDER, phoneNumber) }
        } catch (e: IOException) {
            Log.e(TAG, "Image preparation failed", e)
            showToast("خطا در ارسال تصاویر: ${e.message}")
            callback(false, e.message ?: "Unknown error")
            return
        }

        // Add phone number
        multipartBuilder.addFormDataPart("phone_number", phoneNumber)

        val request = Request.Builder()
            .url("${BASE_URL}register_img_navgan.php")
            .post(multipartBuilder.build())
            .build()

        val call = client.newCall(request)
        // callback is invoked on OkHttp's callback thread, not the main thread, for both failure
        // and response.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Upload failed", e)
                showToast("خطا در ارسال تصاویر: ${e.message}")
                callback(false, e.message ?: "Unknown error")
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                Log.d(TAG, "Upload response: $responseBody")

                // Success needs a 2xx status and a body containing the substring "success". A 2xx
                // reply without it is reported as a failure with the body text.
                if (response.isSuccessful && responseBody?.contains("success") == true) {
                    showToast("تصاویر با موفقیت آپلود شدند")
                    callback(true, responseBody ?: "")
                } else {
                    showToast("خطا در آپلود تصاویر: $responseBody")
                    callback(false, responseBody ?: "Empty response")
                }
            }
        })
    }

    private fun showToast(message: String) {
        handler.post {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun addImagePart(
        builder: MultipartBody.Builder,
        partName: String,
        uri: Uri,
        folderName: String,
        phoneNumber: String
    ) {
        val file = createImageFile(uri, folderName, phoneNumber)
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        builder.addFormDataPart(partName, file.name, requestFile)
        // The extra field carries the folder-qualified name. For example, part sales_img with
        // phone 123 sends sales_img_path = sales_img_navgan/sales_123.jpg.
        builder.addFormDataPart("${partName}_path", "$folderName/${file.name}")
    }

    private fun compressImage(uri: Uri): File {
        // Decode original bitmap
        val inputStream = context.contentResolver.openInputStream(uri)
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()
        // decodeStream returns null for unreadable or non-image content; turning that into
        // IOException lets uploadImages abort through its catch.
        if (originalBitmap == null) throw IOException("Cannot decode image")

        // Calculate new dimensions (max 1024px)
        val maxSize = 1024
        val (width, height) = originalBitmap.width to originalBitmap.height
        var newWidth = width
        var newHeight = height
        if (width > maxSize || height > maxSize) {
            // Scale by the longer side so both sides fit. For example, 4096x2048 gives ratio 0.25
            // and 1024x512, while a square 2048x2048 takes the else branch with ratio 0.5. Images
            // with both sides at most 1024 keep their size but are still re-encoded.
            val ratio = when {
                width > height -> maxSize.toFloat() / width
                else -> maxSize.toFloat() / height
            }

            newWidth = (width * ratio).toInt()
            newHeight = (height * ratio).toInt()
        }

        // Resize bitmap
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)

        // Compress to file
        val tempFile = File.createTempFile("compressed_", ".jpg", context.cacheDir)
        val outputStream = FileOutputStream(tempFile)
        // JPEG at quality 80; the returned temp file is deleted by createImageFile once copied.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
        outputStream.flush()
        outputStream.close()

        return tempFile
    }

    private fun createImageFile(uri: Uri, folderName: String, phoneNumber: String): File {
        val compressedFile = compressImage(uri)
        // Copy to a file named by folder
        val fileName = when (folderName) {
            SMART_CARD_FOLDER -> "hoshmand_navgan_$phoneNumber.jpg"
            MAYNE_FRONT_FOLDER -> "mayne_front_navgan_$phoneNumber.jpg"
            MAYNE_BACK_FOLDER -> "mayne_back_navgan_$phoneNumber.jpg"
            SALES_IMG_FOLDER -> "sales_$phoneNumber.jpg"
            else -> "image_${System.currentTimeMillis()}.jpg"
        }

        val finalFile = File(context.cacheDir, fileName)
        compressedFile.copyTo(finalFile, overwrite = true)
        compressedFile.delete()
        return finalFile
    }
}
