/*
 * Checks the fleet edit screen, which opens only the fields named in its launch extra and keeps
 * the rest disabled. The first test launches it from the dashboard with three fields, changes
 * them, submits, and then reads the refetched profile. The second test names no field, or only the
 * profile picture, and expects even submit to stay disabled.
 */
package ir.melvario.bariro.navgan

import android.content.Intent
import android.widget.EditText
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterNavganEditeTest {
    @Test
    fun `the driver changes the opened fields of the active fleet, and the screen reports and closes`() {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        RegisterNavganEdite.startWithEditableFields(dashboard, RegisterNavganEdite.FIELD_VIN_NUMBER,
            RegisterNavganEdite.FIELD_SALES_EXPIRY_DATE, RegisterNavganEdite.FIELD_MAYNE_FRONT_IMAGE)
        // With the dashboard finished, the dashboard seen after submit must be one the edit screen
        // starts itself.
        dashboard.finish()
        val edit = Device.open<RegisterNavganEdite>(Device.next(dashboard)!!)
        val carType = edit.findViewById<android.widget.AutoCompleteTextView>(R.id.car_Type_auto)
        // The car type list filling from the server shows the profile has loaded before the fields
        // are checked.
        assertTrue(Device.settle { (carType.adapter?.count ?: 0) > 1 })
        val vin = edit.findViewById<EditText>(R.id.vinNumber)
        assertEquals("NAA1234567890", vin.text.toString())
        assertEquals("12", edit.findViewById<EditText>(R.id.platePart1).text.toString())
        // Fields not named in the extra stay disabled even though they hold profile data.
        for (id in listOf(R.id.platePart1, R.id.mayne_expiryDate, R.id.smartCardImageView, R.id.car_Type_auto)) {
            assertFalse(edit.findViewById<android.view.View>(id).isEnabled)
        }
        vin.setText("NAA1234567891")
        // Today's date in Persian year/month/day form, unpadded, which the sales expiry field is
        // expected to show.
        val today = Forms.inDays(0).let { "${it.persianYear}/${it.persianMonth}/${it.persianDay}" }
        assertEquals(today, Forms.date(edit.findViewById(R.id.sales_expiryDate), null))
        edit.tap(R.id.mayne_front_img)
        // Answers the image request with a test photo's Uri, then waits until the preview holds a
        // decoded bitmap.
        Forms.answer(edit, Intent().setData(Forms.photo()))
        val inspection = edit.findViewById<android.widget.ImageView>(R.id.mayne_front_img)
        assertTrue(Device.settle { inspection.drawable is android.graphics.drawable.BitmapDrawable })
        edit.tap(R.id.submitButton)

        assertEquals(AppDashboard::class.java.name, Device.next(edit, 10000)?.component?.className)
        assertEquals("اطلاعات و تصاویر با موفقیت به‌روزرسانی شدند.", ShadowToast.getTextOfLatestToast())
        assertTrue(edit.isFinishing)
        // Reads the profile again from the server, so the saved values are checked rather than the
        // form.
        val profile = Forms.refetchedProfile()
        assertEquals("NAA1234567891", profile.getString("data_navgan_vin", null))
        assertEquals(today, profile.getString("data_navgan_date_bimeh_sales_exp", null))
        assertTrue(profile.getString("data_navgan_pic_mayne_front_address", "")!!.isNotEmpty())
    }

    @Test
    fun `with no field named, or only the profile picture, nothing opens`() {
        // Launched directly with the raw extra key, both an empty list and one naming only the
        // profile picture must leave every checked field and the submit button disabled.
        for (fields in listOf(emptyArray(), arrayOf("profile_pic_navgan"))) {
            val edit = Device.open<RegisterNavganEdite>(Intent(Device.app, RegisterNavganEdite::class.java)
                .putExtra("EXTRA_EDITABLE_FIELDS_NAVGAN", fields))
            for (id in listOf(R.id.vinNumber, R.id.sales_expiryDate, R.id.sales_img, R.id.kompres_sabet_auto, R.id.submitButton)) {
                assertFalse(edit.findViewById<android.view.View>(id).isEnabled)
            }
            edit.finish()
        }
    }
}
