/*
 * Robolectric tests of the driver's way in: signing in with an SMS code, the number and rules
 * checks made before a code is sent, the code check with its resend countdown, and the
 * road-authority inquiry at registration. Each test drives the screens through the shared Device,
 * Forms and Steps helpers, then reads started intents, toasts, dialogs and stored preferences. The
 * first test chains the whole path, opening each screen from the intent the previous one started,
 * so a screen that starts nothing fails at its non-null assertion.
 */
package ir.melvario.bariro.driver

import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.Forms.type
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.dashboard.DriverProfileDashboardMenuActivity
import ir.melvario.bariro.registerapi.ApiRegistrationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DriverSignInTest {
    /**
     * Clears recorded toasts before running the action, so a toast left by an earlier step cannot
     * end the wait. It then waits until any toast is recorded and returns that toast's text, which
     * is null if the action showed none.
     */
    private fun toast(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        Device.settle { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun `a new driver signs in with the code sent by SMS and registers through the road authority`() {
        val verify = Forms.signIn("5f1c2a9e7b3d4071", R.id.driverButtonLayout, R.id.etMobile, "09121110071")
        // The stored code must be six characters long, the same length the code screen demands in
        // the third test.
        assertEquals(6, Forms.prefs.getString("verificationCode", null)!!.length)
        val register = Device.open<ApiRegistrationActivity>(Device.next(verify)!!)
        register.type(R.id.editTextNationalCode, "0067891234")
        register.type(R.id.editTextSmartCard, "3300999")
        register.tap(R.id.buttonSubmit)
        // Only this first check waits for the inquiry's dialog; the owner and plate lines are then
        // read from that same dialog at once.
        assertTrue(Steps.until { "راننده: حمید موسوی" in Steps.dialogText() })
        assertTrue("به مالکیت: محسن یزدانی" in Steps.dialogText())
        assertTrue("پلاک: ایران 44 - 23 ج 456" in Steps.dialogText())
        Steps.dialog()!!.findViewById<android.view.View>(R.id.goToDashboardButton).performClick()

        val dashboard = Device.open<AppDashboard>(Device.next(register)!!)
        val name = dashboard.findViewById<TextView>(R.id.tvDriverName)
        // The driver's name is filled in after the dashboard opens, so it is polled with a longer
        // wait rather than read once. The plate from the inquiry must also be kept in preferences.
        assertTrue(Device.settle(10000) { name.text == "حمید موسوی" })
        assertEquals("ایران 44 - 23 ج 456", Forms.prefs.getString("data_api_navgan_data_pelak_full", null))
        dashboard.tap(R.id.profileItem)
        assertEquals(DriverProfileDashboardMenuActivity::class.java.name, Device.next(dashboard)?.component?.className)
        dashboard.finish()
    }

    @Test
    fun `the code is asked for an 11-digit number once the rules are accepted`() {
        val enter = Device.open<EnterMobileActivity>(Intent(Device.app, EnterMobileActivity::class.java))
        val terms = enter.findViewById<CheckBox>(R.id.termsCheckBox)
        // Ten digits fail the length check, which comes before the rules are looked at. With
        // eleven digits, the unaccepted rules give the next toast.
        enter.type(R.id.etMobile, "0912111007")
        assertEquals("لطفاً شماره موبایل معتبر وارد کنید", toast { enter.tap(R.id.sendCodeButton) })

        enter.type(R.id.etMobile, "09121110071")
        assertFalse(terms.isEnabled)
        assertEquals("لطفاً قوانین و مقررات را قبول کنید", toast { enter.tap(R.id.sendCodeButton) })
        // The terms box stays disabled until the rules are opened. Declining leaves it unchecked,
        // and only accepting both checks and enables it.
        enter.tap(R.id.lawTextView)
        Forms.readRules(enter, accept = false)
        assertFalse(terms.isChecked)
        enter.tap(R.id.lawTextView)
        Forms.readRules(enter, accept = true)
        assertTrue(terms.isChecked && terms.isEnabled)

        // This number passes the local 11-digit check but is refused when the code is sent. The
        // send error is shown, and no screen is started.
        enter.type(R.id.etMobile, "98121110071")
        assertEquals("خطا در ارسال کد تایید: شماره موبایل نامعتبر است.", toast { enter.tap(R.id.sendCodeButton) })
        assertNull(shadowOf(enter).nextStartedActivity)
    }

    @Test
    fun `only the 6-digit code last sent is accepted and a new one can be asked once the countdown ends`() {
        Device.setUp("5f1c2a9e7b3d4074")
        Forms.prefs.edit().putString("mobileNumber", "09121110071").commit()
        val verify = Device.open<VerifyCodeActivity>(Intent(Device.app, VerifyCodeActivity::class.java).putExtra("mobileNumber", "09121110071"))
        val timer = verify.findViewById<TextView>(R.id.timerTextView)
        val resend = verify.findViewById<TextView>(R.id.resendCodeTextView)
        // Runs two rounds of the countdown, each yielding the code stored after a resend. After 30
        // s the timer still shows 01:xx, so 60 to 119 s remain and the countdown lasts 90 to 149
        // s; after 121 s in all it has expired, so it lasts at most 121 s. codes[0] is the older
        // code and codes[1] the latest.
        val codes = (1..2).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            assertTrue(timer.text.startsWith("مدت زمان باقیمانده: 01:"))
            assertFalse(resend.isEnabled)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91))
            assertEquals("مدت زمان به پایان رسید", timer.text)
            resend.performClick()
            assertTrue(Device.settle { ShadowToast.getTextOfLatestToast() == "کد تأیید مجدداً ارسال شد" })
            // Cleared so the next round's wait sees only its own resend toast.
            ShadowToast.reset()
            Forms.prefs.getString("verificationCode", null)!!
        }

        // Dropping one character leaves five, which fails the length check. The older code has the
        // right length but is refused, so only the latest code opens registration.
        verify.type(R.id.verificationCodeEditText, codes[1].drop(1))
        assertEquals("لطفاً کد 6 رقمی را وارد کنید", toast { verify.tap(R.id.confirmButton) })
        verify.type(R.id.verificationCodeEditText, codes[0])
        assertEquals("کد تایید نادرست است", toast { verify.tap(R.id.confirmButton) })
        verify.type(R.id.verificationCodeEditText, codes[1])
        verify.tap(R.id.confirmButton)
        assertEquals(ApiRegistrationActivity::class.java.name, Device.next(verify)?.component?.className)
    }

    @Test
    fun `the registration needs a 10-digit national code and tells which record the road authority lacks`() {
        // Registration is opened directly, with a number stored in preferences and no intent
        // extra.
        Forms.prefs.edit().putString("mobileNumber", "09121110006").commit()
        val register = Device.open<ApiRegistrationActivity>(Intent(Device.app, ApiRegistrationActivity::class.java))
        register.type(R.id.editTextNationalCode, "006789123")
        register.type(R.id.editTextSmartCard, "3300999")
        register.tap(R.id.buttonSubmit)
        // A nine-digit national code is reported as an error on the field itself, not as a toast
        // or dialog.
        assertEquals("کد ملی باید ۱۰ رقم باشد.", register.findViewById<EditText>(R.id.editTextNationalCode).error)

        // Each case leaves out one or both records. The dialog must carry that case's message and
        // the inquiry-error title, and the message doubles as the assertion text, so a failure
        // names its case.
        for ((codeMeli, card, message) in listOf(
            Triple("0011111111", "3300999", "راننده‌ای با این کد ملی در سامانه راهداری یافت نشد."),
            Triple("0067891234", "1111111", "ناوگانی با این شماره کارت هوشمند در سامانه راهداری یافت نشد."),
            Triple("0011111111", "1111111", "کد ملی و کارت هوشمند ناوگان در سامانه راهداری یافت نشدند."),
        )) {
            register.type(R.id.editTextNationalCode, codeMeli)
            register.type(R.id.editTextSmartCard, card)
            register.tap(R.id.buttonSubmit)
            assertTrue(message, Steps.until { message in Steps.dialogText() })
            assertTrue("خطای استعلام" in Steps.dialogText())
            Steps.press()
        }
        assertNull(shadowOf(register).nextStartedActivity)
    }
}
