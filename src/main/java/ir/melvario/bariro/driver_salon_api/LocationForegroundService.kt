package ir.melvario.bariro.driver_salon_api

import androidx.lifecycle.MutableLiveData

/**
 * The last status and sync-time texts of the trip's final location send, which SendFinalLocationPoint writes
 * after each attempt. Nothing in the app reads them.
 */
object LocationForegroundService {
    val liveLocationStatus = MutableLiveData<String>()
    val liveLastSyncTime = MutableLiveData<String>()
}
