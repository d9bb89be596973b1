/*
 * Shows a flat list of ExhibitorRow values that mixes section headers with exhibitor entries, with
 * ListAdapter diffing each new list through DIFF_CALLBACK. Each row's view type picks its layout
 * and holder. Type 0 inflates item_suggestion_header into a SectionHeaderViewHolder, and any other
 * value inflates item_exhibitor into an ExhibitorViewHolder. A listener set through
 * setOnItemClickListener is handed to each exhibitor holder at bind time. Until it is set,
 * exhibitor clicks do nothing.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.fenvebex.ctad2019.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExhibitorSectionAdapter extends ListAdapter<ExhibitorRow, RecyclerView.ViewHolder> {
    private static final DiffUtil.ItemCallback<ExhibitorRow> DIFF_CALLBACK;
    /**
     * Null until setOnItemClickListener runs. Holders capture it when bound, so a listener set
     * later reaches only rows bound after that.
     */
    private Function3<? super ExhibitorRow, ? super View, ? super Integer, Unit> listener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void setOnItemClickListener(Function3<? super ExhibitorRow, ? super View, ? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row must carry a view type. A null one throws here, and that also stops
        // onBindViewHolder, which calls this method.
        Integer viewType = this.getItem(position).getViewType();
        if (viewType == null) {
            Intrinsics.throwNpe();
        }

        return viewType.intValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Only 0 means a header. Every other number gets the exhibitor layout.
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion_header, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(headerView, "LayoutInflater.from(pare\u2026on_header, parent, false)");
            return new SectionHeaderViewHolder(headerView, null, 2, null);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_exhibitor, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026exhibitor, parent, false)");
            // Mask 30 sets bits 2, 4, 8 and 16, so the logo, firm, stand and type views are all
            // looked up by id in the inflated row.
            return new ExhibitorViewHolder(view, null, null, null, null, 30, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        SectionHeaderViewHolder headerHolder;
        ExhibitorViewHolder exhibitorHolder;
        // The cast below relies on onCreateViewHolder having applied the same view-type rule, so a
        // type-0 position always holds a header holder.
        if (this.getItemViewType(position) == 0) {
            headerHolder = (SectionHeaderViewHolder)holder;
            Object headerItem = this.getItem(position);
            Intrinsics.checkExpressionValueIsNotNull(headerItem, "getItem(position)");
            headerHolder.bind((ExhibitorRow)headerItem);
        } else {
            exhibitorHolder = (ExhibitorViewHolder)holder;
            Object exhibitorItem = this.getItem(position);
            Intrinsics.checkExpressionValueIsNotNull(exhibitorItem, "getItem(position)");
            // Passes the current listener, which may still be null.
            exhibitorHolder.bind((ExhibitorRow)exhibitorItem, listener);
        }

    }

    static {
        new Companion((DefaultConstructorMarker) null);
        // A row is one header (id 0) or one exhibitor: the tier and the id tell it.
        DIFF_CALLBACK = new DiffUtil.ItemCallback<ExhibitorRow>() {
            @Override
            public boolean areItemsTheSame(ExhibitorRow oldItem, ExhibitorRow newItem) {
                Intrinsics.checkParameterIsNotNull(oldItem, "oldItemPosition");
                Intrinsics.checkParameterIsNotNull(newItem, "newItemPosition");
                // Two rows count as the same item when both their id and their type are equal,
                // compared null-safely.
                return Intrinsics.areEqual(oldItem.getId(), newItem.getId()) && Intrinsics.areEqual(oldItem.getType(), newItem.getType());
            }

            @Override
            public boolean areContentsTheSame(ExhibitorRow oldItem, ExhibitorRow newItem) {
                Intrinsics.checkParameterIsNotNull(oldItem, "oldItemPosition");
                Intrinsics.checkParameterIsNotNull(newItem, "newItemPosition");
                // Only firm, stand, logo URL and type are compared, and these are the fields the
                // holders display. A change in any other field does not trigger a rebind.
                return Intrinsics.areEqual(oldItem.getFirm(), newItem.getFirm()) && Intrinsics.areEqual(oldItem.getStand(), newItem.getStand()) && Intrinsics.areEqual(oldItem.getLogoUrl(), newItem.getLogoUrl()) && Intrinsics.areEqual(oldItem.getType(), newItem.getType());
            }
        };
    }

    public ExhibitorSectionAdapter() {
        // Hands the shared DIFF_CALLBACK to ListAdapter, which uses it whenever a new list is
        // submitted.
        super(DIFF_CALLBACK);
    }
}
