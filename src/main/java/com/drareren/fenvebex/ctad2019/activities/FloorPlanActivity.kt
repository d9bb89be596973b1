/*
 * Shows a floor plan image in a zoomable SubsamplingScaleImageView and pins a marker view over one
 * point of it, given in the plan image's own pixel coordinates through intent extras. onInitView
 * parses the point and registers a pan/zoom listener, then loadFloorPlan adds an image-ready
 * listener and starts the Glide download. Each time the map becomes ready, pans or zooms,
 * placeExhibitorMarker shows the marker and queues a one-shot pre-draw listener. That listener
 * maps the point to screen coordinates and moves the marker there.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class FloorPlanActivity : BaseToolbarActivity() {

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        // Commas are stripped before parsing, so "1,250.5" becomes 1250.5. A missing extra gives
        // null, while a non-numeric value throws NumberFormatException. Having no extras at all
        // throws on the !!.
        val locationX  =
                intent.extras!!.getString("key-location-x")?.trim()?.replace(",", "")?.toFloat()
        val locationY =
                intent.extras!!.getString("key-location-y")?.trim()?.replace(",", "")?.toFloat()


        (getCachedView(ViewIds.imageViewMap) as SubsamplingScaleImageView)
                .setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
                    // A fixed image point moves on screen whenever the map pans or zooms, so the
                    // marker is placed again on each change.
                    override fun onCenterChanged(center: PointF?, origin: Int) {
                        placeExhibitorMarker(locationX, locationY)
                    }

                    override fun onScaleChanged(scale: Float, origin: Int) {
                        placeExhibitorMarker(locationX, locationY)
                    }
                })

        loadFloorPlan(locationX, locationY)
    }

    private fun loadFloorPlan(locationX: Float?, locationY: Float?) {
        (getCachedView(ViewIds.imageViewMap) as SubsamplingScaleImageView).setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() {
                placeExhibitorMarker(locationX, locationY)
            }
        })

        GlideApp.with(this)
                .asBitmap()
                .load("https://secure.eventhost.example/register/ext/mobile?e=1027&file=plan")
                .into(object : SimpleTarget<Bitmap>() {
                    // The bitmap is handed to the view only when Glide delivers it, and this is
                    // what leads to onReady above.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        (getCachedView(ViewIds.imageViewMap) as SubsamplingScaleImageView).setImage(ImageSource.bitmap(resource))
                    }
                })
    }

    private fun placeExhibitorMarker(locationX: Float?, locationY: Float?) {
        // Without both coordinates the marker is left as it is and no listener is added.
        if (locationX == null || locationY == null) {
            return
        }

        // Make marker visible
        ViewUtils.showHiddenViews(getCachedView(ViewIds.imageViewExhibitorLocation) as ImageView)

        val markerView = getCachedView(ViewIds.imageViewExhibitorLocation) as ImageView
        val observer = markerView.viewTreeObserver

        // Positioning is deferred to just before the next draw, when the marker has a measured
        // width and height.
        observer.addOnPreDrawListener(MarkerPreDrawListener(
                markerView, observer, this, locationX, locationY))
    }

    class MarkerPreDrawListener(
            private val markerView: View,
            private val observer: ViewTreeObserver,
            private val activity: FloorPlanActivity,
            private val locationX: Float?,
            private val locationY: Float?
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {

            // Half the width centres the marker horizontally on the point, and the full height
            // lifts it so its bottom edge sits on the point.
            val imgViewMarkerWidth = markerView.width / 2.0f
            val imgViewMarkerHeight = markerView.height.toFloat()

            // Vertical offset: marker height minus 2dp scaled by the map's current zoom
            val adjustZoomTo6X = ViewUtils.dpToPx(activity.applicationContext, 2f)
            // Example: a 48px marker, 2dp = 6px at density 3, and map scale 2 give 48 - 6 × 2 =
            // 36. The marker's top is then 36px above the point, so it overlaps the point by 12px.
            val zoomAdjustment = imgViewMarkerHeight - adjustZoomTo6X * (activity.getCachedView(ViewIds.imageViewMap) as SubsamplingScaleImageView).scale

            val position = (activity.getCachedView(ViewIds.imageViewMap) as SubsamplingScaleImageView).sourceToViewCoord(locationX!!, locationY!!)
            if (position != null) {
                val x = position.x
                val y = position.y
                val markerOffsetX = x - imgViewMarkerWidth
                val markerOffsetY = y - zoomAdjustment

                markerView.x = markerOffsetX
                markerView.y = markerOffsetY
            } else {
                // When no screen position is returned, the marker is hidden rather than left at a
                // stale spot.
                ViewUtils.hideViews(activity.getCachedView(ViewIds.imageViewExhibitorLocation) as ImageView)
            }

            // Remove the listener from the original observer while it is alive, otherwise from the view's current one
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                markerView.viewTreeObserver.removeOnPreDrawListener(this)
            }

            // Returning true lets the pending frame draw with the marker's new position.
            return true
        }
    }

    override val layoutId get() = R.layout.activity_floor_plan

    override val syncServices: Array<SyncTarget>? get() = null

    override fun onActionSelected(view: View) {}

    override val toolbarType get() = Screen.VIEWER

}
