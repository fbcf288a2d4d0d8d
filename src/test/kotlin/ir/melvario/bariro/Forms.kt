package ir.melvario.bariro

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ir.hamsaa.persiandatepicker.util.PersianCalendar
import ir.melvario.bariro.dashboard.DashboardDataReadClass
import ir.melvario.bariro.driver.LawDriverActivity
import ir.melvario.bariro.login.SelectUser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What a user does on the sign-in and registration forms: typing, answering pickers with photos, dates, the rules. */
object Forms {
    val prefs: SharedPreferences get() = Device.app.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    private var photos = 100

    /** A small photo of the device's gallery, as the content Uri that a picker hands back. */
    fun photo(): Uri {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A${photos++}")
        shadowOf(Device.app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) }
        return uri
    }

    /** The screen (picker, camera, rules) that [activity] opened last for a result; what it opened before is dropped. */
    fun request(activity: Activity): Intent {
        generateSequence { shadowOf(activity).nextStartedActivity }.count()
        return generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }?.intent
            ?: error("${activity.javaClass.simpleName} opened no screen for a result")
    }

    /** Answers [request], which [activity] opened for a result, with [result]. */
    fun answer(activity: Activity, result: Intent, code: Int = Activity.RESULT_OK, request: Intent = request(activity)) {
        shadowOf(activity).receiveResult(request, code, result)
        Device.settle(100)
    }

    /** Opens the rules that [screen] asked for, waits for them to show and accepts or leaves them. */
    fun readRules(screen: Activity, accept: Boolean) {
        val request = request(screen)
        val rules = Device.open<LawDriverActivity>(request)
        val laws = rules.findViewById<LinearLayout>(R.id.lawsContainer)
        assertTrue(Device.settle { laws.childCount == 9 })
        if (accept) rules.tap(R.id.btnAcceptLaw) else rules.finish()
        answer(screen, shadowOf(rules).resultIntent ?: Intent(), shadowOf(rules).resultCode, request)
    }

    /**
     * A new user of [device] chooses the user type [tile] on SelectUser, accepts the rules, asks for a code for [phone]
     * (typed into [phoneField]) and types the code that the SMS brought; returns the code's screen, which then goes on.
     */
    fun signIn(device: String, tile: Int, phoneField: Int, phone: String): Activity {
        val select = Device.startAs(device, SelectUser::class.java)
        select.tap(tile)
        select.tap(R.id.confirmButton)
        val enter = Device.open<Activity>(Device.next(select)!!)
        enter.tap(R.id.lawTextView)
        readRules(enter, accept = true)
        enter.type(phoneField, phone)
        enter.tap(R.id.sendCodeButton)
        val verify = Device.open<Activity>(Device.next(enter)!!)
        verify.type(R.id.verificationCodeEditText, prefs.getString("verificationCode", null)!!)
        verify.tap(R.id.confirmButton)
        return verify
    }

    /** The Persian date [days] days from today. */
    fun inDays(days: Int) = PersianCalendar().apply { add(Calendar.DAY_OF_MONTH, days) }

    /** Picks [date] (today, with the picker's own button, when null) in [field]'s date picker: the refusal shown, else the field's text. */
    fun date(field: TextView, date: PersianCalendar?): String {
        ShadowToast.reset()
        if (date != null) {
            Steps.pickDate(field, date.persianYear, date.persianMonth, date.persianDay)
        } else {
            field.performClick()
            Steps.press(DialogInterface.BUTTON_NEUTRAL)
            Steps.press()
        }
        return Steps.toast() ?: field.text.toString()
    }

    /** The profile as the server now has it, fetched into the app's preferences by the app itself. */
    fun refetchedProfile(): SharedPreferences {
        var done = false
        DashboardDataReadClass(Device.app).fetchDashboardData { done = true }
        Device.settle(10000) { done }
        return prefs
    }
}
