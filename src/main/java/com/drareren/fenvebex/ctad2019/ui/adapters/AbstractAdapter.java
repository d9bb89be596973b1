/*
 * Supplies a list adapter of Presentation items whose rows use the item_abstract layout and an
 * AbstractViewHolder. FACTORY.create fetches the three lookup lists (choices, labels, attendees)
 * from a MusicRepository once. The adapter then hands those same lists to every holder it creates.
 * As a result, all rows resolve their ids against one shared set of lists.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.model.Attendee;
import com.drareren.fenvebex.ctad2019.model.Choice;
import com.drareren.fenvebex.ctad2019.model.Presentation;
import com.drareren.fenvebex.ctad2019.model.Tag;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AbstractAdapter extends ItemListAdapter<Presentation, AbstractViewHolder> {

    private final List<Choice> types;
    private final List<Tag> themes;
    private final List<Attendee> coAuthors;

    /**
     * The casts only narrow the wildcard types. The adapter keeps the very list objects it is
     * given, so later changes to those lists show up in rows bound afterwards.
     */
    private AbstractAdapter(List<? extends Choice> types, List<? extends Tag> themes,List<? extends Attendee> coAuthors) {
        this.types = (List<Choice>) types;
        this.themes = (List<Tag>) themes;
        this.coAuthors = (List<Attendee>) coAuthors;
    }

    // Default-argument constructor used by the factory.
    public AbstractAdapter(List types, List themes, List coAuthors, DefaultConstructorMarker marker) {
        this(types, themes, coAuthors);
    }

    @Override
    public AbstractViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Mask 48 sets bits 16 and 32. The two null text views are therefore ignored, and both
        // views are looked up by id in the inflated row.
        return new AbstractViewHolder(view, types,themes,coAuthors,null,null,48,null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_abstract;
    }

    /**
     * Creates new instances of [AbstractAdapter] using a [MusicRepository] internally.
     */
    public static final AbstractAdapter.Factory FACTORY = new AbstractAdapter.Factory((DefaultConstructorMarker)null);

    /**
     * Holds the create method. Its constructors are private or need a marker, so callers use the
     * single FACTORY instance.
     */
    public static final class Factory {
        /**
         * Builds an adapter from the repository's choices, labels and attendees, used as
         * types, themes and co-authors in that order.
         */
        public final AbstractAdapter create(MusicRepository repo) {
            Intrinsics.checkParameterIsNotNull(repo, "repo");
            // The null marker selects the public constructor, which forwards to the private one.
            return new AbstractAdapter(repo.getChoices(),repo.getLabels(),repo.getAllAttendees(), null);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
