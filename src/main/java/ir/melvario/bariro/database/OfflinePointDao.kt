package ir.melvario.bariro.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflinePointDao {
    /**
     * On a client_uuid or id clash, the old row is deleted and the new one inserted. With id 0 the
     * new row gets a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPoint(point: OfflinePoint)

    /**
     * Counts every stored row, because the table has no synced flag.
     */
    @Query("SELECT COUNT(*) FROM offline_points")
    suspend fun getUnsyncedCount(): Int

    // مرتب‌سازی بر اساس زمان ثبت و سپس id
    @Query("SELECT * FROM offline_points ORDER BY recordedAt ASC, id ASC")
    suspend fun getAllPoints(): List<OfflinePoint>
    /**
     * Uses the same order as getAllPoints, so batches are taken oldest first. id breaks ties
     * between equal recordedAt strings.
     */
    @Query("SELECT * FROM offline_points ORDER BY recordedAt ASC, id ASC LIMIT :limit")
    suspend fun getOldestPoints(limit: Int): List<OfflinePoint>

    // حذف هدفمند رکوردها بر اساس کلید یکتای کلاینت
    @Query("DELETE FROM offline_points WHERE client_uuid IN (:uuids)")
    suspend fun deletePointsByUuids(uuids: List<String>)

    @Query("DELETE FROM offline_points")
    suspend fun deleteAllPoints()

    // حذف داده‌های قدیمی‌تر از زمان داده‌شده
    @Query("DELETE FROM offline_points WHERE recordedAt < :cutoffTime")
    suspend fun deleteOlderThan(cutoffTime: String)
}
