/*
 * Neutral Share handler for the exit dialog: dismisses the dialog, then reports
 * DialogButton.NEUTRAL to the caller's function.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ExitNeutralListener implements MaterialDialog.SingleButtonCallback {
   final Function1 $onAction;

   @Override
   public void onClick(MaterialDialog dialog, DialogAction action) {
      Intrinsics.checkParameterIsNotNull(dialog, "dialog");
      // The button is known from which listener was attached, not from action.
      Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
      dialog.dismiss();
      this.$onAction.invoke(DialogButton.NEUTRAL);
   }

   ExitNeutralListener(Function1 onAction) {
      super();
      this.$onAction = onAction;
   }
}
