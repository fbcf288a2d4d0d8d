/*
 * Sends company registration details and up to two optional images to a server as one multipart
 * POST, first turning each image into a downsized JPEG in the cache directory. uploadCompanyInfo
 * builds the text form fields and calls getResizedImageFile for each non-null image URI. It then
 * attaches the returned files and enqueues the request asynchronously. The outcome reaches the
 * caller only through UploadCallback. The temporary image files are deleted when the request fails
 * or responds, when a later image fails to process, or when preparation throws.
 */
package ir.melvario.bariro.company

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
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

/**
 * Holds only the Context, which supplies the content resolver and the cache directory; each upload
 * call creates its own HTTP client.
 */
class CompanyInfoUpload(private val context: Context) {

    /**
     * The failure message is either a fixed user-facing text, an exception message, or the
     * server's response body.
     */
    interface UploadCallback {
        fun onSuccess(response: String)
        fun onFailure(error: String)
    }

    /**
     * Returns a JPEG copy of the image at contentUri, downsampled and recompressed toward
     * targetMaxSizeKb and written under cacheDir. It returns null if the stream cannot be opened,
     * decoding fails or any exception occurs. The caller owns the returned file and must delete
     * it.
     */
    private fun getResizedImageFile(contentUri: Uri, fileNamePrefix: String, targetMaxSizeKb: Int = 2048): File? {
        var originalFileName = ""
        // The name stays empty if the query returns no cursor, no rows or no display-name column.
        context.contentResolver.query(contentUri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val displayNameIndex =
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (displayNameIndex != -1) {
                    // Dropping everything up to the last slash keeps the display name from adding
                    // subdirectories under cacheDir.
                    originalFileName = cursor.getString(displayNameIndex).substringAfterLast('/')
                }
            }
        }

        if (originalFileName.isBlank()) {
            // For example, the prefix "javaz_image" gives "javaz_image_<millis>.jpg".
            originalFileName = "${fileNamePrefix}_${System.currentTimeMillis()}.jpg" // Fallback name
        } else {
            // Ensure the extension is jpg
            val extension = originalFileName.substringAfterLast('.', "")
            if (!extension.equals("jpg", ignoreCase = true) && !extension.equals("jpeg", ignoreCase = true)) {
                // For example, "scan.png" becomes "scan_<millis>.jpg"; a name with no dot, such as
                // "scan", keeps the whole name and also becomes "scan_<millis>.jpg".
                originalFileName = originalFileName.substringBeforeLast('.') + "_${System.currentTimeMillis()}.jpg"
            }
        }

        // The prefix keeps images with the same display name on separate cache paths.
        val tempFile = File(context.cacheDir, "resized_${fileNamePrefix}_${originalFileName}") // Use original (or modified) name for temp file

