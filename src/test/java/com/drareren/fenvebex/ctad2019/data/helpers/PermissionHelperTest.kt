/*
 * Calls PermissionHelper.onRequestPermissionsResult for a camera request with an empty grant
 * array, which Android delivers when a request is interrupted. The test checks that the grant
 * callback never runs and that a dialog is shown instead.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    @Test
    fun anInterruptedRequestIsNotTakenAsGranted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var granted = false
        PermissionHelper.onRequestPermissionsResult(WeakReference(activity), 1298,
            arrayOf(Manifest.permission.CAMERA), IntArray(0)) { granted = true }

        assertFalse(granted)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
