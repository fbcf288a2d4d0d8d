/*
 * Logs the chosen loading type's title and id, doing nothing else.
 */
package ir.melvario.bariro.navgan

import android.util.Log

internal object LoadingTypeSelected : (Int, String) -> Unit {
    override fun invoke(id: Int, title: String) {
        Log.d("RegisterNavganEdite", "Loading type selected: $title (ID: $id)")
    }
}
