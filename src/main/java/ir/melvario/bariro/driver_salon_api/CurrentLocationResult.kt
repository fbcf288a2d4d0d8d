/*
 * Exposes the shared standalone location lookup to this activity as a suspending Result.
 */
package ir.melvario.bariro.driver_salon_api

import android.location.Location
import ir.melvario.bariro.common.StandaloneLocationHelper

suspend fun DriverLoadDetailActivity.currentLocationResult(): Result<Location> {
    return StandaloneLocationHelper.getCurrentLocation(this)
}
