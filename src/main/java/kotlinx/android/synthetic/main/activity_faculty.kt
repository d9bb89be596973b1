// Stands in for the Kotlin Android Extensions views of layout activity_faculty (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_faculty

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import com.drareren.fenvebex.ctad2019.R

/**
 * Not cached: each access repeats findViewById, which needs the content view with these ids in
 * place.
 */
val Activity.recyclerViewFaculty: RecyclerView get() = findViewById(R.id.recyclerViewFaculty)
val Activity.searchViewFaculty: SearchView get() = findViewById(R.id.searchViewFaculty)
val Activity.swipeRefreshFaculty: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshFaculty)
