/*
 * Drives the login form against the test server. logIn fills both fields, taps the button and
 * waits until the form is visible again. Each test then checks the saved sign hash and next
 * screen, or the error text from the server. The activity is built in a field initialiser, so each
 * test gets a fresh activity and a fresh server.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = Screens.server()
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    private fun logIn(password: String) {
        activity.findViewById<EditText>(R.id.editTextUsername).setText("ada.moreau@example.org")
        activity.findViewById<EditText>(R.id.editTextPassword).setText(password)
        activity.findViewById<TextView>(R.id.buttonLogin).performClick()
        // The form shows again once the request ends, on success or failure. Without this wait the
        // assertions would run before the response.
        Screens.idleUntil { activity.findViewById<View>(R.id.linearLoginForm).isShown }
    }

    @Test
    fun rightPasswordSavesTheUserAndOpensHome() {
        logIn("ada-pass-1")
        // The server maps this account's right password to this sign hash, and the activity stores
        // it.
        assertEquals("sh-1001-ada", PreferenceStore.get(activity).get<String>(PreferenceStore.UserPrefKey.SIGNHASH))
        assertEquals(MainActivity::class.java.name, Screens.nextScreen(activity)?.component?.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        logIn("nope")
        assertEquals("Wrong login or password", activity.findViewById<TextView>(R.id.textViewLoginError).text.toString())
    }
}
