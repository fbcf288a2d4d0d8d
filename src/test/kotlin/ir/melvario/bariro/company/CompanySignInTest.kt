/*
 * Drives company sign-in and profile editing under Robolectric. One test signs a new company in
 * through Forms.signIn, fills RegisterCompany and attaches two photos. The other opens
 * RegisterCompany from the menu of an existing company device and edits only the fields left
 * enabled. Both tests end in submit, which taps the submit button and steps the main looper until
 * the form starts another activity, then opens that intent as an AppDashboard. Results are checked
 * on the dashboard's name view, in Forms.prefs and through Forms.refetchedProfile.
 */
package ir.melvario.bariro.company

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.Forms.type
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.dashboard.CompanyDashboardMenuActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanySignInTest {
    /** Submits [form] and follows it to the dashboard that it opens a second after the server's answer. */
    private fun submit(form: RegisterCompany): AppDashboard {
        form.tap(R.id.btnSubmit)
        // Set inside the settle check, because Robolectric's nextStartedActivity removes the
        // intent it returns, so it has to be kept the moment it is seen.
        var next: Intent? = null
        assertTrue(Device.settle(10000) {
            // Each pass moves the main looper clock on by 500 ms, so a start posted with a delay
            // is reached after a few passes instead of waiting on real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shadowOf(form).nextStartedActivity.also { next = it } != null
        })
        return Device.open(next!!)
    }

    /**
     * Gives the Boolean from Device.settle, true once the dashboard's tvDriverName shows name;
     * callers assert it.
     */
    private fun companyName(dashboard: Activity, name: String) =
        dashboard.findViewById<TextView>(R.id.tvDriverName).let { view -> Device.settle(10000) { view.text == name } }

    @Test
    fun `a new company signs in with the code sent by SMS and registers its details and documents`() {
        val verify = Forms.signIn("5f1c2a9e7b3d4072", R.id.companyButtonLayout, R.id.mobileEditText, "09121110072")
        val form = Device.open<RegisterCompany>(Device.next(verify)!!)
        form.type(R.id.etCompanyName, "باربری دماوند")
        form.type(R.id.etCompanyId, "503")
        form.type(R.id.etCeoFirstName, "نرگس")
        form.type(R.id.etCeoLastName, "صالحی")
        form.type(R.id.etCeoNationalId, "0078912345")
        form.type(R.id.etAddress, "تهران، پایانه بار جنوب")
        form.type(R.id.etCompanyPhone, "02155001122")
        form.tap(R.id.ivNationalIdCard)
        Forms.answer(form, Intent().setData(Forms.photo()))
        form.tap(R.id.ivBusinessLicense)
        Forms.answer(form, Intent().setData(Forms.photo()))

        val dashboard = submit(form)
        assertTrue(companyName(dashboard, "باربری دماوند"))
        // Read with a null default, so a missing key fails the comparison instead of matching.
        assertEquals("0", Forms.prefs.getString("data_app_company_user_company_status", null))
        // Only checks that some license picture address was stored, not what it is.
        assertTrue(Forms.prefs.getString("data_app_company_user_pic_javaz_addres", "")!!.isNotEmpty())
        dashboard.finish()
    }

    @Test
    fun `the company menu opens the fields that a company under review may change`() {
        val dashboard = Device.startAs("5f1c2a9e7b3d4004", AppDashboard::class.java)
        dashboard.tap(R.id.profileItem)
        val menu = Device.open<CompanyDashboardMenuActivity>(Device.next(dashboard)!!)
        menu.tap(R.id.btncompanyProfile)
        val form = Device.open<RegisterCompany>(Device.next(menu)!!)
        val open = listOf(R.id.etCeoNationalId, R.id.etAddress, R.id.etCompanyPhone, R.id.ivNationalIdCard, R.id.ivBusinessLicense, R.id.btnSubmit)
        // Each id is checked against membership in open: the four locked fields must be disabled
        // and the six in open enabled; the resource entry name labels a failing check.
        for (id in listOf(R.id.etCompanyName, R.id.etCeoFirstName, R.id.etCeoLastName, R.id.etMobile) + open) {
            assertEquals(form.resources.getResourceEntryName(id), id in open, form.findViewById<android.view.View>(id).isEnabled)
        }
        assertEquals("باربری البرز", form.findViewById<TextView>(R.id.etCompanyName).text.toString())

        form.type(R.id.etAddress, "کرج، بلوار جمهوری")
        form.tap(R.id.ivBusinessLicense)
        Forms.answer(form, Intent().setData(Forms.photo()))
        form.tap(R.id.btnSubmit)
        // With only the license photo replaced, submitting is refused by a toast, so on an edit
        // the national ID card photo has to be chosen again too.
        assertTrue(Device.settle { ShadowToast.getTextOfLatestToast() == "لطفاً تصویر کارت ملی را انتخاب کنید." })
        form.tap(R.id.ivNationalIdCard)
        Forms.answer(form, Intent().setData(Forms.photo()))

        submit(form).finish()
        // The new address is read back through Forms.refetchedProfile rather than from the form's
        // own field.
        assertEquals("کرج، بلوار جمهوری", Forms.refetchedProfile().getString("data_app_company_user_company_adres", null))
        dashboard.finish()
    }
}
