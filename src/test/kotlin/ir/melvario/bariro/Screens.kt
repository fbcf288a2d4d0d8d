package ir.melvario.bariro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

// Beside Steps, for the tests: the text of a view, a tap and the screen that it starts.

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Taps the view and returns the screen that the tap starts, if any. */
fun Activity.tap(id: Int): Intent? {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(this).nextStartedActivity
}

val Intent?.screen: String? get() = this?.component?.className

/** The lines of the dialog showing now: its title first. */
fun dialogLines(): List<String> = Steps.dialogText().lines()
