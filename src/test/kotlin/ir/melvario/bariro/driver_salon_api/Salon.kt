package ir.melvario.bariro.driver_salon_api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Test support of the driver hall (driver_salon_api) tests: the hall as the driver reaches it, a row of a list,
 * dialogs answered, and location fixes.
 */
object Salon {
    val locationManager get() = Device.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Pauses and resumes [activity], as when the driver comes back to it from another screen. */
    fun comeBack(activity: Activity) {
        Device.opened.first { it.get() === activity }.pause().resume()
        answered()
    }

    /**
     * Waits until every request of the hall has been answered and its answer applied: a hall that opens or resumes
     * may fetch twice, and a late answer can still switch its tab.
     */
    fun answered() {
        val client = RetrofitClient::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }.get(RetrofitClient) as OkHttpClient
        check(Device.settle(15000) { client.dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }) { "the hall's requests are still running" }
    }

    /** The hall as the driver reaches it, loaded: the app's start, the dashboard's salon tile, the fleet dialog's [fleetId]. */
    fun fromDashboard(deviceId: String, fleetId: Int) = enter(Device.startAs(deviceId, AppDashboard::class.java), fleetId)

    fun enter(dashboard: AppDashboard, fleetId: Int): DriverSalonApi {
        dashboard.findViewById<View>(R.id.salon_bar_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioGroup>(R.id.fleetRadioGroup)!!.check(fleetId)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return Device.open<DriverSalonApi>(Device.next(dashboard)!!).also { salon -> Device.settle(15000) { list(salon).adapter!!.itemCount > 0 }; answered() }
    }

    /**
     * The hall opened straight for the driver with [phone], as the app's start leaves his profile, on his device
     * (the data's device ids end as its phones do).
     */
    fun hallOf(phone: String): DriverSalonApi {
        Device.setUp("5f1c2a9e7b3d4" + phone.takeLast(3))
        Device.app.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putString("data_check_user_phone", phone)
            .putString("data_api_driver_data_name", "علی").putString("data_api_driver_data_family", "رضایی").commit()
        return Device.open<DriverSalonApi>(Intent(Device.app, DriverSalonApi::class.java)).also { answered() }
    }

    fun list(salon: Activity): RecyclerView = salon.findViewById(R.id.recyclerViewDriverLoads)

    /** The tracking codes of the rows of the hall's list, in order. */
    fun rahgiris(salon: Activity) = rows(list(salon)).map { it.findViewById<TextView>(R.id.tvDriverLoadRahgiri).text.toString() }

    /** Asserts that of the tabs and the reserve button only [tab] is enabled. */
    fun assertOnlyTab(salon: Activity, tab: Int) {
        val buttons = listOf(R.id.btnSalonellambar, R.id.btnSalonPriority, R.id.btnSalonhaml, R.id.btnSalonCompleted, R.id.btnSalonReserved, R.id.btnrezerv)
        assertEquals(listOf(tab), buttons.filter { salon.findViewById<View>(it).isEnabled })
    }

    /** Waits for a showing dialog whose texts hold [text] and taps its [button] (DialogInterface.BUTTON_*). */
    fun answer(text: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
        check(Steps.until { text in Steps.dialogText() }) { "no dialog with \"$text\"; shown: ${Steps.dialogText()}" }
        Steps.press(button)
    }

    /** The rows of [list] as laid out now. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row of [list] that shows [text], waiting for it. */
    fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        check(Steps.until { rows(list).find { row -> text in Steps.texts(row) }.also { found = it } != null }) {
            "no row with \"$text\": ${rows(list).map { Steps.texts(it) }}"
        }
        return found!!
    }

    /** The intent by which the app started a service of [type], waiting for it. */
    fun startedService(type: Class<*>): Intent {
        var found: Intent? = null
        check(Device.settle(10000) {
            generateSequence { shadowOf(Device.app).nextStartedService }.firstOrNull { it.component?.className == type.name }.also { found = it } != null
        }) { "no ${type.simpleName} started" }
        return found!!
    }

    /** Deletes the app's offline points database, which the last test closed: a test that reads it starts from none. */
    fun freshDatabase() {
        Device.app.deleteDatabase("bariro_offline_db")
    }

    /** A fix of [provider] at [lat], [lng], taken now unless [time] says otherwise (the device's clocks agree). */
    fun fix(lat: Double, lng: Double, provider: String = LocationManager.GPS_PROVIDER, time: Long = System.currentTimeMillis(),
            accuracy: Float = 8f, speed: Float = 10f, mock: Boolean = false) = Location(provider).apply {
        latitude = lat; longitude = lng; this.time = time; elapsedRealtimeNanos = time * 1_000_000
        this.accuracy = accuracy; this.speed = speed; isMock = mock
    }

    /** The device's last GPS fix: what the app's location helpers read first. */
    fun locateAt(lat: Double, lng: Double, mock: Boolean = false) =
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng, mock = mock))
}
