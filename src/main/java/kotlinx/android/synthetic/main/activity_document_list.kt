// Stands in for the Kotlin Android Extensions views of layout activity_document_list (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_document_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drareren.fenvebex.ctad2019.R

/**
 * Each access runs findViewById again. The activity's content view must already be set.
 */
val Activity.recyclerViewDocuments: RecyclerView get() = findViewById(R.id.recyclerViewDocuments)
val Activity.swipeRefreshDocuments: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshDocuments)
