/*
 * On the first pre-draw pass, asks the activity's repository to refresh the home settings. When
 * data arrives, it builds the table rows, styles the header, loads three images with Glide,
 * registers the device token, starts syncing and hides the progress indicator. A result without
 * data leaves the progress indicator and its description visible instead. The listener unregisters
 * itself straight after starting the refresh, so later frames do not start another one, while the
 * refresh callback can still run afterwards. It shares state with the activity through
 * selectedIndex, which the layout listener uses to remember the last scroll view height.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatTextView
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.iid.FirebaseInstanceId
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.services.sync.MainSyncService
import com.drareren.fenvebex.ctad2019.services.sync.MyVisitsSyncService
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView

class HomeLayoutPreDrawListener(
    private val view: View,
    private val observer: ViewTreeObserver,
    private val activity: MainActivity
) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        activity.repository.refreshHome { home ->

            home.data?.let { appSettings ->

                val totalIgnoreTablesVisible = activity.countRows(appSettings)
                // selectedIndex holds the last scroll view height seen, and only a change triggers
                // a resize. For example, a layout at 1200 after 0 calls updateTableHeight(count,
                // 1200) and stores 1200, so a following layout at 1200 does nothing.
                activity.findViewById<ScrollView>(ViewIds.scrollViewHome).addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    val height = activity.selectedIndex
                    if (height != view.height) {
                        activity.updateTableHeight(totalIgnoreTablesVisible, view.height)
                        activity.selectedIndex = view.height
                    }
                }

              activity.populateRows(appSettings, totalIgnoreTablesVisible)

                activity.findViewById<SearchView>(ViewIds.searchViewMain)
                    .apply {
                        // A missing or empty colour keeps the default background.
                        appSettings.readTopBackgroundColor()?.let { background = ColorDrawable(Color.parseColor(it)) }
                    }

                ViewUtils.setVisible(
                    activity.findViewById<AppCompatTextView>(ViewIds.textViewActionBarLogin),
                    appSettings.readSignInOption()
                )

                // A custom target instead of the ImageView ties visibility to the bitmap: the view
                // is shown once the image arrives and hidden when Glide clears it.
                GlideApp.with(activity.applicationContext)
                    .asBitmap()
                    .load(appSettings.readHomeTopImageUrl())
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            activity.findViewById<ImageView>(ViewIds.imageViewHomeTop)
                                .setImageBitmap(resource)
                            ViewUtils.showHiddenViews(activity.findViewById<ImageView>(ViewIds.imageViewHomeTop))
                        }

                        // Glide calls this when it releases the bitmap, which must not be drawn
                        // afterwards, so the view is hidden.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            ViewUtils.hideViews(activity.findViewById<ImageView>(ViewIds.imageViewHomeTop))
                        }
                    })

                // Loaded straight into the view, so the background gets no show or hide handling.
                GlideApp.with(activity.applicationContext)
                    .load(appSettings.readHomeBackgroundUrl())
                    .into(activity.findViewById<ImageView>(ViewIds.imageViewMainBackground))

                // Same show and hide pattern as the top image.
                GlideApp.with(activity.applicationContext)
                    .asBitmap()
                    .load(appSettings.readHomeBottomImageUrl())
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            activity.findViewById<ImageView>(ViewIds.imageViewHomeBottom)
                                .setImageBitmap(resource)
                            ViewUtils.showHiddenViews(activity.findViewById<ImageView>(ViewIds.imageViewHomeBottom))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            ViewUtils.hideViews(activity.findViewById<ImageView>(ViewIds.imageViewHomeBottom))
                        }
                    })

                activity.setBottomImageClick(appSettings.readHomeBottomImageLink())
                activity.setTopImageClick(appSettings.readHomeTopImageLink())

                // Device registration and both sync services start only once home settings have
                // arrived.
                activity.repository.installDevice(FirebaseInstanceId.getInstance().token)
                Log.i("HomeScreen", " token received")
                MainSyncService.enqueue(activity)
                MyVisitsSyncService.start(activity)

                activity.findViewById<ProgressBar>(ViewIds.progressBarHome).visibility = View.GONE
                activity.findViewById<TextView>(ViewIds.textViewProgressBarDescriptionHome).visibility = View.GONE

            } ?: run {
                // No data yet, so the loading indicator stays visible.
                activity.findViewById<ProgressBar>(ViewIds.progressBarHome).visibility = View.VISIBLE
                activity.findViewById<TextView>(ViewIds.textViewProgressBarDescriptionHome).visibility = View.VISIBLE

            }
        }
        // A dead ViewTreeObserver throws when used, so removal falls back to the view's current
        // observer.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
    }
}
