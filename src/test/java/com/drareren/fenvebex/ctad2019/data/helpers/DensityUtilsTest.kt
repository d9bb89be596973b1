/*
 * Under the hdpi qualifier density is 1.5, so pxToDp(150) gives 150 / 1.5 = 100.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DensityUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    fun pixelsAreDividedByAFractionalDensity() {
        assertEquals(100, DensityUtils.pxToDp(150))
    }
}
