package ir.melvario.bariro

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Runs on every resume, including right after another activity's pause in this app.
     */
    override fun onResume() {
        super.onResume()
        // بررسی timeout هنگام بازگشت به فورگراند
        if (SessionManager.checkSessionTimeout(this)) {
            SessionManager.restartApp(this)
        }
    }

    /**
     * Every pause overwrites the stored timestamp, so only the latest one counts.
     */
    override fun onPause() {
        super.onPause()
        // ذخیره زمان pause شدن
        SessionManager.onActivityPaused(this)
    }
}
