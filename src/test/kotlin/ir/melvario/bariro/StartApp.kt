package ir.melvario.bariro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        val app = Device.app
        Device.setUp(System.getProperty("start.device", "5f1c2a9e7b3d4001"))
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val name = intent.component?.className ?: return println("== opens ${intent.action} ${intent.data ?: ""}")
            try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                return println("== $name is not built yet: the run stops here")
            }
            ShadowToast.reset()
            intent = settle(Device.open(intent))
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
