/*
 * Shows the faculty list from repository.fetchSpeakers in a searchable list that can be refreshed
 * by pulling. onInitView colours the search bar from the session theme, routes item taps to the
 * details screen and triggers the first load. loadFaculty then pushes each resource emission to
 * the adapter. Submitting a search replaces the list with repository.queryItems results, and
 * resetting the search reloads the full list.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.ui.adapters.FacultyAdapter2
import app.adapter.decoration.VerticalOffsetDecoration
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import kotlinx.android.synthetic.main.activity_faculty.*

class FacultyActivity : BaseToolbarActivity() {

    private val adapter = FacultyAdapter2()

    override fun onInitView(instance: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        themeManager.withSession { theme ->
            theme.readTopBackgroundColor()?.let {
            searchViewFaculty.background = ColorDrawable(Color.parseColor(it))
            }
        }
        // When the repository finishes clearing bookmarks, every row is redrawn.
        repository.clearBookmarks {
            adapter.notifyDataSetChanged()
        }
        adapter.setItemClickListener { faculty, view, pos ->
            Navigator.openFacultyDetails(this, faculty)
        }
        recyclerViewFaculty.adapter = adapter
        ViewUtils.addItemDecorationIfAbsent(recyclerViewFaculty, VerticalOffsetDecoration(null, 0))
        // Pulling to refresh reloads the full list, which replaces any search results on screen.
        swipeRefreshFaculty.setOnRefreshListener {  loadFaculty(true) }
        searchViewFaculty.setListener(object : SearchView.SearchListenerAdapter() {
            override fun onReset() {
                loadFaculty(false)
            }
            override fun onSubmit(query: String) {
                query?.let{
                    // Search results go straight to the adapter, so the list shows only matches
                    // until a reset or refresh.
                    adapter.submitList(repository.queryItems(query))
                }
            }
        })
        loadFaculty(false)
    }

    override val layoutId: Int
        get() = R.layout.activity_faculty

    override fun onActionSelected(view: View) {
    }

    override val syncServices: Array<SyncTarget>?
        get() = arrayOf(SyncTarget.FACULTIES)

    override val toolbarType: Screen
        get() = Screen.LIST

    private fun loadFaculty(cache: Boolean) {
            repository.fetchSpeakers { resource ->
                swipeRefreshFaculty.isRefreshing = (resource.status == ResourceStatus.LOADING)
                // Data is submitted on every emission, including while LOADING, so the list can
                // change before loading finishes.
                adapter.submitList(resource.data)
            }

    }
}
