/*
 * Shows a list of exhibitors that can be searched and refreshed by pulling, and opens an
 * exhibitor's details when a row is tapped. Theme values from the session set the search bar
 * colour and an optional footer image and link. The repository fills the shared adapter from three
 * sources: the first load, a pull-to-refresh, and search submits.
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
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorAdapter
import app.adapter.decoration.VerticalOffsetDecoration
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import kotlinx.android.synthetic.main.activity_exhibitor.*

class ExhibitorActivity : BaseToolbarActivity() {

    // This one adapter serves both the full list and search results, and each submitList call
    // replaces whatever it is showing.
    private val adapter = ExhibitorAdapter()

    override val layoutId: Int get() = R.layout.activity_exhibitor

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        this.repository.logPageView(title as String)
        this.themeManager.withSession {
            it.readTopBackgroundColor()?.let {
                // Color.parseColor throws IllegalArgumentException if the stored string is not a
                // colour format it recognises.
                searchViewExhibitors.background = ColorDrawable(Color.parseColor(it))
            }

            it.readExhibitorsBottomImageUrl()?.let {
                loadFooterImage(it)
            }

            // The link handler is set on its own, apart from the image URL, so a link can be
            // attached even when no footer image is loaded.
            it.readExhibitorsBottomImageLink()?.let {
                setupFooter(it)
            }
        }
        // Once the cache is cleared, the callback redraws the rows so none of the old cached rows
        // stay on screen.
        repository.clearCache { this.adapter.notifyDataSetChanged() }
        adapter.setItemClickListener { item, _, _ -> Navigator.openExhibitorDetails(this, item) }

        recyclerViewExhibitor.adapter = adapter
        ViewUtils.addItemDecorationIfAbsent(recyclerViewExhibitor, VerticalOffsetDecoration(null, 0))

        swipeRefreshExhibitor.setOnRefreshListener { loadExhibitors(true) }

        searchViewExhibitors.setListener(object : SearchView.SearchListenerAdapter() {
            // Resetting the search reloads the full list, which replaces the search results.
            override fun onReset() {
                loadExhibitors(false)
            }

            override fun onSubmit(query: String) {
                if (query != null)
                    // Search results go straight into the adapter without touching the refresh
                    // spinner.
                    adapter.submitList(repository.searchExhibitors(query))
            }
        })

        loadExhibitors(false)
    }

    private fun loadExhibitors(force: Boolean) {
        repository.refreshExhibitors {
            // The spinner stays on only while the status is LOADING, and each callback's data is
            // still submitted, so rows can show while loading goes on.
            swipeRefreshExhibitor.isRefreshing = it.status === ResourceStatus.LOADING
            adapter.submitList(it.data)
        }
    }

    private fun loadFooterImage(url: String) {
        ViewUtils.showHiddenViews(imageViewFooter)

        // Tied to this activity, so the load pauses when it stops and its target is cleared when it
        // is destroyed.
        GlideApp.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageViewFooter.setImageBitmap(resource)
                    ViewUtils.showHiddenViews(imageViewFooter)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // If the request is cleared, the footer hides again, so it is not left showing
                    // a bitmap that is no longer valid.
                    ViewUtils.hideViews(imageViewFooter)
                }
            })
    }

    private fun setupFooter(link: String) {
        imageViewFooter.setOnClickListener {
            Navigator.openUrlWithDeviceInfo(
                this, link,
                mobileHash = preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)
            )
        }
    }

    override val syncServices get() = arrayOf(SyncTarget.EXHIBITORS)

    override val toolbarType get() = Screen.LIST

    // Toolbar actions have no effect on this screen.
    override fun onActionSelected(view: View) {
    }
}
