package ir.melvario.bariro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device that the app runs on in tests and in the start command: the permissions that the app asks for
 * granted, a Wi-Fi network with internet, and the ANDROID_ID of a user of stubs/backend/data.json.
 */
object Device {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun setUp(deviceId: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** Runs the main looper, while the app's network calls answer on other threads, until [done] or [ms] pass. */
    fun settle(ms: Long = 3000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The screens that [open] started, each with the controller that drives its lifecycle. */
    val opened = mutableListOf<ActivityController<out Activity>>()

    /** Starts [intent]'s activity as the app would (created, started, resumed, visible). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { opened += it }.get()

    /**
     * Destroys every screen of this test that [open] started and that is still there, newest first: their sockets
     * and timers stop with them. (Screens of earlier tests belong to their own application and are only forgotten.)
     */
    fun closeAll() {
        opened.filter { it.get().application === app && !it.get().isDestroyed }.asReversed().forEach { it.close() }
        opened.clear()
    }

    /** The next activity that [from] starts, waiting up to [ms] for it. */
    fun next(from: Activity, ms: Long = 30000): Intent? {
        var intent: Intent? = null
        settle(ms) { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        return intent
    }

    /**
     * Starts the app from its launcher as the user with [deviceId] and follows the screens that it opens by
     * itself until one of type [T] (e.g. AppDashboard) is reached.
     */
    fun <T : Activity> startAs(deviceId: String, type: Class<T>): T {
        setUp(deviceId)
        var activity: Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (!type.isInstance(activity)) {
            activity = open(next(activity) ?: error("${activity.javaClass.simpleName} opened no screen"))
        }
        return type.cast(activity)!!
    }
}
