/*
 * Checks the code verification screen. A broadcast SMS carrying the code should fill the code
 * field, sign the user in and open home. A typed wrong code should show the error text. The server
 * field comes before the activity field, so the server is created before setup() runs.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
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
class VerificationActivityTest {
    private val server = Screens.server()
    private val activity = Robolectric.buildActivity(VerificationActivity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    @Test
    fun codeFromAnSmsSignsInAndOpensHome() {
        // SMS-DELIVER from +33612345678, UCS-2 text "4821 is your code"
        val text = "4821 is your code".toByteArray(Charsets.UTF_16BE)
        // Joins a fixed header byte string, one length byte and the UTF-16BE text. The
        // 17-character message gives 34 bytes, so the length byte is 34.
        val pdu = "00040B913316325476F8000891110321000000".chunked(2).map { it.toInt(16).toByte() }.toByteArray() +
            text.size.toByte() + text
        // Carries the pdus array and the 3gpp format as the platform's SMS_RECEIVED broadcast
        // does.
        activity.sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))

        assertEquals(MainActivity::class.java.name, Screens.nextScreen(activity)?.component?.className)
        // The field holds only "4821", the digits at the start of the message.
        assertEquals("4821", activity.findViewById<EditText>(R.id.editTextCode).text.toString())
        // After verification the seeded sign hash is stored in the preferences.
        assertEquals("sh-1001-ada", PreferenceStore.get(activity).get<String>(PreferenceStore.UserPrefKey.SIGNHASH))
    }

    @Test
    fun wrongCodeShowsTheError() {
        activity.findViewById<EditText>(R.id.editTextCode).setText("9999")
        activity.findViewById<TextView>(R.id.buttonVerifyCode).performClick()
        val error = activity.findViewById<TextView>(R.id.textViewError)
        // The wrong-code error shows only after the asynchronous check answers, so the test waits
        // for it.
        Screens.idleUntil { error.isShown }
        assertEquals("Invalid code", error.text.toString())
    }
}
