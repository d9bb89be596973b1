/*
 * Binds a ListItem to a checkbox row, writing each toggle into the item and then invoking the
 * optional change callback supplied by the adapter.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CheckBox;

import app.adapter.holder.BindableHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListItemViewHolder extends BindableHolder<ListItem> {

    private final CheckBox checkBox;

    private Function0<Unit> listener;

    public ListItemViewHolder(View view, Function0<Unit> listener) {
        super(view);
        this.listener = listener;
        checkBox = (AppCompatCheckBox)view;
    }

    @Override
    public void bind(ListItem item) {
        // The listener is attached before setChecked on purpose. If setChecked ran first, the
        // listener left over from a previously bound item would fire and update that item instead
        // of this one.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            if (listener != null) {
                listener.invoke();
            }
        });
        // When the checkbox state differs from the model, this call fires the new listener, which
        // writes the same value back and invokes the callback.
        checkBox.setChecked(item.isSelected());
        checkBox.setText(item.getLabel());
    }
}
