package com.drareren.fenvebex.ctad2019.callbacks

import android.content.Context
import android.os.AsyncTask
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * Download asynchronously a file (pdf, doc, etc) from a URL (internet portal, include http://)
 * and stores it in the documents directory within the phone.
 *
 * @property weakContext The context app
 * @property fileName The desired file name
 * @property downloadListener The feedback when the process is done...
 */
class DownloadTask(private val weakContext: WeakReference<Context>,
                   private val fileName: String,
                   private val downloadListener: ResultListener) : AsyncTask<String, Int, String>() {
    /**
     * Returns null on success and an error text otherwise. Only sUrl[0] is used.
     */
    override fun doInBackground(vararg sUrl: String): String? {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        var connection: HttpURLConnection? = null

        try {
            val url = URL(sUrl[0])
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP ${connection.responseCode} ${connection.responseMessage}"

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength
            // whole file in one buffer when its length is known
            val data = ByteArray(if (fileLength > 0) fileLength else DEFAULT_BUFFER_SIZE)

            // Get file from directory
            val file = BitmapFiles.instance.getFile(weakContext, "documents")
            // A missing documents directory is created before the output file is opened inside it.
            if (null != file && !file.exists()) {
                file.mkdirs()
            }
            output = FileOutputStream(File(file, fileName))
            var total: Long = 0

            // download the file
            input = connection.inputStream

            var count = 0
            var complete = false
            // Stops on cancel, at end of stream, or once progress reaches 100. For example, with
            // fileLength 2048, a total of 2047 gives 99 and a total of 2048 gives 100, which ends
            // the loop without another read. With an unknown length it reads until -1.
            while (!isCancelled && !complete && input.read(data).also { count = it } != -1) {
                total += count.toLong()
                output.write(data, 0, count)
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    val disposition = (total * 100 / fileLength).toInt()
                    complete = disposition == 100
                    publishProgress(disposition)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a malformed URL or an IO error, is returned as the exception
            // text instead of being thrown.
            return e.toString()
        } finally {
            try {
                output?.close()
                input?.close()
            } catch (ignored: IOException) {
            }

            // Runs even when closing a stream threw, because that IOException is swallowed above.
            connection?.disconnect()
        }

        return null
    }

    override fun onPostExecute(result: String?) {
        downloadListener.onErrorMessage(result)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)

        // Reports 0 when no value or a null value was published.
        downloadListener.onErrorCode(if (values.isNotEmpty()) values[0] ?: 0 else 0)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        downloadListener.onSuccess()
    }
}
