// Stands in for the Kotlin Android Extensions views of layout activity_exhibitor (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_exhibitor

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import com.drareren.fenvebex.ctad2019.R

/**
 * Every read walks the view hierarchy again. Read before setContentView, there is no view to find.
 */
val Activity.imageViewFooter: ImageView get() = findViewById(R.id.imageViewFooter)
val Activity.recyclerViewExhibitor: RecyclerView get() = findViewById(R.id.recyclerViewExhibitor)
val Activity.searchViewExhibitors: SearchView get() = findViewById(R.id.searchViewExhibitors)
val Activity.swipeRefreshExhibitor: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshExhibitor)
