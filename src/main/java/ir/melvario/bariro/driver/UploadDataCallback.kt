/*
 * Handles the result of a driver profile upload, as a function of success flag, server message and
 * optional response JSON. It first dismisses the loading dialog and shows the message as a toast
 * on every path. On success it copies any returned image URLs into the activity's shared
 * preferences, clears the activity's selected image URIs, and restarts the task on the profile
 * dashboard. On failure it only logs, so the edit screen and its selections stay as they were. It
 * reads and changes state owned by RegisterDriverEdite: sharedPref and selectedImageUris.
 */
package ir.melvario.bariro.driver

import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import ir.melvario.bariro.dashboard.DriverProfileDashboardMenuActivity

import org.json.JSONObject

internal class UploadDataCallback(
    private val loadingDialog: AlertDialog,
    private val activity: RegisterDriverEdite
) : (
    Boolean,
    String,
    JSONObject?
) -> Unit {

    override fun invoke(
        success: Boolean,
        message: String,
        responseJson: JSONObject?
    ) {
        loadingDialog.dismiss() // مخفی کردن دیالوگ بارگذاری

        Toast.makeText(activity, message, Toast.LENGTH_LONG)
            .show()

        if (success) {
            Log.i(
                "UploadData",
                "Upload successful. Proceeding with post-upload actions."
            )

            // ذخیره آدرس‌های جدید تصاویر از پاسخ سرور
            if (responseJson != null) {
                // optJSONObject gives null when the key is missing or not an object, so a
                // successful response without uploaded_images skips the preference update.
                val imagesObject = responseJson.optJSONObject("uploaded_images")
                if (imagesObject != null) {
                    val editor = activity.sharedPref.edit()

                    // نقشه کردن کلیدهای پاسخ PHP به کلیدهای SharedPreferences
                    val phpImageKeysToSpKeys = mapOf(
                        "profile_pic" to "data_app_driver_profile_selfi_adress",
                        "meli_card_pic" to "data_app_driver_profile_pic_meli_code_address",
                        "hoshmand_card_pic" to "data_app_driver_profile_pic_hoshmand_driver_address",
                        "salamat_card_pic" to "data_app_driver_profile_pic_bimeh_salamat_address"
                    )

                    // Only keys found in the map are stored. For example,
                    // {"profile_pic":"u1","extra":"u2"} writes u1 under
                    // data_app_driver_profile_selfi_adress and ignores extra.
                    imagesObject.keys().forEach { phpFilePartKey ->
                        val imageUrl = imagesObject.getString(phpFilePartKey)
                        val spKey = phpImageKeysToSpKeys[phpFilePartKey]
                        if (spKey != null) {
                            editor.putString(
                                spKey,
                                imageUrl
                            )
                            Log.d(
                                "RegisterDriverEdite",
                                "Updating SP: $spKey -> $imageUrl"
                            )
                        }
                    }
                    // All puts are applied together in one asynchronous write.
                    editor.apply()
                }
            }

            // The URIs are cleared only after a successful upload.
            activity.selectedImageUris.clear()
            Log.d(
                "UploadData",
                "Cleared selected image URIs."
            )

            // برگشت به صفحه پروفایل کاربر
            Log.i(
                "UploadData",
                "برگشتن به منوی پروفایل کاربر"
            )
            val intent = Intent(
                activity,
                DriverProfileDashboardMenuActivity::class.java
            )
            // CLEAR_TASK with NEW_TASK empties the current task, so Back from the dashboard cannot
            // return to this edit screen.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            activity.startActivity(intent)
            activity.finish()
            Log.d(
                "UploadData",
                "RegisterDriverEdite Activity finished."
            )
        } else {
            Log.e(
                "RegisterDriverEdite",
                "Upload failed: " + message + ", Response: " + responseJson
            )
        }
    }
}
