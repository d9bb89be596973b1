/*
 * PDF viewer screen. It reads a Document from the intent, resolves a local file under a documents
 * folder, and either shows that file at once or downloads it first. loadDocument decides between
 * the cached file and a download. downloadDocument starts a DownloadTask whose ResultListener
 * shows the progress panel, updates the bar and, when the task ends without a message and the file
 * exists, removes outdated records and shows the PDF. The task is cancelled in onDestroy, and
 * brightness is raised for this window while it is shown.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.callbacks.DownloadTask
import com.drareren.fenvebex.ctad2019.callbacks.ResultListener
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import kotlinx.android.synthetic.main.activity_document.*
import java.io.File
import java.lang.ref.WeakReference

class DocumentActivity : BaseToolbarActivity() {

    private var documentFile: File? = null
    private var downloadTask: DownloadTask? = null
    private var document: Document? = null

    override val layoutId: Int
        get() = R.layout.activity_document

    override val syncServices: Array<SyncTarget>?
        get() = null

    override val toolbarType: Screen
        get() = Screen.VIEWER


    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        setScreenBrightness()

        //get pdf from intent
        document = intent.extras.getParcelable("key-doc")
        loadDocument(document)
    }

    override fun onActionSelected(view: View) {}

    //region Observe Document
    private fun resolveDocumentFile(fileName: String): File {
        return BitmapFiles.instance.getFile(
            WeakReference(this),
            "documents${File.separator}${fileName}"
        )
    }

    private fun loadDocument(document: Document?) {
        // A null document or file name becomes an empty string, so the path then points at the
        // documents folder itself.
        val fileName = document?.fileName.orEmpty()
        documentFile = resolveDocumentFile(fileName)
        documentFile?.apply {
            if (exists()) {
                //If local file already existig and has same modification as on cloud then no need to download file
                if (document?.modificationDate == document?.localPath) {
                    showPdf(this)
                    return
                } else {
                    textViewDownloadTitle.text = "Updating file ..."
                }
            } else {
                textViewDownloadTitle.text = "Downloding file ..."
            }
            // Runs both for a missing file and for a changed one; the early return above is the
            // only path that avoids a download.
            downloadDocument()
        }
    }
    //endregion

    //region Show Pdf
    private fun showPdf(file: File) {
        pdfView.fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .load()
    }
    //endregion

    //region Download Document
    private fun downloadDocument() {
        documentFile?.let {
            downloadTask = DownloadTask(
                WeakReference(this@DocumentActivity),
                document?.fileName.orEmpty(),
                createDownloadListener()
            )
            downloadTask?.execute(document?.fileUrl.orEmpty())
        }
    }
    //endregion

    //region Observe DownLoad Data
    private fun createDownloadListener(): ResultListener {
        return object : ResultListener {
            /**
             * Only reveals the progress panel; the PDF is not displayed from this callback.
             */
            override fun onSuccess() {
                linearDownloadProgress.visibility = View.VISIBLE
            }

            /**
             * The int goes straight into the progress bar, so it is handled as download progress.
             */
            override fun onErrorCode(progress: Int) {
                progressBarDownload.progress = progress
            }

            override fun onErrorMessage(message: String?) {
                linearDownloadProgress.visibility = View.GONE

                //Without a message, show the file if it is on the device
                if (message == null) {
                    documentFile?.let { file ->
                        if (file.exists()) {
                            // A null id or modification date is passed to the repository as an
                            // empty string.
                            removeOutdatedDocument()
                            showPdf(file)
                        }
                    }
                }
            }
        }
    }

    private fun removeOutdatedDocument() {
        document?.let {
            repository.removeOutdatedDocument(
                it.id.orEmpty(),
                it.modificationDate.orEmpty()
            )
        }
    }
    //endregion


    override fun onDestroy() {
        // The safe call makes this a no-op when no download was started.
        downloadTask?.cancel(true)
        super.onDestroy()
    }

    private fun setScreenBrightness() {
        val lp = window.attributes
        // Example: 204 / 1.0f / 255 = 0.8 of full brightness. The 1.0f forces floating-point
        // division, whereas integer 204 / 255 would give 0.
        lp.screenBrightness = 204 / 1.0f / 255
        window.attributes = lp
    }
}
