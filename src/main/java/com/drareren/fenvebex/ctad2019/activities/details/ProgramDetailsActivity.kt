/*
 * Shows one session taken from the launching intent: header image, title and labels, date and
 * time, room, summary, chairs and presentations, with buttons to mark, annotate, evaluate or share
 * the session and to open related web pages. onInitView reads the Session and runs each bind step
 * in turn; every binder fills views by id and hides the containers left empty. Button actions go
 * through submitSessionAction, which hands the change to repository.updateItem and re-binds the
 * header and buttons with the session it returns. Chairs and presentations arrive later through
 * repository callbacks, which fill their adapters and set container visibility.
 */
package com.drareren.fenvebex.ctad2019.activities.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter.DateFormat
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.HtmlUtils
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.adapters.FacultyAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.Presentation
import com.drareren.fenvebex.ctad2019.ui.adapters.PresentationAdapter
import app.adapter.decoration.VerticalOffsetDecoration
import com.drareren.fenvebex.ctad2019.presentation.adapters.list.decoration.GridSpacingDecoration

class ProgramDetailsActivity : BaseToolbarActivity() {

  override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
    repository.logPageView(title as String)
    // Resets the outer scroll position so the page opens at its top.
    findViewById<NestedScrollView>(R.id.scrollViewRoot).scrollTo(0, 0)
    // A Session must be present under "key-session"; a launch without extras fails at the !! here.
    val session: Session = intent.extras!!.getParcelable("key-session")
    bindHeaderAndActions(session)
    bindDateTime(session)
    bindRoom(session)
    bindDetails(session)
    bindChairmen(session)
    bindPresentations(session)
  }

  override val toolbarType: Screen
    get() = Screen.DETAIL

  override val layoutId: Int
    get() = R.layout.activity_program_details

  override fun onActionSelected(view: View) {
    when (view.id) {
      R.id.imageViewActionBarShare -> {
        // Builds five lines from what the views currently show, so the shared text follows the
        // latest binding; a view hidden for being empty adds a blank line.
        val text = "%s\n%s\n%s\n%s\n%s".format(
            findViewById<AppCompatTextView>(R.id.textViewTitle).text.toString(),
            findViewById<AppCompatTextView>(R.id.textViewSessionDescription).text.toString(),
            findViewById<AppCompatTextView>(R.id.textViewDate).text.toString(),
            findViewById<AppCompatTextView>(R.id.textViewTime).text.toString(),
            findViewById<AppCompatTextView>(R.id.textViewRoom).text.toString()
        )
        DeviceUtils.shareText(this, text)
      }
    }
  }

  override val syncServices: Array<SyncTarget>? get() {
    // Only the SESSIONS sync target is listed for this screen.
    return arrayOf(SyncTarget.SESSIONS)
  }

  private fun bindHeaderAndActions(session: Session) {
    // Glide loads the logo asynchronously with the application context, so the header image is set
    // after this method has returned.
    GlideApp.with(applicationContext).asBitmap().load(session.logoUrl)
        .into(object : SimpleTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (resource.height <= 0) {
              resource.height = 0
            }
            findViewById<ImageView>(R.id.imageViewHeader).setImageBitmap(resource)
          }
        })
    findViewById<AppCompatTextView>(R.id.textViewTitle).text = session.title
    findViewById<AppCompatTextView>(R.id.textViewSessionDescription).text =
        HtmlUtils.joinNonEmpty(session.labelTheme, session.labelType, session.labelCategory)
    val backgroundColor: String? = session.backgroundColor
    // Only a non-empty colour string is parsed; it must be in a format Color.parseColor accepts.
    if (backgroundColor != null && !backgroundColor.isEmpty()) {
      findViewById<AppCompatTextView>(R.id.textViewSessionDescription)
          .setTextColor(Color.parseColor(backgroundColor))
    }
    val myVisits = findViewById<AppCompatButton>(R.id.buttonMyVisits)
    // The activated state mirrors session.isSynced, and a click sends the opposite value as the
    // myVisits argument, so an activated button sends false.
    myVisits.isActivated = session.isSynced
    myVisits.setOnClickListener { view: View? ->
      submitSessionAction(session.id, !myVisits.isActivated)
    }
    val notes = findViewById<AppCompatButton>(R.id.buttonNotes)
    notes.isActivated = session.hasNote()
    // The note dialog gets the title and session.label, and the note it returns is submitted as
    // the note field alone.
    notes.setOnClickListener { view: View? ->
      AppDialogs.instance.showNoteDialog(this, session.title, session.label) { note ->
        submitSessionAction(session.id, note = note)
      }
    }
    val evaluate = findViewById<AppCompatButton>(R.id.buttonEvaluate)
    evaluate.isActivated = session.hasLabelOrPosition()
    // The evaluate dialog gets the session's position and notes, and returns a rate and comment
    // that are submitted together.
    evaluate.setOnClickListener { view: View? ->
      AppDialogs.instance.showEvaluateDialog(this, session.title, session.position, session.notes) { rate, comment ->
        submitSessionAction(session.id, rate = rate, comment = comment)
      }
    }
    // Gives the moderator and interact buttons the width of the my-visits button
    val viewTreeObserver = myVisits.viewTreeObserver
    // Runs once myVisits has been measured, copies its width to the two other buttons, then
    // removes itself; the captured observer may no longer be alive, so the view's current one is
    // used instead. Returning true lets the frame draw.
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        val viewWidth: Int = myVisits.getWidth()
        findViewById<Button>(R.id.buttonModerator).setWidth(viewWidth)
        findViewById<Button>(R.id.buttonInteract).setWidth(viewWidth)
        val vto: ViewTreeObserver = if (viewTreeObserver.isAlive()) viewTreeObserver else myVisits.getViewTreeObserver()
        vto.removeOnPreDrawListener(this)
        return true
      }
    })
    findViewById<AppCompatButton>(R.id.buttonInteract)
        .setOnClickListener { view: View? ->
          val signHash = preferenceStore.getUserPrefs().getString(UserPrefKey.SIGNHASH.get(), null)
          Navigator.openWebViewer(
              this, session.title, session.interactiveUrl, signHash + "&session=" + session.id
          )
        }
    findViewById<AppCompatButton>(R.id.buttonModerator)
        .setOnClickListener { view: View? ->
          val signHash = preferenceStore.getUserPrefs().getString(UserPrefKey.SIGNHASH.get(), null)
          // Opens a fixed page titled "Moderator" with the same sign-hash and session suffix as
          // the interact button.
          Navigator.openWebViewer(
              this,
              "Moderator",
              "https://secure.eventhost.example/register/chairman.aspx?e=1027&top=0&menu=0",
              signHash + "&session=" + session.id
          )
        }
    findViewById<AppCompatButton>(R.id.buttonSurvey)
        .setOnClickListener { view: View? ->
          val signHash = preferenceStore.getUserPrefs().getString(UserPrefKey.SIGNHASH.get(), null)
          Navigator.openWebViewer(
              this, "Sondage", session.poolUrl, signHash + "&session=" + session.id
          )
        }
    // Hides the title and description views when they have no text.
    ViewUtils.hideEmptyTextViews(
        findViewById(R.id.textViewSessionDescription), findViewById(R.id.textViewTitle)
    )
    // The interact and survey containers appear only when their URLs are non-empty.
    ViewUtils.setVisible(
        findViewById<FrameLayout>(R.id.containerInteract), !session.interactiveUrl.isNullOrEmpty()
    )
    ViewUtils.setVisible(
        findViewById<FrameLayout>(R.id.containerSurvey), !session.poolUrl.isNullOrEmpty()
    )
  }

  /**
   * Named defaults let each button send only its own field and leave the others null. The
   * callback's updated session re-binds the header and buttons, refreshing their activated states,
   * re-registering every listener and the width listener, and starting a new logo load.
   */
  private fun submitSessionAction(
    sessionId: String?,
    myVisits: Boolean? = null,
    note: String? = null,
    rate: Int? = null,
    comment: String? = null
  ) {
    repository.updateItem(
        sessionId,
        myVisits,
        note,
        rate,
        comment
    ) {
      bindHeaderAndActions(it)
    }
  }

  private fun bindDateTime(session: Session) {
    // Converts the stored date from the YYYY_MM_DD pattern into the dd_MMMM_YYYY display pattern.
    findViewById<AppCompatTextView>(R.id.textViewDate).text = DateFormatter.format(
        session.date,
        DateFormat.YYYY_MM_DD,
        DateFormat.dd_MMMM_YYYY
    )
    val start = DateFormatter.format(
        session.start, DateFormat.kk_mm, DateFormat.kk_mm
    )
    val finish = DateFormatter.format(
        session.finish, DateFormat.kk_mm, DateFormat.kk_mm
    )
    // For example, a start of 09:00 and a finish of 10:30 give "09:00 - 10:30".
    val time = "$start - $finish"
    findViewById<AppCompatTextView>(R.id.textViewTime).text = time
    // The date container is shown for every session.
    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.containerDate), true)
  }

  private fun bindRoom(session: Session) {
    findViewById<AppCompatTextView>(R.id.textViewRoom).text = session.room
    // When the room is found and both map coordinates are empty, only a location icon is added;
    // when either is present, tapping the room opens the floor plan. When the room is not found,
    // neither happens.
    val room = repository.getRoom(session.roomId)
    room?.apply {
      if (mapX.isNullOrEmpty() && mapY.isNullOrEmpty()) {
        findViewById<AppCompatTextView>(R.id.textViewRoom)
            .setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_location_on_black_24dp, 0, 0, 0
            )
      } else {
        findViewById<AppCompatTextView>(R.id.textViewRoom).setOnClickListener { Navigator.openFloorPlan(this@ProgramDetailsActivity, mapX, mapY, name) }
      }
    }
    ViewUtils.hideEmptyTextViews(findViewById<AppCompatTextView>(R.id.textViewRoom))
    // Container visibility follows the text after any empty room view has been hidden.
    ViewUtils.setVisible(
        findViewById<LinearLayout>(R.id.containerRoom),
        !findViewById<AppCompatTextView>(R.id.textViewRoom).text.isNullOrEmpty()
    )
  }

  private fun bindDetails(session: Session) {
    // Same pattern as the room: set the summary, hide the view if it is empty, and show the
    // container only when text remains.
    findViewById<AppCompatTextView>(R.id.textViewDetails).text = session.summary
    ViewUtils.hideEmptyTextViews(findViewById<AppCompatTextView>(R.id.textViewDetails))
    ViewUtils.setVisible(
        findViewById<LinearLayout>(R.id.containerDetails),
        !findViewById<AppCompatTextView>(R.id.textViewDetails).text.isNullOrEmpty()
    )
  }

  private fun bindChairmen(session: Session) {
    // The session id must be non-null here; it keys the adapter and the sort below.
    val sessionId: String = session.id!!
    val adapter = FacultyAdapter(sessionId)
    adapter.setItemClickListener { item, _, _ -> Navigator.openFacultyDetails(this, item) }
    // Turning off nested scrolling lets the list move with the outer NestedScrollView instead of
    // scrolling by itself.
    ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.recyclerViewChairmen), false)
    findViewById<RecyclerView>(R.id.recyclerViewChairmen).adapter = adapter
    findViewById<RecyclerView>(R.id.recyclerViewChairmen).layoutManager = GridLayoutManager(
        this, 2
    )
    // The decoration is added only when absent; its count of 2 matches the two-column grid.
    ViewUtils.addItemDecorationIfAbsent(
        findViewById(R.id.recyclerViewChairmen), GridSpacingDecoration(
        2,
        resources.getDimensionPixelSize(R.dimen.margin_8dp),
        false
    )
    )
    // When the callback's data is null, nothing here changes, and the chair containers keep their
    // layout visibility.
    repository.loadSessionSpeakers(session.id) {
      val speakers = it.data
      if (speakers != null) {
        // Orders speakers by chairmanQualityOrder from their link to this session; a speaker with
        // no matching link gets a null key, which sortedBy places first, and ties keep their
        // original order.
        val sortedSpeakers = speakers.sortedBy { speaker ->
          speaker.fetchSessions()?.firstOrNull { fetchSession ->
            fetchSession.sessionId == sessionId
          }?.chairmanQualityOrder
        }
        adapter.submitList(sortedSpeakers)
        // The header reads "Chair" for exactly one speaker and "Chairs" otherwise, and is blank
        // for KEYNOTE sessions.
        findViewById<TextView>(R.id.textViewChairmenHeader).text = if (session.labelTheme !=
            "KEYNOTE") if ((speakers.size == 1)) "Chair" else "Chairs" else ""
        ViewUtils.setVisible(
            findViewById<LinearLayout>(R.id.containerChairmen),
            speakers.isNotEmpty()
        )
        // Moderator access is offered when the signed-in user's number matches one of the chairs
        ViewUtils.setVisible(
            findViewById<FrameLayout>(R.id.containerModerator),
            speakers.any { speaker2 ->
              return@any speaker2.fetchNum().equals(
                  preferenceStore.getUserPrefs().getString(
                      UserPrefKey.NUMBER.get(), null
                  ), ignoreCase = true
              )
            }
        )
      }
    }
  }

  private fun bindPresentations(session: Session) {
    val adapter = PresentationAdapter(repository)
    // Question dialogs are wired only when the session allows it; items whose intervention has no
    // id do nothing on click.
    if (session.sendQuestionButtonVisible) {
      adapter.setItemClickListener { item -> item.intervention.id?.let { AppDialogs.instance.showAskQuestionDialog(this, it, repository, null) } }
    }
    // abstractText must hold the numeric id of an abstract the repository can find; it is parsed
    // to Int for that lookup.
    adapter.setInterventionListener { communication -> Navigator.openAbstractDetails(this, repository.findAbstractById(communication.abstractText!!.toInt())!!) }
    ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.recyclerViewPresentation), false)
    findViewById<RecyclerView>(R.id.recyclerViewPresentation).adapter = adapter
    // Zero offset and a null first argument are passed to the vertical decoration, added only when
    // absent.
    ViewUtils.addItemDecorationIfAbsent(
        findViewById(R.id.recyclerViewPresentation), VerticalOffsetDecoration(null, 0)
    )

    repository.fetchInterventions(session.id) { sessionsInfo ->
      val interventions = sessionsInfo.data
      if (interventions != null) {
        // Visibility is first set from the raw interventions, before their speakers load.
        ViewUtils.setVisible(
            findViewById<LinearLayout>(R.id.containerPresentation),
            interventions.isNotEmpty()
        )
        if (interventions.isNotEmpty()) {
          // Speakers are requested for the intervention ids that are not null. Each intervention
          // is paired with the speakers linked to its id: with interventions A and B and one
          // speaker linked to A, the result is (that speaker, A) and (no speakers, B). A null
          // result yields null speaker lists.
          repository.loadInterventionSpeakers(interventions.mapNotNull { it.id }.toTypedArray()) { result ->
            interventions.map { sessionInfo -> Presentation(result.data?.filter { speaker -> speaker.fetchInterventions()?.any { it.interventionId == sessionInfo.id } == true }, sessionInfo) }
                .run {
                  // The mapped list has one entry per intervention, so this repeats the earlier
                  // visibility before the list is submitted.
                  ViewUtils.setVisible(findViewById<LinearLayout>(R.id.containerPresentation), isNotEmpty())
                  adapter.submitList(this)
                }
          }
        }
      }
    }
  }
}
