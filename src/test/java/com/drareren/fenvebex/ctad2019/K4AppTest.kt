/*
 * Tests the one-time move of a signed-in user from the old "jprs2018.shared" preferences file into
 * PreferenceStore, run by K4App.onCreate. When SignHash is present, the four values land under
 * their UserPrefKey and the old file ends up empty. Without SignHash, neither file changes. The
 * store's user prefs are cleared before each test so earlier moves don't leak in.
 */
package com.drareren.fenvebex.ctad2019

import android.content.Context
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class K4AppTest {
    /**
     * Robolectric has already created this app and run onCreate once; each test seeds the old file
     * and then calls onCreate again.
     */
    private val app = RuntimeEnvironment.getApplication() as K4App
    private val legacy = app.getSharedPreferences("jprs2018.shared", Context.MODE_PRIVATE)
    private val store = PreferenceStore.PreferenceStoreFactory.get(app)

    @Before
    fun clearStore() {
        // commit() writes synchronously, so the clear lands before the test body runs.
        store.getUserPrefs().edit().clear().commit()
    }

    @Test
    fun legacySignHashMovesTheUserToTheStoreAndClearsTheOldFile() {
        legacy.edit().putString("SignHash", "sh-1").putInt("Number", 7).putString("Firstname", "Ada")
            .putString("PictureUrl", "p.png").commit()
        app.onCreate()
        assertEquals("sh-1", store.get<String>(UserPrefKey.SIGNHASH))
        assertEquals(7, store.get<Int>(UserPrefKey.NUMBER))
        assertEquals("Ada", store.get<String>(UserPrefKey.FIRSTNAME))
        assertEquals("p.png", store.get<String>(UserPrefKey.PICTURE_URL))
        // The whole old file is emptied, not only the four moved keys.
        assertTrue(legacy.all.isEmpty())
    }

    @Test
    fun withoutSignHashNothingIsTouched() {
        legacy.edit().putString("Firstname", "Ada").commit()
        app.onCreate()
        assertNull(store.get<String>(UserPrefKey.FIRSTNAME))
        // Firstname alone is not enough to move anything.
        assertEquals("Ada", legacy.getString("Firstname", null))
    }
}
