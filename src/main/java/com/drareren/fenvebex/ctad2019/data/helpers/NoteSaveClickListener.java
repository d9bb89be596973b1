/*
 * Save handler for the note dialog. It passes the note field's current text to the caller's
 * function as a String, then dismisses the dialog held in the shared ObjectRef, which AppDialogs
 * fills once show() returns.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class NoteSaveClickListener implements View.OnClickListener {
   final TextView $commentView;
   final Function1 $onSave;
   final Ref.ObjectRef $dialogRef;

   @Override
   public final void onClick(View it) {
      Function1 onSave = this.$onSave;
      TextView commentView = this.$commentView;
      Intrinsics.checkExpressionValueIsNotNull(commentView, "editTextNoteContent");
      onSave.invoke(commentView.getText().toString());
      // Null only before that assignment; dismissing is then skipped, but onSave has already run.
      MaterialDialog dialog = (MaterialDialog)this.$dialogRef.element;
      if(dialog != null) {
         dialog.dismiss();
      }

   }

   NoteSaveClickListener(TextView commentView, String title, String content, Function1 onSave, Ref.ObjectRef dialogRef) {
      this.$commentView = commentView;
      this.$onSave = onSave;
      this.$dialogRef = dialogRef;
   }
}