        try {
            // Returning here happens before any file is written.
            val inputStream = context.contentResolver.openInputStream(contentUri)
                ?: return null

            inputStream.use {
                // Read only the bounds first to pick an inSampleSize
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, options)
                // The bounds-only decode consumes this stream, so the real decode below opens a
                // fresh one.
                inputStream.close()

                val targetMaxDimension = 2048
                var inSampleSize = 1
                // Example: for 9000x8000 the halves are 4500x4000, so the sample size doubles to
                // 2. At 2250x2000 the height test fails, giving a decode of about 4500x4000. For
                // 6000x4000 the half height 2000 is already under 2048, so the sample size stays
                // 1.
                if (options.outHeight > targetMaxDimension || options.outWidth > targetMaxDimension) {
                    val halfHeight: Int = options.outHeight / 2
                    val halfWidth: Int = options.outWidth / 2

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // halved height and width at least the max dimension.
                    while ((halfHeight / inSampleSize) >= targetMaxDimension &&
                        (halfWidth / inSampleSize) >= targetMaxDimension) {
                        inSampleSize *= 2
                    }
                }
                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false

                // If this second open returns null, the block is skipped and the method returns
                // null below.
                context.contentResolver.openInputStream(contentUri)?.use { inputStreamForActualDecode ->
                    var bitmap = BitmapFactory.decodeStream(inputStreamForActualDecode, null, options)

                    if (bitmap == null) {
                        Log.e("ImageResize", "Bitmap could not be decoded.")
                        return null
                    }

                    // This buffer holds the output of the latest compression pass and is reset
                    // before each pass.
                    val outputStream = java.io.ByteArrayOutputStream()
                    var quality = 95 // Start with high quality

                    // Qualities 95, 85, down to 15 are tried, nine passes at most. If every pass
                    // is too large, the buffer keeps the quality-15 output. Integer division means
                    // 2048.9 KB counts as 2048.
                    do {
                        outputStream.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        val currentSizeKb = outputStream.size() / 1024
                        Log.d("ImageResize", "Current quality: $quality, Size: $currentSizeKb KB")
                        if (currentSizeKb <= targetMaxSizeKb) {
                            break
                        }
                        quality -= 10 // Decrease quality for next iteration
                    } while (quality >= 10) // Don't go below a minimum quality

                    // Scale down if the bitmap is still larger than the max dimension
                    val originalWidth = bitmap.width
                    val originalHeight = bitmap.height
                    val ratio = originalWidth.toFloat() / originalHeight.toFloat()

                    // Downsampling only doubles while both halves stay at or above 2048, so the
                    // decoded bitmap can still be larger. Example: 4500x4000 gives a ratio of
                    // 1.125, so it is scaled to 2048x1820.
                    if (originalWidth > targetMaxDimension || originalHeight > targetMaxDimension) {
                        val newWidth: Int
                        val newHeight: Int
                        if (originalWidth > originalHeight) {
                            newWidth = targetMaxDimension
                            newHeight = (newWidth / ratio).toInt()
                        } else {
                            newHeight = targetMaxDimension
                            newWidth = (newHeight * ratio).toInt()
                        }
                        Log.d("ImageResize", "Scaling from ${originalWidth}x${originalHeight} to ${newWidth}x${newHeight}")
                        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                        // createScaledBitmap can return the same instance, so the source is
                        // recycled only when a new bitmap was produced.
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle() // Recycle original bitmap if a new one was created
                            bitmap = scaledBitmap
                        }

                        // Re-apply compression to the scaled bitmap
                        quality = 95 // Reset quality
                        // This pass overwrites the buffer, so in this branch the result of the
                        // first loop is discarded.
                        do {
                            outputStream.reset()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                            val currentSizeKb = outputStream.size() / 1024
                            Log.d("ImageResize", "Post-scale Current quality: $quality, Size: $currentSizeKb KB")
                            if (currentSizeKb <= targetMaxSizeKb) {
                                break
                            }
                            quality -= 10
                        } while (quality >= 10)
                    }


                    // The last pass is written even if it still exceeds targetMaxSizeKb.
                    FileOutputStream(tempFile).use { fos ->
                        fos.write(outputStream.toByteArray())
                    }

                    bitmap.recycle()
                    Log.d("ImageResize", "Final file size: ${tempFile.length() / 1024} KB, Path: ${tempFile.absolutePath}")
                    return tempFile
                }
            }
            // This is reached only when reopening the stream for the real decode returned null.
            return null

        } catch (e: Exception) {
            Log.e("ImageResize", "Error resizing/compressing image", e)
            // This removes a partly written file. If nothing was written, delete simply returns
            // false.
            tempFile.delete()
            return null
        }
    }

    /**
     * Returns once the request is enqueued or has failed during preparation. The result arrives
     * later through callback, on an OkHttp background thread rather than the caller's thread.
     */
    fun uploadCompanyInfo(
        phone: String,
        companyName: String,
        ownerName: String,
        ownerFamily: String,
        companyId: String,
        codeMeli: String,
        companyAddress: String,
        companyPhone: String,
        cardMeliImageUri: Uri?,
        javazImageUri: Uri?,
        companyStatus: Int,
        callback: UploadCallback
    ) {
        // A new client is built for every call.
        val client = OkHttpClient()

        var tempCardMeliFile: File? = null
        var tempJavazFile: File? = null

        try {
            val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("company_name", companyName)
                .addFormDataPart("owner_name", ownerName)
                .addFormDataPart("owner_family", ownerFamily)
                .addFormDataPart("company_id", companyId)
                .addFormDataPart("code_meli", codeMeli)
                .addFormDataPart("company_adres", companyAddress)
                .addFormDataPart("company_phone", companyPhone)
                .addFormDataPart("company_status", companyStatus.toString())

            // Each image is optional, but if one is given and fails to process, the request is
            // never sent.
            if (cardMeliImageUri != null) {
                tempCardMeliFile = getResizedImageFile(cardMeliImageUri, "card_meli_image") // pass prefix
                if (tempCardMeliFile == null) {
                    callback.onFailure("خطا در پردازش و تغییر اندازه تصویر کارت ملی")
                    return
                }
                Log.d("UploadInfo", "Card Meli Resized File: ${tempCardMeliFile.name}, Size: ${tempCardMeliFile.length()} bytes")
                val requestFile = tempCardMeliFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                // The uploaded file name is built from phone, not from the cache file name.
                requestBodyBuilder.addFormDataPart("card_meli_image", "comp_meli_card_${phone}.jpg", requestFile)
            }

            if (javazImageUri != null) {
                tempJavazFile = getResizedImageFile(javazImageUri, "javaz_image") // pass prefix
                if (tempJavazFile == null) {
                    // The card image file already exists, and it must be removed here because no
                    // request will use it.
                    tempCardMeliFile?.delete()
                    callback.onFailure("خطا در پردازش و تغییر اندازه تصویر جواز")
                    return
                }
                Log.d("UploadInfo", "Javaz Resized File: ${tempJavazFile.name}, Size: ${tempJavazFile.length()} bytes")
                val requestFile = tempJavazFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                requestBodyBuilder.addFormDataPart("javaz_image", "comp_javaz_${phone}.jpg", requestFile)
            }

            // With no images, the request is still sent with the text fields alone.
            if (cardMeliImageUri == null && javazImageUri == null) {
                Log.w("UploadInfo", "No images were selected for upload.")
            }

            val request = Request.Builder()
                .url("https://backend.example/api/php/company/company_info_upload.php")
                .post(requestBodyBuilder.build())
                .build()

            // These read-only copies are what the asynchronous callback captures for cleanup.
            val finalTempCardMeliFile = tempCardMeliFile
            val finalTempJavazFile = tempJavazFile

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The files are deleted before reporting, since the request body no longer
                    // needs them.
                    finalTempCardMeliFile?.delete()
                    finalTempJavazFile?.delete()
                    callback.onFailure(e.message ?: "خطا در ارتباط با سرور")
                }

                override fun onResponse(call: Call, response: Response) {
                    finalTempCardMeliFile?.delete()
                    finalTempJavazFile?.delete()

                    // The whole body is read as a string. On a non-success status, a present body
                    // is passed to onFailure as is. Otherwise the message includes the HTTP code
                    // and message.
                    val responseBody = response.body?.string()
                    if (response.isSuccessful && responseBody != null) {
                        callback.onSuccess(responseBody)
                    } else {
                        callback.onFailure(responseBody ?: "خطا در دریافت پاسخ از سرور (${response.code})، پیام: ${response.message}")
                    }
                    // The response is closed after its body has been consumed.
                    response.close()
                }
            })

        } catch (e: Exception) {
            // This catches errors thrown while building or enqueueing the request, and any temp
            // files made so far are deleted.
            tempCardMeliFile?.delete()
            tempJavazFile?.delete()
            callback.onFailure(e.message ?: "خطای ناشناخته در آماده‌سازی درخواست")
            Log.e("UploadError", "Exception in uploadCompanyInfo", e)
        }
    }
}
