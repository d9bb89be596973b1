package com.drareren.fenvebex.ctad2019.activities

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import conference.server.ConferenceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = ConferenceServer(0, Files.createTempDirectory("uploads")).also {
        System.setProperty("k4.api.base", it.baseUrl())
    }
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    private fun logIn(password: String) {
        activity.findViewById<EditText>(R.id.editTextUsername).setText("ada.moreau@example.org")
        activity.findViewById<EditText>(R.id.editTextPassword).setText(password)
        activity.findViewById<TextView>(R.id.buttonLogin).performClick()
        val until = System.currentTimeMillis() + 5000
        while (activity.findViewById<android.view.View>(R.id.linearLoginProcess).visibility == 0 && System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wrongPasswordShowsTheServersMessageThenTheRightOneSavesTheUserAndOpensMain() {
        logIn("nope")
        assertEquals("Wrong login or password", activity.findViewById<TextView>(R.id.textViewLoginError).text.toString())

        logIn("ada-pass-1")
        assertEquals("sh-1001-ada", PreferenceStore.get(activity).get<String>(PreferenceStore.UserPrefKey.SIGNHASH))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
