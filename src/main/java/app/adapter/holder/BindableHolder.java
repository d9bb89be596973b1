/*
 * Base ViewHolder whose subclasses receive the item view at construction and fill it from one item
 * of type T in bind.
 */
package app.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Bindable {@link RecyclerView.ViewHolder} implementation.
 */
public abstract class BindableHolder<T> extends RecyclerView.ViewHolder {

    public BindableHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

}
