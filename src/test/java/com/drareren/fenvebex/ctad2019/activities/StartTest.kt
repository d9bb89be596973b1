/*
 * Runs the launch path through Screens.launch and checks which screen it ends on. With a saved
 * user it ends on home, both normally and while the server's one thread is held busy for 5 s.
 * Without a saved user it ends on the login screen with the password form visible. Camera and
 * storage permissions are granted on the application before each test body.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.Manifest
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.Socket
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = Screens.server()
    /**
     * The grant runs in the field initializer, so it is in place before any test starts the
     * launcher.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        shadowOf(it).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun launcherLeadsThroughTheSplashesToTheHomeTilesWhenSignedIn() {
        // Saves a signed-in user with the seeded sign hash, which makes home the expected end
        // screen.
        PreferenceStore.get(app).saveUser(1001, "Ada", "Moreau", null, null, "sh-1001-ada", null)
        val home = Screens.launch() as MainActivity
        // Twelve tile labels are expected, compared as an ordered list of Screens.tiles keys.
        assertEquals(listOf("Programme", "Speakers", "My agenda", "Exhibitors", "Abstracts", "Floor plan", "Documents",
            "Scan a code", "Selfie", "Networking", "Practical information", "Register"),
            Screens.tiles(home.findViewById(R.id.tableLayoutHome)).keys.toList())
    }

    @Test
    fun launcherWaitsForTheSplashesWhileTheServerIsSlow() {
        PreferenceStore.get(app).saveUser(1001, "Ada", "Moreau", null, null, "sh-1001-ada", null)
        // A request whose body comes 5 s later holds the server's one thread for that long.
        val slow = Socket("127.0.0.1", URI(server.baseUrl()).port)
        // Content-Length 1 with no body yet leaves the server waiting for one more byte.
        slow.getOutputStream().write("POST /slow HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".toByteArray())
        // The missing byte arrives 5000 ms later on a separate thread, so the test thread can go
        // on launching meanwhile.
        Thread { Thread.sleep(5000); slow.getOutputStream().write('x'.code) }.start()
        assertTrue(Screens.launch() is MainActivity)
        // The socket is closed only after launch has returned.
        slow.close()
    }

    @Test
    fun launcherLeadsToThePasswordLoginWhenSignedOutWithoutAPhoneNumber() {
        // No user is saved here, so the launcher ends on LoginActivity.
        val login = Screens.launch() as LoginActivity
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.linearLoginForm).visibility)
    }
}
