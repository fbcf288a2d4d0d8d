/*
 * Tests of the load detail screen, DriverLoadDetailActivity, opened by tapping a row in the
 * DriverSalonApi hall. The first test requests a load within its distance and checks the result,
 * the toast, the tracking service and the stored active load. It then returns to the hall, now
 * limited to the in-transit tab, and starts loading from the turn's details. The second test
 * checks the placeholders of a load without places, the distance refusal, and the bypass offered
 * after three failed GPS tries. Every test ends by closing all activities opened through Device.
 */
package ir.melvario.bariro.driver_salon_api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.common.LocationService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A load's details, requesting it within its distance, and starting to load on the turn. */
@RunWith(RobolectricTestRunner::class)
class DriverLoadDetailActivityTest {
    @After
    fun close() = Device.closeAll()

    /**
     * Clicks the row whose text matches and opens the intent that click started.
     */
    private fun open(salon: DriverSalonApi, rahgiri: String): DriverLoadDetailActivity {
        Salon.row(Salon.list(salon), rahgiri).performClick()
        return Device.open(shadowOf(salon).nextStartedActivity)
    }

    @Test
    fun requestALoadFromItsDetailsThenStartLoadingOnTheTurn() {
        Salon.locateAt(35.64, 51.39)
        val salon = Salon.fromDashboard("5f1c2a9e7b3d4001", 1)
        val detail = open(salon, "140302100")
        // All texts in the window are gathered once, and each expected value must appear among
        // them.
        val shown = Steps.texts(detail.window.decorView)
        listOf("تهران (تهران)", "مشهد (خراسان رضوی)", "1404/03/10", "آهن‌آلات", "48 تن", "42000000 تومان هر تن").forEach {
            assertTrue(it, shown.contains(it))
        }
        val request = detail.findViewById<Button>(R.id.btn_request_load_transport)
        assertEquals("درخواست حمل این بار", request.text.toString())
        request.performClick()
        Salon.answer("تایید درخواست حمل")
        // A confirmed request finishes the screen with RESULT_OK and shows a toast with the load's
        // code and the driver's turn.
        assertTrue(Device.settle(10000) { detail.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertTrue(ShadowToast.showedToast("درخواست حمل بار 140302100 ثبت شد. نوبت شما: 1"))
        // The load asks for tracking (rasad 1).
        Salon.startedService(LocationService::class.java)
        assertEquals("140302100", Device.app.getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).getString("active_rahgiri", null))

        // Back in the hall, his turn holds the driver to the in-transit tab.
        Salon.comeBack(salon)
        val row = Salon.row(Salon.list(salon), "نوبت شما:")
        assertTrue(Steps.texts(row).lines().containsAll(listOf("140302100", "1")))
        Salon.assertOnlyTab(salon, R.id.btnSalonhaml)

        // The turn's details start the loading, which makes the load his haul.
        val turn = open(salon, "نوبت شما:")
        // The same button now starts loading. Once that is sent, the load's button changes to
        // finishing the haul.
        turn.findViewById<Button>(R.id.btn_request_load_transport).apply { assertEquals("اعلام شروع بارگیری", text.toString()) }.performClick()
        assertTrue(Device.settle(10000) { turn.isFinishing })
        assertTrue(ShadowToast.showedToast("شروع بارگیری بار 140302100 ثبت شد."))
        Salon.comeBack(salon)
        assertEquals("اتمام حمل و تخلیه", open(salon, "140302100").findViewById<Button>(R.id.btn_request_load_transport).text.toString())
    }

    @Test
    fun theDistanceCheckAndItsBypassAfterThreeGpsFailures() {
        // A load without places shows "-" for both.
        val bare = Device.open<DriverLoadDetailActivity>(Intent(Device.app, DriverLoadDetailActivity::class.java)
            .putExtra("extra_load_item_key", Gson().fromJson("""{"rahgiri":"1"}""", LoadItem::class.java)))
        // This load is built from JSON with only its code, so both place fields show a dash.
        assertEquals("-", bare.findViewById<TextView>(R.id.start_bar_txt).text.toString())
        assertEquals("-", bare.findViewById<TextView>(R.id.end_bar_txt).text.toString())

        // About 17 km from the source of a load that allows 10.
        Salon.locateAt(35.64, 51.39)
        val salon = Salon.hallOf("09121110001")
        val detail = open(salon, "140302101")
        val request = detail.findViewById<Button>(R.id.btn_request_load_transport)
        request.performClick()
        // The first try is refused by the distance dialog, which is answered before the GPS tries
        // begin.
        Salon.answer("حداکثر فاصله مجاز: 10 کیلومتر")

        // With GPS off and no fix, each try ends when the helper's wait runs out.
        val manager = Salon.locationManager
        // Clearing the last known locations and turning both providers off leaves no fix, so each
        // try must fail.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER).forEach { shadowOf(manager).setLastKnownLocation(it, null) }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        repeat(3) {
            request.performClick()
            // Each poll moves the main looper forward five seconds, until the helper's wait runs
            // out and the GPS-off dialog shows. The dialog is then dismissed with its negative
            // button.
            check(Device.settle(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); "GPS خاموش است" in Steps.dialogText() })
            Salon.answer("GPS خاموش است", android.content.DialogInterface.BUTTON_NEGATIVE)
        }
        // The fourth try shows the bypass notice that mentions the three failures. Confirming it
        // sends the request.
        request.performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && "به دلیل 3 بار عدم موفقیت" in Steps.texts(it.window!!.decorView) })
        Salon.answer("تایید درخواست حمل")
        assertTrue(Device.settle(10000) { detail.isFinishing })
        assertTrue(ShadowToast.showedToast("درخواست حمل بار 140302101 ثبت شد. نوبت شما: 1"))
    }
}
