/*
 * Opens the note dialog through AppDialogs.instance on a bare AppCompatActivity, replaces the
 * prefilled "old note" and presses save. The test checks that the listener receives the edited
 * text and that the dialog is closed.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.drareren.fenvebex.ctad2019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppDialogsTest {
    @Test
    fun noteDialogSavesTheEditedTextThroughItsListenerAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var saved: String? = null
        // The lambda is the save listener and gets the field's text as it is when saved.
        AppDialogs.instance.showNoteDialog(activity, "Keynote", "old note") { saved = it }

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editTextNoteContent).setText("new note")
        dialog.findViewById<View>(R.id.buttonEvaluateSave).performClick()

        assertEquals("new note", saved)
        assertFalse(dialog.isShowing)
    }
}
