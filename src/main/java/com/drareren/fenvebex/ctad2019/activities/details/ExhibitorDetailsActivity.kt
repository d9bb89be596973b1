/*
 * Displays one exhibitor received in the launching intent: a header with logo, title and type,
 * three action buttons, and contact sections that disappear when their text is empty. onInitView
 * fills the static sections once, while bindExhibitor fills the header and buttons. Every button
 * action goes through saveVisitState, whose repository callback calls bindExhibitor again with the
 * updated exhibitor, so the button states and header refresh after each save.
 */
package com.drareren.fenvebex.ctad2019.activities.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget

class ExhibitorDetailsActivity : BaseToolbarActivity() {

    override val toolbarType: Screen get() {
        return Screen.DETAIL
    }

    override val layoutId: Int get() {
        return R.layout.activity_exhibtor_details
    }

    /**
     * Declares exhibitor data as the only sync target for this screen.
     */
    override val syncServices: Array<SyncTarget> get() {
        return arrayOf(SyncTarget.EXHIBITORS)
    }

    override fun onInitView(savedInstance: Bundle?, intent: Intent) {
        repository.logPageView(title as String)
        findViewById<NestedScrollView>(ViewIds.scrollViewRoot).scrollTo(0, 0)
        // Both non-null assertions throw unless the activity was started with an Exhibitor
        // parcelable under "key-exhibitor".
        val exhibitor = intent.extras!!.getParcelable<Exhibitor>("key-exhibitor")!!
        bindExhibitor(exhibitor)

        // Firm
        findViewById<AppCompatTextView>(ViewIds.textViewFirm).text = exhibitor.firm
        // Visibility is decided from the view's text after assignment, so a null or empty firm
        // hides the whole firm container.
        ViewUtils.setVisible(findViewById(ViewIds.containerFirm), !findViewById<AppCompatTextView>(ViewIds.textViewFirm).text.isNullOrEmpty())

        // Stand
        findViewById<AppCompatTextView>(ViewIds.textViewStand).text = exhibitor.standName
        // Without both coordinates the stand text gets a location icon and no click handler. When
        // both are present, tapping it opens the floor plan at those coordinates, labelled with
        // the firm.
        if (exhibitor.standX.isNullOrEmpty() || exhibitor.standY.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(ViewIds.textViewStand).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_on_black_24dp, 0, 0, 0)
        } else {
            findViewById<AppCompatTextView>(ViewIds.textViewStand).setOnClickListener {
                Navigator.openFloorPlan(this, exhibitor.standX, exhibitor.standY, exhibitor.firm)
            }
        }
        // The container depends only on the stand name, so a stand without coordinates is still
        // shown, just not clickable.
        ViewUtils.setVisible(findViewById(ViewIds.containerStand), !findViewById<AppCompatTextView>(ViewIds.textViewStand).text.isNullOrEmpty())

        // Website
        findViewById<AppCompatTextView>(ViewIds.textViewWebsite).text = exhibitor.website
        ViewUtils.setVisible(findViewById(ViewIds.containerWebsite), !findViewById<AppCompatTextView>(ViewIds.textViewWebsite).text.isNullOrEmpty())

        // Email
        findViewById<AppCompatTextView>(ViewIds.textViewEmail).text = exhibitor.contactEmail
        ViewUtils.setVisible(findViewById(ViewIds.containerEmail), !findViewById<AppCompatTextView>(ViewIds.textViewEmail).text.isNullOrEmpty())

        // Phone
        findViewById<AppCompatTextView>(ViewIds.textViewPhone).text = exhibitor.contactPhone
        ViewUtils.setVisible(findViewById(ViewIds.containerPhone), !findViewById<AppCompatTextView>(ViewIds.textViewPhone).text.isNullOrEmpty())

