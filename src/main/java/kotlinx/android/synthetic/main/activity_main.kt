// Stands in for the Kotlin Android Extensions views of layout activity_main (the plugin is not in this build).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import net.cachapa.expandablelayout.ExpandableLayout
import com.drareren.fenvebex.ctad2019.R

/**
 * Each property calls findViewById again on every read and keeps nothing, so it sees the
 * activity's current content view. The declared property type fixes the generic view type, so a
 * wrong id shows up only when the property is read.
 */
val Activity.expandableLayoutSearchSuggestions: ExpandableLayout get() = findViewById(R.id.expandableLayoutSearchSuggestions)
val Activity.imageViewHomeBottom: ImageView get() = findViewById(R.id.imageViewHomeBottom)
val Activity.imageViewHomeTop: ImageView get() = findViewById(R.id.imageViewHomeTop)
val Activity.recyclerViewSearchSuggestions: RecyclerView get() = findViewById(R.id.recyclerViewSearchSuggestions)
val Activity.rootViewHome: View get() = findViewById(R.id.rootViewHome)
/**
 * This SearchView is the class from the ui.widgets package imported above, not the platform
 * widget.
 */
val Activity.searchViewMain: SearchView get() = findViewById(R.id.searchViewMain)
val Activity.tableLayoutHome: TableLayout get() = findViewById(R.id.tableLayoutHome)
