/*
 * Shows one Speaker2 taken from the launching intent: a header with an image, a formatted name and
 * three toggle-style buttons, a plain-text bio, and a list of programs. onInitView logs the page
 * view, scrolls to the top, reads the speaker and then runs the three bind methods in order. Every
 * button action goes through sendUpdate. sendUpdate passes the change to repository.updateFaculty,
 * and its callback runs all three bind methods again with the speaker it gets back. Views are
 * looked up by id on each use rather than kept in fields.
 */
package com.drareren.fenvebex.ctad2019.activities.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import de.hdodenhof.circleimageview.CircleImageView

import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.HtmlUtils
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter
import app.adapter.decoration.VerticalOffsetDecoration

class FacultyDetailsActivity : BaseToolbarActivity() {

    override val layoutId: Int get() = R.layout.activity_faculty_details


    override val toolbarType: Screen get() = Screen.DETAIL


    /**
     * Declares FACULTIES as the only sync target for this screen.
     */
    override val syncServices: Array<SyncTarget>? get() = arrayOf(SyncTarget.FACULTIES)

    override fun onInitView(bundle: Bundle?, intent: Intent) {
        // Needs the activity title to be a non-null String; the cast throws for any other value.
        repository.logPageView(title as String)
        findViewById<NestedScrollView>(ViewIds.scrollViewRoot).scrollTo(0, 0)
        // The speaker must arrive as a Parcelable extra under the key "key-faculty".
        val speaker: Speaker2 = intent.extras.getParcelable("key-faculty")
        bindHeader(speaker)
        bindBio(speaker)
        bindPrograms(speaker)
    }

    override fun onActionSelected(view: View) {
        when (view.id) {
            R.id.imageViewActionBarShare -> {
                DeviceUtils.shareText(this@FacultyDetailsActivity, "What to share?")
            }
        }
    }
    /**
     * Also runs after every update, so each call starts a new Glide request and sets new click
     * listeners in place of the old ones.
     */
    private fun bindHeader(speaker: Speaker2) {
        GlideApp.with(this)
            .asBitmap()
            .load(speaker.fetchLogoUrl())
            .into(object : CustomTarget<Bitmap>() {
                // Hides the header image when Glide clears this target, so no stale bitmap stays
                // on screen.
                override fun onLoadCleared(drawable: Drawable?) {
                    ViewUtils.hideViews(findViewById<CircleImageView>(ViewIds.imageViewHeader))
                }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Sets the loaded bitmap first, then fades the view in over 1000 ms.
                    findViewById<CircleImageView>(ViewIds.imageViewHeader).setImageBitmap(resource)
                    ViewUtils.showWithAnimation(
                        android.R.anim.fade_in, 1000,
                        findViewById<CircleImageView>(ViewIds.imageViewHeader)
                    )
                }
            })
        findViewById<AppCompatTextView>(ViewIds.textViewTitle).text = when {
            !speaker.fetchFirstname().isNullOrEmpty() && !speaker.fetchLastname().isNullOrEmpty() -> String.format(
                "%s, %s",
                speaker.fetchLastname(),
                speaker.fetchFirstname()
            )
            !speaker.fetchFirstname().isNullOrEmpty() -> speaker.fetchFirstname()
            !speaker.fetchLastname().isNullOrEmpty() -> speaker.fetchLastname()
            else -> null
        }
        findViewById<AppCompatButton>(ViewIds.buttonMyVisits).isActivated = speaker.isSynced()
        findViewById<AppCompatButton>(ViewIds.buttonMyVisits).setOnClickListener {
            // Sends the opposite of the button's current activated state, so each tap flips the
            // saved sync flag; the button updates when the callback rebinds the header.
            sendUpdate(
                speaker.fetchNum(),
                !findViewById<AppCompatButton>(ViewIds.buttonMyVisits).isActivated,
                null,
                null,
                null
            )
        }

        findViewById<AppCompatButton>(ViewIds.buttonNotes).isActivated = speaker.hasNote()
        findViewById<AppCompatButton>(ViewIds.buttonNotes).setOnClickListener {
            // The dialog gets the displayed title and speaker.summary; its callback sends only the
            // entered note.
            AppDialogs.instance
                .showNoteDialog(
                    this,
                    findViewById<AppCompatTextView>(ViewIds.textViewTitle).text.toString(),  speaker.summary
                ) { note -> sendUpdate(speaker.fetchNum(), null, note, null, null) }
        }
        // The activated state reflects speaker.isActive(); the dialog callback sends only the
        // rating and comment.
        findViewById<AppCompatButton>(ViewIds.buttonEvaluate).isActivated = speaker.isActive()
        findViewById<AppCompatButton>(ViewIds.buttonEvaluate).setOnClickListener {
            AppDialogs.instance
                .showEvaluateDialog(
                    this,
                    findViewById<AppCompatTextView>(ViewIds.textViewTitle).text.toString(),
                    speaker.count, speaker.email
                ) { rating, comment ->
                    sendUpdate(
                        speaker.fetchNum(),
                        null,
                        null,
                        rating,
                        comment
                    )
                }
        }
        ViewUtils.hideEmptyTextViews(findViewById<AppCompatTextView>(ViewIds.textViewTitle))
    }

    /**
     * Each caller sets one kind of change and leaves the other parameters null.
     */
    private fun sendUpdate(
        id: String?,
        synced: Boolean? = null,
        notes: String? = null,
        rate: Int? = null,
        comment: String? = null
    ) {
        repository.updateFaculty(id, synced, notes, rate, comment) { speaker ->
            bindHeader(speaker)
            bindBio(speaker)
            bindPrograms(speaker)
        }
    }

    private fun bindBio(speaker: Speaker2) {
        // The CV is stored as HTML and shown as plain text; the container is visible only when
        // that text is non-empty.
        findViewById<AppCompatTextView>(ViewIds.textViewShortBio).text =
            HtmlUtils.toPlainText(speaker.fetchCv())
        ViewUtils.setVisible(
            findViewById<LinearLayout>(ViewIds.containerShortBio),
            !findViewById<AppCompatTextView>(ViewIds.textViewShortBio).text.isNullOrEmpty()
        )
    }
    private fun bindPrograms(speaker: Speaker2) {
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(ViewIds.recyclerViewProgram), false)
        // A fresh adapter replaces any earlier one on every bind.
        val adapter = ProgramAdapter()
        findViewById<RecyclerView>(ViewIds.recyclerViewProgram).setAdapter(adapter)
        // The divider is added only on the first bind, so repeated updates do not stack dividers.
        findViewById<RecyclerView>(ViewIds.recyclerViewProgram)
            .takeIf { it.itemDecorationCount == 0 }?.addItemDecoration(VerticalOffsetDecoration(null, 0))
        // Tapping a row opens that program's details.
        adapter.setItemClickListener { item, itemView, position ->
            Navigator.openProgramDetails(
                this,
                item
            )
        }
        // Asks the repository to clear sessions and refreshes this adapter when that finishes.
        repository.clearSessions { adapter.notifyDataSetChanged() }
        val liveData = repository.roomsForFaculty(speaker)
        adapter.submitList(liveData)
        // The program section is shown only when the repository returns at least one entry for
        // this speaker.
        ViewUtils.setVisible(findViewById<LinearLayout>(ViewIds.containerProgram), liveData.isNotEmpty())
    }

}
