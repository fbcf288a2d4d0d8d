/*
 * Logs the chosen rear room door title; it has no other effect.
 */
package ir.melvario.bariro.navgan

import android.util.Log

internal object RearRoomDoorSelected : (String) -> Unit {
    override fun invoke(title: String) {
        Log.d("RegisterNavganEdite", "Rear room door selected: $title")
    }
}
