// Stands in for MaterialDialogs 0.9's com.afollestad.materialdialogs.MaterialDialog (the served one needs the
// old support library): a Builder over AppCompat's AlertDialog; buttons and list items close the dialog
// after their callback, as the library's auto-dismiss does.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

/**
 * The library's MaterialDialog is itself a Dialog; this class only wraps an AlertDialog and offers
 * nothing but dismiss().
 */
public class MaterialDialog {
    private AlertDialog dialog;

    MaterialDialog(Builder b) {
        AlertDialog.Builder a = new AlertDialog.Builder(b.context).setMessage(b.content);
        if (b.customView != null) a.setView(b.customView);
        if (b.positiveText != null) a.setPositiveButton(b.positiveText, (d, w) -> click(b.onPositive, DialogAction.POSITIVE));
        if (b.neutralText != null) a.setNeutralButton(b.neutralText, (d, w) -> click(b.onNeutral, DialogAction.NEUTRAL));
        // The negative button has no callback here; the library's Builder also offers onNegative,
        // which this stub lacks.
        if (b.negativeText != null) a.setNegativeButton(b.negativeText, null);
        if (b.items != null) a.setItems(b.items, (d, which) -> {
            ListView list = dialog.getListView();
            if (b.listCallback != null)
                b.listCallback.onSelection(this, list.getChildAt(which - list.getFirstVisiblePosition()), which, b.items[which]);
        });
        dialog = a.create();
    }

    private void click(SingleButtonCallback callback, DialogAction action) {
        if (callback != null) callback.onClick(this, action);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        final Context context;
        CharSequence content;
        View customView;
        CharSequence positiveText;
        CharSequence neutralText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNeutral;
        CharSequence[] items;
        ListCallback listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(view);
                view = scroll;
            }
            customView = view;
            return this;
        }

        public Builder positiveText(CharSequence message) {
            positiveText = message;
            return this;
        }

        public Builder neutralText(CharSequence message) {
            neutralText = message;
            return this;
        }

        public Builder negativeText(CharSequence message) {
            negativeText = message;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        public Builder items(int itemsRes) {
            items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.dialog.show();
            return dialog;
        }
    }
}
