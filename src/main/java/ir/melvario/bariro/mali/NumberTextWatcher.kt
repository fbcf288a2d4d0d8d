package ir.melvario.bariro.mali

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Groups the typed digits by thousands as the user types, e.g. "25000" shows as "25,000". Persian
 * digits become ASCII ones; any other character is dropped.
 */
class NumberTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        val digits = text.filter { it.isDigit() }.map { it.digitToInt() }.joinToString("")
        val formatted = digits.reversed().chunked(3).joinToString(",").reversed()
        if (formatted == text) return
        // Removed while setting the text, or the change would call this watcher again.
        editText.removeTextChangedListener(this)
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        editText.addTextChangedListener(this)
    }
}
