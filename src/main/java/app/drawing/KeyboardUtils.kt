/*
 * Context extensions that show or hide the soft keyboard for an EditText through the system input
 * method service. Hiding uses the field's window token, so it acts only once the field is attached
 * to a window.
 */
package app.drawing

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {

    private fun Context.getInputMethodManager(): InputMethodManager {
        return getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun Context.hideKeyboard(editText: EditText) {
        getInputMethodManager().hideSoftInputFromWindow(
            editText.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    fun Context.showKeyboard(editText: EditText) {
        getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
