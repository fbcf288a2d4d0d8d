/*
 * Defines one queued location fix, stored as a row of offline_points and mapped by Gson to JSON
 * under its SerializedName keys. Each new object gets a fresh random clientUuid, and id 0 lets
 * Room assign the key.
 */
package ir.melvario.bariro.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * With the DAO's REPLACE insert, a point whose clientUuid already exists replaces the stored row
 * instead of adding a duplicate.
 */
@Entity(tableName = "offline_points", indices = [Index(value = ["client_uuid"], unique = true)])
data class OfflinePoint(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    @ColumnInfo(name = "client_uuid")
    @SerializedName("client_uuid")
    val clientUuid: String = UUID.randomUUID().toString(), // تولید کلید یکتا برای جلوگیری از تکرار

    @SerializedName("phone") val phone: String,
    @SerializedName("rahgiri") val rahgiri: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("speed") val speed: Float,
    @SerializedName("accuracy") val accuracy: Float?, // دقت مکان

    @SerializedName("recordedAt") val recordedAt: String, // زمان ثبت نقطه

    @ColumnInfo(name = "event_type")
    @SerializedName("event_type") val eventType: String? = null // نوع رویداد
)
