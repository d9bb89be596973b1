package com.drareren.fenvebex.ctad2019.data.helpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Positive-button handler for logout: clears stored preferences before telling the caller.
 */
final class LogoutConfirmListener implements MaterialDialog.SingleButtonCallback {
   final PreferenceStore $pref;
   final Function0 $onLogout;

   @Override
   public void onClick(MaterialDialog dialog, DialogAction which) {
      Intrinsics.checkParameterIsNotNull(dialog, "dialog");
      Intrinsics.checkParameterIsNotNull(which, "which");
      // Local data is cleared before onLogout, which signs out of Firebase once networking is off.
      this.$pref.clearUser();
      dialog.dismiss();
      this.$onLogout.invoke();
   }

   LogoutConfirmListener(PreferenceStore pref, Function0 onLogout) {
      super();
      this.$pref = pref;
      this.$onLogout = onLogout;
   }
}
