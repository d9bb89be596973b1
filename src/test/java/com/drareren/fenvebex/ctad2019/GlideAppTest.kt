/*
 * Asserts that GlideApp.with(...).load returns exactly GlideRequest; a subclass would fail. load
 * only builds the request, so nothing is fetched.
 */
package com.drareren.fenvebex.ctad2019

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlideAppTest {
    @Test
    fun glideHandsOutTheAppsRequestBuilders() {
        val request = GlideApp.with(RuntimeEnvironment.getApplication()).load("http://127.0.0.1/splash.png")
        assertEquals(GlideRequest::class.java, request.javaClass)
    }
}
