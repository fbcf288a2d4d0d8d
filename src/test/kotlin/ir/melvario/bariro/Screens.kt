package ir.melvario.bariro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// What a user sees of and does on a screen, for the tests: texts, taps, the dialog shown last, the last toast.

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts of the visible views under this one, in order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Taps the view and returns the screen that the tap starts, if any. */
fun Activity.tap(id: Int): Intent? {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(this).nextStartedActivity
}

val Intent?.screen: String? get() = this?.component?.className

fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

val AlertDialog.title: String get() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

val AlertDialog.message: String get() = findViewById<TextView>(android.R.id.message)?.text.toString()

fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()
