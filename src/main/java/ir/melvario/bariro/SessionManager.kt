/*
 * Ends the session after the app has spent more than 12 hours in the background. BaseActivity
 * stores a timestamp on every pause and checks it on every resume. When the check reports a
 * timeout, restartApp sends the user back to the splash screen in a fresh task.
 */
package ir.melvario.bariro

import android.app.Activity
import android.content.Context
import android.widget.Toast

import ir.melvario.bariro.login.SplashActivity

object SessionManager {

    private const val PREFS_NAME = "SessionPrefs"
    private const val KEY_PAUSED_TIMESTAMP = "paused_timestamp"
    // 12 ساعت
    private const val SESSION_TIMEOUT_MS = 12 * 60 * 60 * 1000L

    fun onActivityPaused(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putLong(KEY_PAUSED_TIMESTAMP, System.currentTimeMillis()).apply()
    }

    fun checkSessionTimeout(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val pausedTimestamp = prefs.getLong(KEY_PAUSED_TIMESTAMP, 0L)

        // Zero means no pause has been recorded, or the last one was already checked, so the
        // session counts as live.
        if (pausedTimestamp == 0L) return false

        val elapsedTime = System.currentTimeMillis() - pausedTimestamp
        // The timestamp is removed so each pause is judged only once, and a later resume cannot
        // reuse it.
        prefs.edit().remove(KEY_PAUSED_TIMESTAMP).apply()

        // For example, resuming 13 hours after the pause gives 46,800,000 ms, which is above
        // 43,200,000, so this returns true.
        return elapsedTime > SESSION_TIMEOUT_MS
    }

    fun restartApp(activity: Activity) {
        Toast.makeText(activity, "نشست شما منقضی شده است، لطفاً دوباره وارد شوید.", Toast.LENGTH_LONG).show()

        // بازگشت به اسپلش
        val intent = android.content.Intent(activity, SplashActivity::class.java)
        // Together these flags clear the whole back stack, so the splash screen becomes the only
        // activity.
        intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK

        activity.startActivity(intent)
        activity.finish()
    }
}
