/*
 * Runs the app screen by screen from its launch intent until a screen opens no other. Each opened
 * activity is handled in one of three ways. One that finished itself during setup is only logged
 * as handing over. A VerificationActivity that opens nothing gets a code typed in, is snapped, and
 * is submitted. Any other screen is snapped. Snaps print the visible text and save a PNG. The
 * counter n advances only on snaps, so forwarding screens leave no gap in the file numbers.
 */
package com.drareren.fenvebex.ctad2019

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.activities.VerificationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the server stand-in, launches the launcher activity and
 * follows the screens it opens, printing each screen's text and writing target/screens/NN-Name.png.
 * The device knows the phone number of attendee 1001, so the app asks for the code, which is typed in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * Initialised with each test instance, so every run starts from an empty folder without older
     * PNGs.
     */
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun start() {
        val server = Screens.server()
        val app = RuntimeEnvironment.getApplication()
        // Granted through the shadow application, so the app's permission checks pass without a
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        // The shadow TelephonyManager returns this line number and SIM country to the app.
        val phone = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        phone.setLine1Number("+33612345678")
        phone.setSimCountryIso("fr")

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null) {
            val activity = Screens.open(intent)
            // Read before nextScreen idles the looper, so only a finish() during create, start or
            // resume counts as a hand-over.
            val handedOver = activity.isFinishing
            // With the default argument, Screens gives splash screens up to a minute of real time
            // and others none.
            var next = Screens.nextScreen(activity)
            // A verification screen waiting for input opens nothing by itself, so a null next
            // means the code is needed.
            if (activity is VerificationActivity && next == null) {
                activity.findViewById<EditText>(R.id.editTextCode).setText("4821")
                // Snapped before the click, so the PNG shows the typed code.
                snap(++n, activity)
                activity.findViewById<View>(R.id.buttonVerifyCode).performClick()
                next = Screens.nextScreen(activity, 60_000)
            } else if (handedOver) println("== ${activity.javaClass.simpleName} hands over to ${next?.component?.shortClassName}")
            else snap(++n, activity)
            intent = next
        }
        server.stop()
    }

    private fun snap(n: Int, activity: Activity) {
        // For example, n = 3 on MainActivity gives "03-MainActivity".
        val name = "%02d-%s".format(n, activity.javaClass.simpleName)
        val root = activity.window.decorView
        println("== $name")
        texts(root).forEach { println("   $it") }
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // can have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument is ignored.
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * isShown also checks ancestors, so hidden subtrees are skipped. For an empty TextView, the
     * hint is printed instead, and blank results are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull((view.text.ifEmpty { view.hint ?: "" }).toString().takeIf { it.isNotBlank() })
        else -> emptyList()
    }
}
