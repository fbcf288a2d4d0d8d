/*
 * Logs the chosen discharge room title; it has no other effect.
 */
package ir.melvario.bariro.navgan

import android.util.Log

internal object DischargeRoomSelected : (String) -> Unit {
    override fun invoke(title: String) {
        Log.d("RegisterNavganEdite", "Discharge room selected: $title")
    }
}
