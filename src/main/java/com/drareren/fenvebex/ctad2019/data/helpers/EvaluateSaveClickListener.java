/*
 * Save handler for the rating dialog: reads the current stars and comment, passes them to the
 * caller's function, then dismisses the dialog held in the shared ObjectRef.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class EvaluateSaveClickListener implements View.OnClickListener {
   final RatingBar $ratingBar;
   final TextView $commentView;
   final Function2 $onSave;
   final Ref.ObjectRef $dialogRef;

   @Override
   public final void onClick(View it) {
      Function2 onSave = this.$onSave;
      RatingBar ratingBar = this.$ratingBar;
      Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBarEvaluate");
      // The cast drops partial stars, so 3.5 is reported as 3.
      int rating = (int)ratingBar.getRating();
      TextView commentView = this.$commentView;
      Intrinsics.checkExpressionValueIsNotNull(commentView, "editTextEvaluateComment");
      // onSave runs before dismiss, and the comment is a plain String, empty when the field is
      // empty.
      onSave.invoke(Integer.valueOf(rating), commentView.getText().toString());
      // Null until show() has returned in AppDialogs, and in that case dismissing is skipped.
      MaterialDialog dialog = (MaterialDialog)this.$dialogRef.element;
      if(dialog != null) {
         dialog.dismiss();
      }

   }

   EvaluateSaveClickListener(RatingBar ratingBar, TextView commentView, String title, int rating, String comment, Function2 onSave, Ref.ObjectRef dialogRef) {
      this.$ratingBar = ratingBar;
      this.$commentView = commentView;
      this.$onSave = onSave;
      this.$dialogRef = dialogRef;
   }
}
