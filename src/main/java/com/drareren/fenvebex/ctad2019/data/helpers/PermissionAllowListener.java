/*
 * Positive Share handler for the camera-sharing dialog: dismisses it, then runs onAllow once.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class PermissionAllowListener implements MaterialDialog.SingleButtonCallback {
   final Function0 $onAllow;

   @Override
   public void onClick(MaterialDialog dialog, DialogAction action) {
      Intrinsics.checkParameterIsNotNull(dialog, "dialog");
      // As with the exit listeners, the button is known from the attached listener; only Share
      // leads here.
      Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
      dialog.dismiss();
      this.$onAllow.invoke();
   }

   PermissionAllowListener(Function0 onAllow) {
      super();
      this.$onAllow = onAllow;
   }
}
