/*
 * Tests the camera screen in its two modes, each test building CameraActivity with a title and the
 * chat flag, then pressing the capture button. In the default mode the press asks for
 * confirmation, and the positive button uploads the picture to the test server. The test then
 * checks that the upload's bytes match the saved file and that the snackbar shows its message. In
 * chat mode the press ends the activity at once, with the saved file's URI as its result. A new
 * server is made for each test instance and stopped after each test.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.Screens.idleUntil
import com.drareren.fenvebex.ctad2019.data.helpers.ImageProcessor
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog

// Robolectric's camera session accepts a capture but never completes it nor fills the ImageReader, so
// these tests hand the captured JPEG to the activity's own save step (saveJpeg, as its ImageReader
// listener does) and go on from there through the screen's buttons.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server. stop() shuts it
     * down afterwards.
     */
    private val server = Screens.server()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * tests look them up. The chat flag decides what the capture button does.
     */
    private fun start(forChat: Boolean) = Robolectric.buildActivity(CameraActivity::class.java,
        Intent(app, CameraActivity::class.java).putExtra("key-title", "Selfie").putExtra(CameraActivity.EXTRA_IS_FOR_CHAT, forChat)).setup().get()

    // A 40x20 front-camera picture taken upright: rotated as the image listener computes it, then saved.
    private fun capture(activity: CameraActivity): File {
        // A front lens with sensor orientation 270 and display rotation 0 makes
        // computeImageRotation return a quarter turn. The first test confirms this: the 40x20
        // source comes back 20 wide and 40 tall.
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        val jpeg = ByteArrayOutputStream().also {
            // The pixels do not matter; only the 40x20 size is checked after rotation.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // saveJpeg is private, so it is reached through reflection. It gets the JPEG bytes and the
        // computed rotation, just as the image listener would pass them.
        CameraActivity::class.java.getDeclaredMethod("saveJpeg", ByteArray::class.java, Int::class.java)
            .apply { isAccessible = true }
            .invoke(activity, jpeg, ImageProcessor.computeImageRotation(front, 0))
        // single() fails on zero files or on more than one, so this also checks that the save
        // wrote exactly one picture under filesDir/selfies.
        return File(app.filesDir, "selfies").listFiles()!!.single()
    }

    @Test
    fun aCapturedPictureIsSavedRotatedUnderSelfiesAndUploadedToTheServer() {
        // Only the upload test stores a sign hash. The chat-mode test runs without one.
        PreferenceStore.get(app).put(PreferenceStore.UserPrefKey.SIGNHASH, "sh-1001-ada")
        val activity = start(false)
        val photo = capture(activity)
        val saved = photo.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The width and height are swapped from the 40x20 source, which shows the rotation was
        // applied before the file was written.
        assertEquals(20, saved.width)
        assertEquals(40, saved.height)

        // Outside chat mode the button opens an AlertDialog. Only its positive button starts the
        // upload.
        activity.findViewById<View>(R.id.buttonCapture).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val progress = activity.findViewById<View>(R.id.linearUploadProgress)
        // The test waits for both sides to finish: the server has recorded a post under "selfie",
        // and the progress row is hidden again.
        idleUntil { server.posted("selfie").isNotEmpty() && progress.visibility != View.VISIBLE }
        val upload = server.posted("selfie").single()
        // The server records where it stored the upload under "path". Comparing bytes shows the
        // file was sent unchanged.
        assertArrayEquals(photo.readBytes(), Files.readAllBytes(Paths.get(upload["path"]!!)))
        // The snackbar view appears only after the upload completes, so the test waits for it
        // before reading its text.
        idleUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Photo uploaded", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun inChatModeThePictureGoesBackToTheCaller() {
        val activity = start(true)
        val photo = capture(activity)
        activity.findViewById<View>(R.id.buttonCapture).performClick()
        // In chat mode no dialog appears. The result is RESULT_OK, and its data is the file URI of
        // the saved picture.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(photo), shadowOf(activity).resultIntent.data)
        assertTrue(activity.isFinishing)
    }
}
