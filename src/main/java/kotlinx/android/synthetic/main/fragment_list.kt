// Stands in for the Kotlin Android Extensions views of layout fragment_list (the plugin is not in this build).
package kotlinx.android.synthetic.main.fragment_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drareren.fenvebex.ctad2019.R

/**
 * view!! throws NullPointerException before onCreateView has returned a view and after
 * onDestroyView.
 */
val Fragment.listRecyclerView: RecyclerView get() = view!!.findViewById(R.id.listRecyclerView)
val Fragment.swipeRefreshList: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshList)
