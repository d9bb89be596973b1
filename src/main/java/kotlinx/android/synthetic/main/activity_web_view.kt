// Stands in for the Kotlin Android Extensions views of layout activity_web_view (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drareren.fenvebex.ctad2019.R

/**
 * Each access repeats findViewById. Valid only once this layout is the activity's content view.
 */
val Activity.swipeRefreshWebViewer: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshWebViewer)
val Activity.webView: WebView get() = findViewById(R.id.webView)
