package ir.melvario.bariro

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.ellambar.WebViewActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a user does on the screens in tests: opens a dashboard tile, answers dialogs, picks dates, reads what shows. */
object Steps {
    /** Starts the app as the user of [deviceId], taps the dashboard's [tile] and opens the screen it starts. */
    fun <T : Activity> fromDashboard(deviceId: String, tile: Int): T {
        val dashboard = Device.startAs(deviceId, AppDashboard::class.java)
        dashboard.findViewById<View>(tile).performClick()
        return Device.open(Device.next(dashboard) ?: error("the tile opened no screen"))
    }

    /** Runs the app until [done], for at most 10 s (a loaded machine answers slowly); whether it came. */
    fun until(done: () -> Boolean) = Device.settle(10000, done)

    /** The dialog showing now, if any. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts that the dialog showing now shows. */
    fun dialogText(): String = dialog()?.window?.decorView?.let(::texts).orEmpty()

    /** Taps the dialog's button [which] (DialogInterface.BUTTON_*) and lets what it starts run. */
    fun press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        when (val shown = dialog()) {
            is androidx.appcompat.app.AlertDialog -> shown.getButton(which)
            is android.app.AlertDialog -> shown.getButton(which)
            else -> error("no dialog shows")
        }.performClick()
        Device.settle(100)
    }

    /** Taps [field], turns the date picker's wheels to the Persian date [year]/[month]/[day] and confirms it. */
    fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        val (years, months, days) = all<NumberPicker>(dialog()!!.window!!.decorView)
        years.value = year
        months.value = month
        days.maxValue = 31
        days.value = day
        press()
    }

    /** The views of type [T] inside [view], in layout order. */
    inline fun <reified T : View> all(view: View): List<T> = tree(view).filterIsInstance<T>()

    /** [view] and every view inside it, in layout order. */
    fun tree(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { tree(view.getChildAt(it)) } else emptyList()

    /** The visible texts inside [view], one a line. */
    fun texts(view: View): String = all<TextView>(view).filter { it.isShown && it.text.isNotBlank() }.joinToString("\n") { it.text }

    /** The row views that [list] shows now. */
    fun rows(list: RecyclerView): List<View> = List(list.childCount) { list.getChildAt(it) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The app's stored value of [key] (the preferences file that the screens share). */
    fun pref(key: String): String? = Device.app.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).getString(key, null)

    /** Sends a form to the stand-in as another device of the user does, and returns the answer. */
    fun post(url: String, vararg fields: Pair<String, String>): String {
        val form = FormBody.Builder().apply { fields.forEach { (name, value) -> add(name, value) } }.build()
        return OkHttpClient().newCall(Request.Builder().url(url).post(form).build()).execute().use { it.body!!.string() }
    }

    /** Goes through the gateway's page that [from] opened ([gateway]) as the user does (follows its link) and hands its result back. */
    fun payOnGateway(from: Activity, gateway: Intent) {
        val html = gateway.getStringExtra(WebViewActivity.EXTRA_HTML_DATA)!!
        val page = Device.open<WebViewActivity>(gateway)
        val web = page.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1])
        check(page.isFinishing)
        shadowOf(from).receiveResult(gateway, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    /** Pauses, stops and destroys [activity], as leaving the screen does: its sockets close. */
    fun leave(activity: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnStop(activity)
        callActivityOnDestroy(activity)
    }

    /** A finger's tap on the middle of [view], dispatched through its window as from the touch screen. */
    fun touch(view: View) {
        val at = IntArray(2).also(view::getLocationInWindow)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        Device.settle(100)
    }
}
