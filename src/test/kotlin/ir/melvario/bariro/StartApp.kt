package ir.melvario.bariro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The start command's runner (README), not a test: surefire's normal run leaves it out. It starts the app's
 * launcher activity under Robolectric, against the backend stand-in, on a device with the permissions granted
 * and a network, follows each screen that the app opens and prints it (activity and visible texts) once it
 * settles. It stops at a screen that waits for the user or at one that isn't built. -Dstart.device=<device_id>
 * picks the user (stubs/backend/data.json); the default is the first driver's device.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, System.getProperty("start.device", "5f1c2a9e7b3d4001"))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val name = intent.component?.className ?: return println("== opens ${intent.action} ${intent.data ?: ""}")
            val screen = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                return println("== $name is not built yet: the run stops here")
            }
            ShadowToast.reset()
            @Suppress("UNCHECKED_CAST")
            intent = settle(Robolectric.buildActivity(screen as Class<Activity>, intent).setup().get())
        }
    }

    /** Runs the screen until it opens another (returned) or shows the same for 3 s, then prints it. */
    private fun settle(activity: Activity): Intent? {
        var shown = ""
        var since = System.currentTimeMillis()
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() - since < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            val now = texts(activity)
            if (now != shown) {
                shown = now
                since = System.currentTimeMillis()
            }
            Thread.sleep(100)
        }
        println("== ${activity.javaClass.name}\n$shown")
        return next
    }

    private fun texts(activity: Activity): String {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) lines += "   ${view.text}"
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { lines += "   [dialog]"; walk(it.window!!.decorView) }
        ShadowToast.getTextOfLatestToast()?.let { lines += "   [toast] $it" }
        return lines.joinToString("\n")
    }
}