        // Address
        findViewById<AppCompatTextView>(ViewIds.textViewAddress)
                .text = listOf(exhibitor.contactAddress, exhibitor.contactCity, exhibitor.contactCountry,
                        exhibitor.contactLastName).filterNot { it.isNullOrEmpty() }.joinToString(" ")
        // Null and empty parts are dropped before joining with single spaces. For example, "A",
        // null, "C", "" becomes "A C". If all parts are empty, the joined text is "" and the
        // container is hidden.
        ViewUtils.setVisible(findViewById(ViewIds.containerAddress), !findViewById<AppCompatTextView>(ViewIds.textViewAddress).text.isNullOrEmpty())

        // About
        findViewById<AppCompatTextView>(ViewIds.textViewAbout).text = exhibitor.about
        ViewUtils.setVisible(findViewById(ViewIds.containerAbout), !findViewById<AppCompatTextView>(ViewIds.textViewAbout).text.isNullOrEmpty())
    }

    override fun onActionSelected(v: View) {
        // Only the share action is handled here; any other action view is ignored.
        if (v.id == R.id.imageViewActionBarShare) {
            DeviceUtils.shareText(this@ExhibitorDetailsActivity, "What to share?")
        }
    }

    private fun bindExhibitor(exhibitor: Exhibitor) {
        // The logo is loaded as a Bitmap into a CustomTarget tied to the application context. When
        // the bitmap is ready, it is set on the header and faded in over 1000 ms. When the load is
        // cleared, the header is hidden.
        GlideApp.with(applicationContext)
                .asBitmap()
                .load(exhibitor.logoUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<ImageView>(ViewIds.imageViewHeader).setImageBitmap(resource)
                        ViewUtils.showWithAnimation(android.R.anim.fade_in, 1000, findViewById(ViewIds.imageViewHeader))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        ViewUtils.hideViews(findViewById(ViewIds.imageViewHeader))
                    }
                })

        findViewById<AppCompatTextView>(ViewIds.textViewTitle).text = exhibitor.firm
        findViewById<AppCompatTextView>(ViewIds.textViewType).text = exhibitor.type
        // Each button's activated state mirrors the exhibitor: synced for visits, hasNote for
        // notes, isRated for evaluation.
        findViewById<AppCompatButton>(ViewIds.buttonMyVisits).setActivated(exhibitor.isSynced)
        findViewById<AppCompatButton>(ViewIds.buttonMyVisits).setOnClickListener {
            // Sends the opposite of the button's current activated state as the visited flag. The
            // button only changes once the repository callback rebinds it with the updated
            // exhibitor.
            saveVisitState(exhibitor.id, !findViewById<AppCompatButton>(ViewIds.buttonMyVisits).isActivated)
        }
        findViewById<AppCompatButton>(ViewIds.buttonNotes).setActivated(exhibitor.hasNote())
        findViewById<AppCompatButton>(ViewIds.buttonNotes).setOnClickListener {
            // The note dialog's result is saved as the note alone, with the other state arguments
            // left null.
            AppDialogs.instance.showNoteDialog(this, exhibitor.firm, exhibitor.note) { note -> saveVisitState(exhibitor.id, note = note) }
        }
        findViewById<AppCompatButton>(ViewIds.buttonEvaluate).setActivated(exhibitor.isRated)
        findViewById<AppCompatButton>(ViewIds.buttonEvaluate).setOnClickListener {
            AppDialogs.instance.showEvaluateDialog(this, findViewById<AppCompatTextView>(ViewIds.textViewTitle).text.toString(), exhibitor.rating, exhibitor.comment) { rating, comment ->
                saveVisitState(exhibitor.id, rating = rating, comment = comment)
            }
        }

        ViewUtils.hideEmptyTextViews(findViewById(ViewIds.textViewTitle))
    }

    /**
     * Every argument except the id defaults to null, so each caller supplies only the field it
     * changed.
     */
    private fun saveVisitState(exhibitorId: Int?, visited: Boolean? = null, note: String? = null, rating: Int? = null, comment: String? = null) {
        // Passing bindExhibitor as the completion callback re-renders the header and buttons from
        // the exhibitor the repository returns.
        repository.updateExhibitor(exhibitorId, visited, note, rating, comment, { exhibitor -> bindExhibitor(exhibitor) })
    }
}
