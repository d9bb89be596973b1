/*
 * Keeps one local document file in line with its record. onCreate syncs the records and then loads
 * them, and the service goes on only when exactly one record exists. startSync downloads the file
 * when it is missing locally or when the record reports a change. Download callbacks show toasts,
 * and on completion they remove the outdated record and stop the service. Every path that finds
 * nothing to do also calls stopSelf, and onDestroy cancels any running download.
 */
package com.drareren.fenvebex.ctad2019.services.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import com.drareren.fenvebex.ctad2019.K4App
import com.drareren.fenvebex.ctad2019.callbacks.DownloadTask
import com.drareren.fenvebex.ctad2019.callbacks.ResultListener
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import java.io.File
import java.lang.ref.WeakReference

class DocumentSyncService : Service() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, DocumentSyncService::class.java)
            context.startService(intent)
        }
    }

    private lateinit var repository: MusicRepository

    private var downloadTask: DownloadTask? = null

    private fun getDocumentFile(fileName: String): File? {
        // The file is looked up under the documents subfolder. A null result makes startSync stop
        // the service without downloading.
        return BitmapFiles.instance.getFile(WeakReference(this), "documents${File.separator}$fileName")
    }

    private fun startSync() {
        val fileName = document.fileName
        var action = ""

        getDocumentFile(fileName ?: "")?.let { file ->
            val isFileDownloadRequired = !file.exists()
            if (isFileDownloadRequired) {
                action = "Downloading"
            } else if (document.hasChanged()) {
                action = "Updating"
            }

            if (isFileDownloadRequired || document.hasChanged()) {

                startDownload(action)
            } else {
                stopSelf()
            }
        } ?: stopSelf()
    }

    private fun updateDocumentRecord() {
        // Runs only after a completed download, passing the id and modification date with
        // empty-string fallbacks for nulls.
        repository.removeOutdatedDocument(document.id ?: "", document.modificationDate ?: "")
    }

    private fun loadDocument() {
        // Zero records, or more than one, end the service. Only a single record is synced.
        if (repository.loadAll().isNullOrEmpty()) {
            stopSelf()
        } else {

            if (repository.loadAll()?.size == 1) {

                repository.loadAll()?.first()?.let { document ->

                    this.document = document
                    startSync()
                }
            } else {
                stopSelf()
            }
        }
    }

    private fun startDownload(action: String) {
        // Holds the service through a WeakReference, so the task does not keep it from being
        // collected.
        downloadTask = DownloadTask(WeakReference(this),
            document.fileName ?: "",
            createDownloadCallback(action))

        downloadTask?.execute(document.fileUrl ?: "")
    }

    private fun createDownloadCallback(action: String) = object : ResultListener {

        override fun onSuccess() {
            // With action "Downloading" the text reads "Start downloading documents".
            Toast.makeText(this@DocumentSyncService, "Start ${action.toLowerCase()} documents", Toast.LENGTH_LONG).show()
        }

        override fun onErrorCode(percent: Int) {
            Toast.makeText(this@DocumentSyncService, "$action $percent%", Toast.LENGTH_SHORT)
                .show()
        }

        // A null message is treated as completion: the outdated record is removed. The service
        // stops whether the download succeeded or failed.
        override fun onErrorMessage(message: String?) {
            // A non-null but empty message still shows "success", yet only null removes the
            // record.
            Toast.makeText(this@DocumentSyncService, "$action ${if (message.isNullOrEmpty()) "success" else "failed"}", Toast.LENGTH_LONG).show()
            if (null == message) {
                updateDocumentRecord()
            }
            stopSelf()
        }
    }

    /**
     * Set only in loadDocument just before startSync. Reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var document: Document

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        repository = (application as K4App).appComponent
        // LOADING and other statuses besides SUCCESS and ERROR are ignored here, so the service
        // waits for a final result.
        repository.syncFiles {
            if (it.status == ResourceStatus.SUCCESS) {
                loadDocument()
            } else if (it.status == ResourceStatus.ERROR) {

                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel(true) may interrupt a download still running when the service is stopped.
        downloadTask?.cancel(true)
    }
}
