/*
 * Shows exhibitors grouped under fixed category headers, with a search box, pull-to-refresh and a
 * themed footer image. onInitView styles the search bar and footer from the session theme,
 * connects row clicks to the details screen, and starts the first load. loadExhibitors stores the
 * repository's list in the exhibitors field and rebuilds exhibitorRows as one header per category
 * followed by its members. filterExhibitors replaces that field with search results and submits a
 * separate row list, so clicks after a search resolve against the search results. searchQuery
 * records the active search, so refresh and reset know which path to take.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorRow
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorSectionAdapter
import app.adapter.decoration.VerticalOffsetDecoration
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import kotlinx.android.synthetic.main.activity_exhibitor.*

class ExhibitorHeaderActivity : BaseToolbarActivity() {
    // Categories are matched to exhibitors by exact string, so a title must equal category
    // character for character; the trailing empty title groups exhibitors with no category text.
    private val tabTitles = arrayListOf("PARTENAIRE OR","PARTENAIRE ARGENT", "PARTENAIRE" ,"STAND TECH", "ASSOCIATION","")
    // Reused across loads: it is cleared and refilled each time a finished resource arrives, then
    // handed to the adapter.
    private val exhibitorRows = ArrayList<ExhibitorRow>()
    // Empty means no active search; it is set on submit and cleared on reset.
    private var searchQuery: String = ""
    private var adapter = ExhibitorSectionAdapter()
    // Holds the latest list from either the full load or a search; the click listener looks
    // exhibitors up here by id.
    private var exhibitors = emptyList<Exhibitor>()

    override fun onInitView(instance: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        themeManager.withSession { theme ->
            theme.readTopBackgroundColor()?.let {
                searchViewExhibitors.background = ColorDrawable(Color.parseColor(it))
            }
            theme.readExhibitorsBottomImageUrl()?.let { loadFooterImage(it)}
            theme.readExhibitorsBottomImageLink()?.let { setFooterLink(it) }
        }
        // Once the repository finishes clearing, every row is redrawn.
        repository.clearCache {
            adapter.notifyDataSetChanged()
        }
        // Rows carry only an id, so the full Exhibitor is found in the current list; header rows
        // have id 0 and match nothing unless an exhibitor has id 0.
        adapter.setOnItemClickListener { item,itemView,_ ->
            exhibitors.find { exh -> exh.id == item.id }?.let {
            Navigator.openExhibitorDetails(this, it)
        }
        }
        recyclerViewExhibitor.adapter = adapter
        ViewUtils.addItemDecorationIfAbsent(recyclerViewExhibitor, VerticalOffsetDecoration(null, 0))
        swipeRefreshExhibitor.setOnRefreshListener {
            // with an active search, refreshing re-runs the search instead of reloading
            if (searchQuery.isNotEmpty()) {
                filterExhibitors(searchQuery)
                swipeRefreshExhibitor.isRefreshing = false
            }else {
                loadExhibitors(true)
            }
        }
        searchViewExhibitors.setListener(object : SearchView.SearchListenerAdapter() {
            override fun onReset() {
                searchQuery = ""
                loadExhibitors(true)
            }

            override fun onSubmit(query: String) {
                searchQuery = query ?: ""
                filterExhibitors(searchQuery)
            }
        })
        loadExhibitors(false)
    }

    override val layoutId: Int
        get() = R.layout.activity_exhibitor

    override fun onActionSelected(view: View) {
    }

    override val syncServices: Array<SyncTarget>?
        get() = arrayOf(SyncTarget.EXHIBITORS)

    override val toolbarType: Screen
        get() = Screen.LIST

    private fun setFooterLink(url: String) {
        // Tapping the footer opens the theme's link through Navigator along with device info.
        imageViewFooter.setOnClickListener { Navigator.openUrlWithDeviceInfo(this,url) }

    }

    private fun loadExhibitors(fromServer: Boolean) {
        repository.refreshExhibitors { resource ->
            exhibitors = resource.data ?: emptyList()
            // The spinner stays on while the resource reports LOADING and turns off for any other
            // status.
            swipeRefreshExhibitor.isRefreshing = (resource.status == ResourceStatus.LOADING)
            // Rows are rebuilt only once loading ends, so LOADING emissions update the exhibitors
            // field but leave the list unchanged.
            if (resource.status == ResourceStatus.LOADING) return@refreshExhibitors
            exhibitorRows.clear()

            // each category gets a header row followed by its exhibitors
            tabTitles.forEach { title ->
                val section = ExhibitorRow(title, 0, "", "", "")
                // Empty categories still get a header: with two exhibitors in "STAND TECH" and
                // none in "ASSOCIATION", that stretch reads STAND TECH header, two rows, then a
                // lone ASSOCIATION header.
                exhibitorRows.add(section)
                // Exhibitors whose category matches no title are left out of the list entirely.
                exhibitors.filter { it.category == title }.forEach {
                    exhibitorRows.add(ExhibitorRow(it.category, it.id, it.firm, it.logoUrl, it.standName))
                }
            }
            adapter.submitList(exhibitorRows)
        }
    }
    private fun filterExhibitors(text: String) {
        // Blank or whitespace-only text returns early and leaves the current list on screen.
        if (text.trim().isEmpty()) return

            val searchExhibitorRows = ArrayList<ExhibitorRow>()
            tabTitles.forEach { title ->

                val section = ExhibitorRow(title, 0, "", "", "")

                // The search runs once per title and reassigns exhibitors each time, so the field
                // ends up holding the result of the last call.
                exhibitors = repository.searchExhibitors(text)

                // let runs even when nothing matches, so every category header is added whether or
                // not it has hits.
                exhibitors.filter { it.category == title }.let {
                    searchExhibitorRows.add(section)
                    it.forEach { exh ->
                        searchExhibitorRows.add(ExhibitorRow(exh.category, exh.id, exh.firm, exh.logoUrl, exh.standName)) }
                }


            }
            adapter.submitList(searchExhibitorRows)
    }


    private fun loadFooterImage(url: String) {
        // The footer is shown before the bitmap arrives and again when it is set; clearing the
        // load hides it.
        ViewUtils.showHiddenViews(imageViewFooter)
        GlideApp.with(this).asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageViewFooter.setImageBitmap(resource)
                        ViewUtils.showHiddenViews(imageViewFooter)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        ViewUtils.hideViews(imageViewFooter)
                    }
                })
    }

}
