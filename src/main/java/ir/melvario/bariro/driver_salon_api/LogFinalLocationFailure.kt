/*
 * Logs a failed final-location send at error level, returning Log.e's result.
 */
package ir.melvario.bariro.driver_salon_api

import android.util.Log

fun logFinalLocationFailure(e: Exception): Int {
    return Log.e("DriverLoadDetail", "Failed to send final location point.", e)
}
