/*
 * Builds the database file by hand with the version 1 table: two points and no accuracy, event or
 * uuid columns. It then opens the file through AppDatabase so that its migrations run, inserts a
 * new point and reads all three back.
 */
package ir.melvario.bariro.database

import android.database.sqlite.SQLiteDatabase
import ir.melvario.bariro.Device
import ir.melvario.bariro.driver_salon_api.Salon
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline points' database as a version 1 install leaves it, with its points: opened, it is migrated to version 3. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Before
    fun clean() = Salon.freshDatabase()

    @After
    fun close() = AppDatabase.closeDatabase()

    @Test
    fun aVersion1DatabaseIsMigrated() {
        // The file is created under the database name and path that the getDatabase call below
        // opens, so that call finds this file instead of creating a new one.
        val file = Device.app.getDatabasePath("bariro_offline_db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE offline_points (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, rahgiri TEXT NOT NULL, " +
                "latitude REAL NOT NULL, longitude REAL NOT NULL, speed REAL NOT NULL, recordedAt TEXT NOT NULL)")
            repeat(2) { n ->
                it.execSQL("INSERT INTO offline_points (phone, rahgiri, latitude, longitude, speed, recordedAt) VALUES (?, ?, ?, ?, ?, ?)",
                    arrayOf("09121110083", "140302150", 35.7, 51.4, 0f, "2025-05-01 09:0$n:00"))
            }
            // Setting the SQLite user version to 1 makes the opener treat the file as version 1
            // and migrate it upward.
            it.version = 1
        }
        val dao = AppDatabase.getDatabase(Device.app).offlinePointDao()
        val point = OfflinePoint(phone = "09121110083", rahgiri = "140302150", latitude = 35.7, longitude = 51.4, speed = 0f,
            accuracy = null, recordedAt = "2025-05-01 10:00:00", eventType = "GPS_SIGNAL_LOST")
        runBlocking {
            dao.insertPoint(point)
            val points = dao.getAllPoints()
            // The new point takes id 3, after the two migrated rows, and reads back equal to what
            // was inserted, including its null accuracy and its event.
            assertEquals(point.copy(id = 3), points.last())
            // The two points kept have a client_uuid each.
            assertEquals(3, points.map { it.clientUuid }.filter { it.isNotEmpty() }.toSet().size)
        }
    }
}
