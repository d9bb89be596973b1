/*
 * Runs the document sync service against a test server from Screens and checks, for each user sign
 * hash, whether documents are downloaded ahead. sync() stores the hash before creating the
 * service, since creation is what starts the work, then waits until the service stops itself. The
 * server of each test is stopped in stop().
 */
package com.drareren.fenvebex.ctad2019.services.sync

import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.Screens.idleUntil
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentSyncServiceTest {
    private val server = Screens.server()
    private val app = RuntimeEnvironment.getApplication() as K4App

    @After
    fun stop() = server.stop()

    private fun sync(hash: String) {
        PreferenceStore.get(app).put(PreferenceStore.UserPrefKey.SIGNHASH, hash)
        val service = Robolectric.buildService(DocumentSyncService::class.java).create().get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        // Fails the test if the wait ended without the service having stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aSoleDocumentIsDownloadedAheadAndMarkedCurrent() {
        sync("sh-1002-bruno")
        // The downloaded file under filesDir must begin with the PDF header.
        assertTrue(File(app.filesDir, "documents/programme.pdf").readText().startsWith("%PDF-"))
        // localPath is filled in later than the file write, so it needs its own wait; it ends up
        // holding the string 2019-11-28 10:00.
        idleUntil { app.appComponent.loadAll().first()!!.localPath != null }
        assertEquals("2019-11-28 10:00", app.appComponent.loadAll().first()!!.localPath)
    }

    @Test
    fun aSoleDocumentAlreadyCurrentStopsTheService() {
        sync("sh-1002-bruno")
        idleUntil { app.appComponent.loadAll().first()!!.localPath != null }
        // A second run with the document already current must still end with the service stopping
        // itself, which sync() asserts.
        sync("sh-1002-bruno")
    }

    @Test
    fun severalDocumentsAreLeftForTheList() {
        sync("sh-1001-ada")
        assertEquals(2, app.appComponent.loadAll().size)
        // With two documents nothing is fetched ahead, so the documents folder is never created.
        assertFalse(File(app.filesDir, "documents").exists())
    }
}
