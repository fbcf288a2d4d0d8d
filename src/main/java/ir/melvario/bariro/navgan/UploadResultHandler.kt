/*
 * Acts on the image upload outcome for a RegisterNavganEdite screen. True shows a long
 * confirmation toast, opens AppDashboard and finishes the screen so back does not return to it.
 * False only shows a short toast about the image failure and keeps the screen open.
 */
package ir.melvario.bariro.navgan

import android.content.Intent
import android.widget.Toast
import ir.melvario.bariro.dashboard.AppDashboard

// Handle upload result
internal class UploadResultHandler(private val registerActivity: RegisterNavganEdite) : (Boolean) -> Unit {
    override fun invoke(uploadSuccess: Boolean) {
        if (uploadSuccess) {
            Toast.makeText(
                registerActivity,
                "اطلاعات و تصاویر با موفقیت به‌روزرسانی شدند.",
                Toast.LENGTH_LONG
            ).show()

            // Start AppDashboard activity after successful upload
            val intent = Intent(registerActivity, AppDashboard::class.java)
            registerActivity.startActivity(intent)

            // Finish the current activity
            registerActivity.finish()
        } else {
            Toast.makeText(
                registerActivity,
                "به‌روزرسانی اطلاعات متنی موفق بود، اما ارسال تصاویر با خطا مواجه شد.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
