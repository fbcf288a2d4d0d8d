/*
 * Tests of RegisterDriverEdite, the profile edit screen that opens only the fields it is started
 * with. One test changes the opened first name and photo and checks that the refetched profile
 * keeps both. The other opens only the last name and checks that locked fields and pictures are
 * neither opened nor sent. Both expect the profile menu to be started after the upload.
 */
package ir.melvario.bariro.driver

import android.content.Intent
import android.widget.EditText
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.dashboard.DriverProfileDashboardMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterDriverEditeTest {
    /**
     * Signs in to a dashboard and lets startWithEditableFields start the edit screen from it. It
     * then finishes the dashboard and opens the intent the dashboard started.
     */
    private fun edit(vararg fields: String): RegisterDriverEdite {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        RegisterDriverEdite.startWithEditableFields(dashboard, *fields)
        dashboard.finish()
        return Device.open(Device.next(dashboard)!!)
    }

    @Test
    fun `the driver changes the opened fields and photo of the stored profile and the server keeps them`() {
        val edit = edit(RegisterDriverEdite.FIELD_FIRSTNAME, RegisterDriverEdite.FIELD_PROFILE_PIC)
        val name = edit.findViewById<EditText>(R.id.firstNameEditText)
        assertEquals("علی", name.text.toString())
        assertEquals("رضایی", edit.findViewById<EditText>(R.id.lastNameEditText).text.toString())
        name.setText("علیرضا")
        edit.tap(R.id.img_profile)
        Forms.answer(edit, Intent().setData(Forms.photo()))
        edit.tap(R.id.uploadButton)

        assertEquals(DriverProfileDashboardMenuActivity::class.java.name, Device.next(edit, 10000)?.component?.className)
        // The upload stores the new picture's address locally. The refetched profile must hold
        // that same address and the new name.
        val address = Forms.prefs.getString("data_app_driver_profile_selfi_adress", "")!!
        assertTrue(address.isNotEmpty())
        val profile = Forms.refetchedProfile()
        assertEquals("علیرضا", profile.getString("data_app_driver_profile_name", null))
        assertEquals(address, profile.getString("data_app_driver_profile_selfi_adress", null))
    }

    @Test
    fun `locked fields and pictures are neither opened nor sent`() {
        val edit = edit(RegisterDriverEdite.FIELD_LASTNAME)
        val name = edit.findViewById<EditText>(R.id.firstNameEditText)
        assertFalse(name.isEnabled)
        // Tapping each locked picture must start no picker.
        for (id in listOf(R.id.img_profile, R.id.nationalCardFrontImageView, R.id.hoshmandImageView, R.id.healthCardImageView)) {
            edit.tap(id)
            assertNull(shadowOf(edit).nextStartedActivity)
        }
        // setText still changes a disabled field's text. So the refetched profile keeping the old
        // first name shows that the locked field is not sent.
        name.setText("محمد")
        edit.findViewById<EditText>(R.id.lastNameEditText).setText("رضایی‌پور")
        edit.tap(R.id.uploadButton)

        assertEquals(DriverProfileDashboardMenuActivity::class.java.name, Device.next(edit, 10000)?.component?.className)
        val profile = Forms.refetchedProfile()
        assertEquals("علی", profile.getString("data_app_driver_profile_name", null))
        assertEquals("رضایی‌پور", profile.getString("data_app_driver_profile_family", null))
    }
}
