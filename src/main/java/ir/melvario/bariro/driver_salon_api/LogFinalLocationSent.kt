/*
 * Logs a successful final-location send at debug level, returning Log.d's result.
 */
package ir.melvario.bariro.driver_salon_api

import android.util.Log

fun logFinalLocationSent(): Int {
    return Log.d("DriverLoadDetail", "Successfully sent final location point.")
}
