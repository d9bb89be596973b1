// Stands in for the Kotlin Android Extensions views of layout activity_document (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_document

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.drareren.fenvebex.ctad2019.R

/**
 * Nothing is cached: each read searches the view tree again, so hold the result in a local when it
 * is reused.
 */
val Activity.linearDownloadProgress: LinearLayout get() = findViewById(R.id.linearDownloadProgress)
val Activity.pdfView: PDFView get() = findViewById(R.id.pdfView)
val Activity.progressBarDownload: ProgressBar get() = findViewById(R.id.progressBarDownload)
val Activity.textViewDownloadTitle: TextView get() = findViewById(R.id.textViewDownloadTitle)
