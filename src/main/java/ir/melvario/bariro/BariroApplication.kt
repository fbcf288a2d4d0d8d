/*
 * Forces the whole app into light mode at startup, whatever the system dark-theme setting is.
 */
package ir.melvario.bariro

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

class BariroApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // همیشه حالت روشن
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
