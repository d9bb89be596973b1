/*
 * Builds and shows MaterialDialog popups for logout confirmation, camera sharing consent, plain
 * messages, exit choices, a rating with comment, a free-text note, and sending a question through
 * MusicRepository. Button presses go to small listener classes that run the caller's Kotlin
 * function and dismiss the dialog. The custom-view dialogs share one pattern. A Ref.ObjectRef
 * starts empty and is captured by the save listener, then filled with the value returned by
 * show(), so the listener can later dismiss its own dialog. Callers reach the methods through the
 * single instance field, because the constructor is private.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AppDialogs {
  /**
   * Single shared instance; the class keeps no state, so each call builds a fresh dialog.
   */
  public static final AppDialogs instance = new AppDialogs();

  private AppDialogs() {
  }

  // Default-argument bridge: when bit 8 of the mask is set, onSuccess falls back to null.
  public static void showAskQuestionDialog$default(AppDialogs dialogs, Context context, String interventionId, MusicRepository repo, Function0<Unit> onSuccess, int mask, Object marker) {
    // With a mask such as 8 or 9, the bitwise test is non-zero and null is passed, so the question
    // dialog runs no success callback; marker is not read.
    dialogs.showAskQuestionDialog(context, interventionId, repo, (mask & 8) != 0 ? null : onSuccess);
  }

  /**
   * Only the positive Confirm button gets a listener, which clears the stored user through pref
   * and then runs onLogout; closing the dialog without Confirm calls neither.
   */
  public final void confirmLogout(Context context, PreferenceStore pref, Function0<Unit> onLogout) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(pref, "pref");
    Intrinsics.checkParameterIsNotNull(onLogout, "onLogout");
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    dialog.content(R.string.logout_message);
    dialog.positiveText("Confirm");
    dialog.onPositive(new LogoutConfirmListener(pref, onLogout));
    dialog.show();
  }

  /**
   * Share dismisses the dialog and then runs onAllow; No has no listener, so onAllow is not called
   * for it.
   */
  public final void showCameraPermission(Context context, Function0<Unit> onAllow) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(onAllow, "onAllow");
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    dialog.content(R.string.camera_upload_permission);
    dialog.positiveText("Share");
    dialog.negativeText("No");
    dialog.onPositive(new PermissionAllowListener(onAllow));
    dialog.show();
  }

  /**
   * The content is a literal string rather than a resource id; Close has no listener, so nothing
   * runs when it is pressed.
   */
  public final void showMessage(Context context, String message) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(message, "message");
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    dialog.content(message);
    dialog.positiveText("Close");
    dialog.show();
  }

  /**
   * Only context and callback are null-checked. The rating is widened to float for the RatingBar,
   * so 4 shows as 4.0 stars. The callback later gets the values read back from the views when save
   * is pressed, not these arguments.
   */
  public final void showEvaluateDialog(Context context, String title, int rating, String comment, Function2<? super Integer, ? super String, Unit> callback) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // Starts null and is set from the result of show() below; passing the holder instead of the
    // dialog lets the listener, built before show(), reach the dialog when clicked.
    Ref.ObjectRef dialogRef = new Ref.ObjectRef();
    dialogRef.element = (MaterialDialog)null;
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    View dialogView = View.inflate(context, R.layout.dialog_evaluate, null);
    TextView titleView = (TextView)dialogView.findViewById(R.id.textViewEvaluateTitle);
    Intrinsics.checkExpressionValueIsNotNull(titleView, "textViewEvaluateTitle");
    titleView.setText((CharSequence)title);
    RatingBar ratingBar = (RatingBar)dialogView.findViewById(R.id.ratingBarEvaluate);
    Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBarEvaluate");
    ratingBar.setRating((float)rating);
    TextView commentView = (TextView)dialogView.findViewById(R.id.editTextEvaluateComment);
    Intrinsics.checkExpressionValueIsNotNull(commentView, "editTextEvaluateComment");
    commentView.setText((CharSequence)comment);
    TextView doneButton = (TextView)dialogView.findViewById(R.id.buttonEvaluateSave);
    doneButton.setOnClickListener((View.OnClickListener)(new EvaluateSaveClickListener(ratingBar, commentView, title, rating, comment, callback, dialogRef)));
    // false means the custom view is not wrapped in a scroll view.
    dialog.customView(dialogView, false);
    dialogRef.element = dialog.show();
  }

  /**
   * interventionId goes to repo.sendQuestion on each press of send; onSuccess may be null, and
   * then a success only dismisses and shows a toast.
   */
  public final void showAskQuestionDialog(Context context, String interventionId, MusicRepository repo, Function0<Unit> onSuccess) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(interventionId, "interventionId");
    Intrinsics.checkParameterIsNotNull(repo, "repo");
    Ref.ObjectRef dialogRef = new Ref.ObjectRef();
    dialogRef.element = (MaterialDialog)null;
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    View dialogView = View.inflate(context, R.layout.dialog_ask_question, null);
    EditText questionInput = (EditText)dialogView.findViewById(R.id.editTextQuestion);
    View containerView = dialogView.findViewById(R.id.containerQuestion);
    View progressView = dialogView.findViewById(R.id.progressBarQuestion);
    Button doneButton = (Button)dialogView.findViewById(R.id.buttonSendQuestion);
    doneButton.setOnClickListener((View.OnClickListener)(new AskQuestionClickListener(questionInput, containerView, progressView, repo, interventionId, onSuccess, dialogRef, context)));
    dialog.customView(dialogView, false);
    dialogRef.element = dialog.show();
  }

  /**
   * Exit reports DialogButton.POSITIVE and Share reports DialogButton.NEUTRAL after dismissing;
   * Cancel has no listener, so onAction is not called for it.
   */
  public final void showExitDialog(Context context, String message, Function1<? super DialogButton, Unit> onAction) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(message, "message");
    Intrinsics.checkParameterIsNotNull(onAction, "onAction");
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    dialog.content(message);
    dialog.positiveText("Exit");
    dialog.negativeText("Cancel");
    dialog.neutralText("Share");
    dialog.onPositive(new ExitPositiveListener(onAction));
    dialog.onNeutral(new ExitNeutralListener(onAction));
    dialog.show();
  }

  /**
   * Follows the same flow as showEvaluateDialog without a rating: the save button passes the
   * edited text to callback and dismisses through the filled dialogRef.
   */
  public final void showNoteDialog(Context context, String title, String content, Function1<? super String, Unit> callback) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    Ref.ObjectRef dialogRef = new Ref.ObjectRef();
    dialogRef.element = (MaterialDialog)null;
    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
    View dialogView = View.inflate(context, R.layout.dialog_note, null);
    TextView titleView = (TextView)dialogView.findViewById(R.id.textViewAbstractTitle);
    Intrinsics.checkExpressionValueIsNotNull(titleView, "textViewNoteTitle");
    titleView.setText((CharSequence)title);
    TextView commentView = (TextView)dialogView.findViewById(R.id.editTextNoteContent);
    Intrinsics.checkExpressionValueIsNotNull(commentView, "editTextNoteContent");
    commentView.setText((CharSequence)content);
    TextView doneButton = (TextView)dialogView.findViewById(R.id.buttonEvaluateSave);
    doneButton.setOnClickListener((View.OnClickListener)(new NoteSaveClickListener(commentView, title, content, callback, dialogRef)));
    dialog.customView(dialogView, false);
    dialogRef.element = dialog.show();
  }
}
