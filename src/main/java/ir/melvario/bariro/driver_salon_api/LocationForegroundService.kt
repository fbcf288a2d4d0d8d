package ir.melvario.bariro.driver_salon_api

import androidx.lifecycle.MutableLiveData

/**
 * The last status texts of the trip's final location send, for a screen that observes them.
 */
object LocationForegroundService {
    val liveLocationStatus = MutableLiveData<String>()
    val liveLastSyncTime = MutableLiveData<String>()
}
