/*
 * Holds the one Room database for offline_points rows. getDatabase builds it lazily, and every
 * caller in the process shares it. The first call turns on WAL journaling and multi-instance
 * invalidation, plus SQL logging on debuggable builds. Later calls get the cached instance until
 * closeDatabase clears it, and the next call then builds a new one.
 */
package ir.melvario.bariro.database

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.IOException
import java.util.concurrent.Executors

@Database(entities = [OfflinePoint::class], version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun offlinePointDao(): OfflinePointDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Only version 1 has a path here; a version 2 file has none, so
         * fallbackToDestructiveMigration recreates it empty.
         */
        private val MIGRATION_1_3 = object : Migration(1, 3) {
            // SQLite needs a default to add a NOT NULL column, so every row gets the same
            // placeholder; the UPDATE must replace it before the unique index is created.
            override fun migrate(db: SupportSQLiteDatabase) {
                // افزودن ستون‌های شناسه یکتای کلاینت، نوع رویداد و دقت مکان
                db.execSQL("ALTER TABLE offline_points ADD COLUMN client_uuid TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE offline_points ADD COLUMN event_type TEXT")
                db.execSQL("ALTER TABLE offline_points ADD COLUMN accuracy REAL")
                // Existing rows each get their own random UUID so the unique index can be built.
                db.execSQL(
                    "UPDATE offline_points SET client_uuid = lower(hex(randomblob(4)) || '-' || hex(randomblob(2)) || '-4' || " +
                        "substr(hex(randomblob(2)), 2) || '-' || substr('89ab', abs(random()) % 4 + 1, 1) || " +
                        "substr(hex(randomblob(2)), 2) || '-' || hex(randomblob(6))) WHERE client_uuid = ''"
                )
                // The name matches Room's default for the Index declared on OfflinePoint, so the
                // schema check after migration passes.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_offline_points_client_uuid ON offline_points(client_uuid)")
            }
        }

        fun getDatabase(context: Context): AppDatabase {
            // The unlocked read serves the common case; the second read inside the lock keeps two
            // threads that both saw null from building two instances.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "bariro_offline_db"
                )
                    .addMigrations(MIGRATION_1_3)
                    .fallbackToDestructiveMigration()
                    .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)
                    .enableMultiInstanceInvalidation()
                    .apply {
                        // لاگ کوئری‌ها فقط در حالت دیباگ
                        if ((context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            setQueryCallback(
                                { sqlQuery, _ -> Log.d("ROOM_DB", "SQL: $sqlQuery") },
                                Executors.newSingleThreadExecutor()
                            )
                        }
                    }
                    .build()

                INSTANCE = instance
                instance
            }
        }

        @Throws(IOException::class)
        fun closeDatabase() {
            INSTANCE?.close()
            INSTANCE = null
            Log.d("ROOM_DB", "Database closed")
        }
    }
}
