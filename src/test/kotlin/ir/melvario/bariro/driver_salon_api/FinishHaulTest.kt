/*
 * Tests finishing a haul from the load detail screen while LocationService tracks it. Location
 * fixes are stored as unsynced points in AppDatabase. Finishing must leave none unsynced, stop the
 * service, clear the active load and free the driver in the hall. The database is recreated before
 * each test and closed after it, and teardown also destroys the service if it is still running.
 */
package ir.melvario.bariro.driver_salon_api

import android.content.Context
import android.widget.Button
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.common.LocationService
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast

/** Finishing a haul: offline points synced, the final point and the end marker sent, the haul completed. */
@RunWith(RobolectricTestRunner::class)
class FinishHaulTest {
    @Before
    fun clean() = Salon.freshDatabase()

    /**
     * Held so the teardown can destroy the service when a test stops before doing so itself.
     */
    private var tracking: ServiceController<LocationService>? = null

    @After
    fun close() {
        if (LocationService.isServiceRunning) tracking?.destroy()
        Device.closeAll()
        AppDatabase.closeDatabase()
    }

    @Test
    fun finishAHaul() {
        Salon.locateAt(35.63, 51.36)
        val dashboard = Device.startAs("5f1c2a9e7b3d4083", AppDashboard::class.java)
        // The dashboard resumes the tracking of the haul, which stores the device's fixes on the way.
        tracking = Robolectric.buildService(LocationService::class.java, Salon.startedService(LocationService::class.java)).create().startCommand(0, 1)
        val points = AppDatabase.getDatabase(Device.app).offlinePointDao()
        // The first fix gives one unsynced point, and a simulated nearby fix gives a second. The
        // count is a suspending call, so it is read with runBlocking.
        assertTrue(Device.settle(20000) { runBlocking { points.getUnsyncedCount() } == 1 })
        shadowOf(Salon.locationManager).simulateLocation(Salon.fix(35.6301, 51.36))
        assertTrue(Device.settle(20000) { runBlocking { points.getUnsyncedCount() } == 2 })

        val salon = Salon.enter(dashboard, 83)
        Salon.row(Salon.list(salon), "140302150").performClick()
        val detail = Device.open<DriverLoadDetailActivity>(shadowOf(salon).nextStartedActivity)
        val finish = detail.findViewById<Button>(R.id.btn_request_load_transport)
        assertEquals("اتمام حمل و تخلیه", finish.text.toString())
        finish.performClick()
        Salon.answer("تایید اتمام حمل")
        assertTrue(Device.settle(15000) { detail.isFinishing })
        assertTrue(ShadowToast.showedToast("حمل بار 140302150 به پایان رسید."))
        // Finishing syncs every stored point, stops the service and removes the stored active
        // load.
        assertEquals(0, runBlocking { points.getUnsyncedCount() })
        assertEquals(LocationService::class.java.name, shadowOf(Device.app).nextStoppedService.component!!.className)
        assertNull(Device.app.getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).getString("active_rahgiri", null))
        tracking!!.destroy()

        // The driver is free again: the hall opens, and the load stands among the completed ones.
        Salon.comeBack(salon)
        // The hall's load row shows that the driver is no longer held to the in-transit tab.
        Salon.row(Salon.list(salon), "140302100")
        salon.findViewById<Button>(R.id.btnSalonCompleted).performClick()
        Salon.row(Salon.list(salon), "140302150")
    }
}
