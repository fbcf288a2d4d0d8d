package ir.melvario.bariro.common

import android.app.Notification
import android.content.Context
import android.location.Location
import android.location.LocationManager
import ir.melvario.bariro.Device
import ir.melvario.bariro.database.AppDatabase
import ir.melvario.bariro.database.OfflinePoint
import ir.melvario.bariro.driver_salon_api.Salon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Tracking a haul: a foreground service that filters the device's fixes, stores them and syncs them in batches. */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private var service: ServiceController<LocationService>? = null
    private val points get() = AppDatabase.getDatabase(Device.app).offlinePointDao()
    private val gps get() = shadowOf(Salon.locationManager)

    @Before
    fun clean() = Salon.freshDatabase()

    @After
    fun close() {
        service?.destroy()
        AppDatabase.closeDatabase()
    }

    /** Starts the service as the app does, after saving the haul it tracks, on a device with no fix yet. */
    private fun start(): LocationService {
        Device.setUp("5f1c2a9e7b3d4083")
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER).forEach { gps.setLastKnownLocation(it, null) }
        Device.app.getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).edit()
            .putString("active_phone", "09121110083").putString("active_rahgiri", "140302150").commit()
        return Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).also { service = it }.get()
    }

    /**
     * Hands [fix] to the service's GPS listener as the device's provider does, leaving the device's last fix alone
     * (the service stores that one as the trip's start, whenever its start work runs).
     */
    private fun feed(fix: Location) = gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).forEach { it.onLocationChanged(fix) }

    /** Waits until the stored points are [count], and gives them. */
    private fun stored(count: Int): List<OfflinePoint> {
        Device.settle(10000) { runBlocking { points.getUnsyncedCount() } == count }
        return runBlocking { points.getAllPoints() }
    }

    @Test
    fun aHaulIsTrackedInTheForeground() {
        val tracking = start()
        val notification = shadowOf(tracking).lastForegroundNotification
        assertEquals(101, shadowOf(tracking).lastForegroundNotificationId)
        assertEquals("سامانه  باری‌رو", notification.extras.getString(Notification.EXTRA_TITLE))
        feed(Salon.fix(35.70, 51.40))
        val point = stored(1).single()
        assertEquals(listOf("09121110083", "140302150", null), listOf(point.phone, point.rahgiri, point.eventType))
        assertEquals(35.70, point.latitude, 0.0)

        // Stopping it records the end of the trip at the last fix.
        service!!.destroy()
        service = null
        assertEquals(listOf(null, "TRIP_COMPLETED"), stored(2).map { it.eventType })
    }

    @Test
    fun mockCoarseAndImpossibleFixesAreFiltered() {
        start()
        val t = System.currentTimeMillis()
        feed(Salon.fix(35.70, 51.40, time = t))
        feed(Salon.fix(35.7005, 51.40, time = t + 15000, accuracy = 300f))
        feed(Salon.fix(35.701, 51.40, time = t + 30000, mock = true))
        // 11 km from the last accepted fix within a minute: refused twice, then taken as the new reference.
        feed(Salon.fix(35.80, 51.40, time = t + 45000))
        feed(Salon.fix(35.8001, 51.40, time = t + 60000))
        feed(Salon.fix(35.8002, 51.40, time = t + 75000))
        val kept = stored(3).sortedBy { it.latitude }
        assertEquals(listOf(35.70 to null, 35.701 to "MOCK_LOCATION_DETECTED", 35.8002 to null), kept.map { it.latitude to it.eventType })
    }

    @Test
    fun theFiftiethPointSendsTheBatchAndEmptiesTheDatabase() {
        start()
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        runBlocking {
            repeat(49) { points.insertPoint(OfflinePoint(phone = "09121110083", rahgiri = "140302150", latitude = 35.6 + it / 1000.0,
                longitude = 51.3, speed = 12f, accuracy = 6f, recordedAt = now)) }
        }
        assertEquals(49, stored(49).size)
        feed(Salon.fix(35.70, 51.40))
        assertTrue(Device.settle(15000) { runBlocking { points.getUnsyncedCount() } == 0 })
    }
}
