/*
 * Handles the send button of the question dialog. An empty field gets an inline error; otherwise
 * the text goes to MusicRepository.sendQuestion with a result callback. Each Resource given to
 * that callback toggles the form and progress views, and a SUCCESS or ERROR status ends in a short
 * toast. On success the optional onSuccess runs and the dialog held in the shared ObjectRef is
 * dismissed.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.api.Resource;
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class AskQuestionClickListener implements View.OnClickListener {
   final EditText $questionInput;
   final View $containerView;
   final View $progressView;
   final String $interventionId;
   final MusicRepository $repo;
   final Function0 $onSuccess;
   /**
    * Holds the MaterialDialog set after show(); it is read only when a SUCCESS result arrives.
    */
   final Ref.ObjectRef $dialogRef;
   final Context $context;

   @Override
   public final void onClick(View view) {
      EditText questionInput = this.$questionInput;
      Intrinsics.checkExpressionValueIsNotNull(questionInput, "editTextQuestion");
      CharSequence question = questionInput.getText();
      Intrinsics.checkExpressionValueIsNotNull(question, "editTextQuestion.text");
      boolean hasQuestion;
      // Only the length is checked, so a question of just spaces counts as present and is sent
      // untrimmed.
      if(question.length() > 0) {
         hasQuestion = true;
      } else {
         hasQuestion = false;
      }

      if(hasQuestion) {
         questionInput = this.$questionInput;
         Intrinsics.checkExpressionValueIsNotNull(questionInput, "editTextQuestion");
         // Clears an error left by an earlier empty attempt.
         questionInput.setError((CharSequence)((String)null));
         // The callback handles whatever statuses it receives, so a LOADING result followed by
         // SUCCESS first hides the form and then restores it before dismissing.
         this.$repo.sendQuestion(this.$interventionId, this.$questionInput.getText().toString(), (Function1)(new Function1() {
            @Override
            public Object invoke(Object result) {
               this.onResult((Resource)result);
               return Unit.INSTANCE;
            }

            public final void onResult(Resource it) {
               Intrinsics.checkParameterIsNotNull(it, "it");
               // Exactly one of the form and the progress bar is visible: LOADING shows only the
               // progress bar, and any other status shows only the form.
               ViewUtils.INSTANCE.setVisible(AskQuestionClickListener.this.$containerView, it.getStatus() != ResourceStatus.LOADING);
               ViewUtils.INSTANCE.setVisible(AskQuestionClickListener.this.$progressView, it.getStatus() == ResourceStatus.LOADING);
               // onSuccess runs before the dismiss and the toast; statuses other than SUCCESS and
               // ERROR only change visibility.
               if(it.getStatus() == ResourceStatus.SUCCESS) {
                  if(AskQuestionClickListener.this.$onSuccess != null) {
                     AskQuestionClickListener.this.$onSuccess.invoke();
                  }

                  MaterialDialog dialog = (MaterialDialog)AskQuestionClickListener.this.$dialogRef.element;
                  if(dialog != null) {
                     dialog.dismiss();
                  }

                  // 0 is Toast.LENGTH_SHORT.
                  Toast.makeText(AskQuestionClickListener.this.$context, (CharSequence)"Success sent", 0).show();
               } else if(it.getStatus() == ResourceStatus.ERROR) {
                  Toast.makeText(AskQuestionClickListener.this.$context, (CharSequence)"Sending failed", 0).show();
               }

            }
         }));
      } else {
         questionInput = this.$questionInput;
         Intrinsics.checkExpressionValueIsNotNull(questionInput, "editTextQuestion");
         // Nothing is sent, and the dialog stays open until a non-empty question is entered.
         questionInput.setError((CharSequence)"This field is required.");
      }

   }

   AskQuestionClickListener(EditText questionInput, View containerView, View progressView, MusicRepository repo, String interventionId, Function0 onSuccess, Ref.ObjectRef dialogRef, Context context) {
      this.$questionInput = questionInput;
      this.$containerView = containerView;
      this.$progressView = progressView;
      this.$repo = repo;
      this.$interventionId = interventionId;
      this.$onSuccess = onSuccess;
      this.$dialogRef = dialogRef;
      this.$context = context;
   }
}
