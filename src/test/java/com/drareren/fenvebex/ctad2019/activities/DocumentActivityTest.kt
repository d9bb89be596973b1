/*
 * Tests the documents flow against the test server: the home's Documents tile, the list screen and
 * the document viewer. The signed-in sign hash decides which files the server returns. For
 * "sh-1002-bruno" it returns one file (D1), and for "sh-1001-ada" two, with D2 at position 1.
 * storeFiles syncs through the app's repository and blocks until the expected count arrives. The
 * tiles and the viewer then read that local store. The viewer downloads into filesDir/documents
 * and then records the document's modificationDate in localPath. A later open compares the two and
 * skips the download.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.Screens
import com.drareren.fenvebex.ctad2019.Screens.idleUntil
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentActivityTest {
    private val server = Screens.server()
    /**
     * The cast to K4App gives access to appComponent, which serves as the repository for syncing
     * and loading documents.
     */
    private val app = RuntimeEnvironment.getApplication() as K4App
    private val repository = app.appComponent

    @After
    fun stop() = server.stop()

    /**
     * Only the sign hash preference is written. That is enough for the server to pick this user's
     * files.
     */
    private fun signIn(hash: String) = PreferenceStore.get(app).put(PreferenceStore.UserPrefKey.SIGNHASH, hash)

    // Fills the local store with the attendee's files, as the home's document sync does.
    private fun storeFiles(files: Int) {
        var synced = false
        // The callback sets synced only when the response holds exactly the expected number of
        // files. A null data or files gives false, so the wait keeps polling.
        repository.syncFiles { synced = it.data?.files?.size == files }
        idleUntil { synced }
    }

    /**
     * The Document travels as a parcelable under "key-doc", the same key the tests read back from
     * the started intents.
     */
    private fun open(document: Document) = Robolectric.buildActivity(DocumentActivity::class.java,
        Intent(app, DocumentActivity::class.java).putExtra("key-title", document.title).putExtra("key-doc", document)).setup().get()

    @Test
    fun theDocumentsTileOpensASoleDocumentDirectly() {
        signIn("sh-1002-bruno")
        storeFiles(1)
        // With exactly one stored document, the tile opens DocumentActivity directly instead of
        // the list.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val table = home.findViewById<TableLayout>(R.id.tableLayoutHome)
        // The tiles are added after setup returns, so the test waits for the first row before
        // looking them up.
        idleUntil { table.childCount > 0 }
        Screens.tiles(table).getValue("Documents").performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name, next.component?.className)
        assertEquals("D1", next.getParcelableExtra<Document>("key-doc")!!.id)
    }

    @Test
    fun severalDocumentsAreListedAndATapOpensOne() {
        signIn("sh-1001-ada")
        // There is no storeFiles call here; the list screen reaches its two items by itself.
        val activity = Robolectric.buildActivity(DocumentListActivity::class.java,
            Intent(app, DocumentListActivity::class.java).putExtra("key-title", "Documents")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewDocuments)
        idleUntil { list.adapter!!.itemCount == 2 }
        // RecyclerView creates view holders only after measure and layout. At 480x800 both rows
        // fit, so position 1 has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Venue guide", row.findViewById<TextView>(R.id.textViewName).text.toString())

        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DocumentActivity::class.java.name, next.component?.className)
        assertEquals("D2", next.getParcelableExtra<Document>("key-doc")!!.id)
    }

    @Test
    fun aDocumentIsDownloadedIntoDocumentsShownAndNotFetchedAgainOnceCurrent() {
        signIn("sh-1002-bruno")
        storeFiles(1)
        // This is the document as stored by the sync, before any download. Its localPath does not
        // yet match modificationDate.
        val stored = repository.loadAll().first()!!

        val first = open(stored)
        val pdf = first.findViewById<PDFView>(R.id.pdfView)
        // PDFView loads pages asynchronously, so the test waits until the one-page file is
        // rendered.
        idleUntil { pdf.pageCount == 1 }
        val file = File(app.filesDir, "documents/programme.pdf")
        // The downloaded file is named after the document and must begin with the PDF header.
        assertTrue(file.readText().startsWith("%PDF-"))
        assertEquals(1, pdf.pageCount)
        // localPath receives the modificationDate only after the file is shown, so the test waits
        // for that write. It is what the next open checks.
        idleUntil { repository.loadAll().first()!!.localPath == stored.modificationDate }
        assertEquals(stored.modificationDate, repository.loadAll().first()!!.localPath)

        // Now current: shown at once, no download started.
        val second = open(repository.loadAll().first()!!)
        assertEquals(1, second.findViewById<PDFView>(R.id.pdfView).pageCount)
        // An empty download title means no download was started for the current copy.
        assertEquals("", second.findViewById<TextView>(R.id.textViewDownloadTitle).text.toString())
    }
}
