/*
 * Shows Presentation items in item_presentation rows and wires each row's two buttons to
 * caller-supplied callbacks. The ask-question button passes the whole Presentation; the abstract
 * button passes its SessionInfo. The ask button is visible only while an item click listener is
 * set. The abstract button is visible only when MusicRepository reports an abstract for the
 * session's abstract text read as a number. Both callbacks are read at click time, so a listener
 * set after binding still receives clicks, though visibility changes only on the next bind.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.model.SessionInfo;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PresentationAdapter extends ItemListAdapter<Presentation, PresentationViewHolder> {
    /**
     * Null until its setter is called. The setters reject null, so once set, a listener cannot be
     * cleared through them.
     */
    private Function1<? super SessionInfo, Unit> interventionListener;
    private Function1<? super Presentation, Unit> itemClickListener2;
    private final MusicRepository repository;

    public final void setInterventionListener(Function1<? super SessionInfo, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.interventionListener = listener;
    }

    public final void setItemClickListener(Function1<? super Presentation, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.itemClickListener2 = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_presentation;
    }

    @Override
    public PresentationViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 62 is 2 + 4 + 8 + 16 + 32, so all five views are looked up by id in the inflated
        // row.
        return new PresentationViewHolder(view, null, null, null, null, null, 62, null);
    }

    @Override
    public void onBindViewHolder(PresentationViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // super.onBindViewHolder runs first. The buttons are then reset on every bind, because a
        // recycled holder keeps the previous row's listeners and visibility.
        super.onBindViewHolder(holder, position);
        ViewUtils.INSTANCE.setVisible(holder.getAskQuestionButton(), this.itemClickListener2 != null);
        holder.getAskQuestionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1<? super Presentation, Unit> listener = PresentationAdapter.this.itemClickListener2;
                if (listener != null) {
                    // The position captured at bind time selects the item from getItems when the
                    // button is clicked.
                    listener.invoke(PresentationAdapter.this.getItems().get(position));
                }

            }
        });
        holder.getAbstractButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<? super SessionInfo, Unit> listener = PresentationAdapter.this.interventionListener;
                if (listener != null) {
                    listener.invoke(PresentationAdapter.this.getItems().get(position).getIntervention());
                }

            }
        });
        String abstractText = this.getItems().get(position).getIntervention().getAbstractText();
        // toIntOrNull gives null for text that is not a whole number: "42" becomes 42, but "4a" or
        // a null abstract becomes null. The repository decides whether that number, or null, has
        // an abstract.
        Integer abstractNumber = abstractText != null ? StringsKt.toIntOrNull(abstractText) : null;
        boolean hasAbstract = this.repository.hasAbstract(abstractNumber);
        ViewUtils.INSTANCE.setVisible(holder.getAbstractButton(), hasAbstract);
    }


    public PresentationAdapter(MusicRepository repo) {
        Intrinsics.checkParameterIsNotNull(repo, "repo");
        this.repository = repo;
    }
}
