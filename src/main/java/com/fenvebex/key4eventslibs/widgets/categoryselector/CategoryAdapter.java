/*
 * RecyclerView adapter for category buttons. Each holder is built with the shared CategoryButton
 * style. Selection and activation are written straight into the Category objects, and then the
 * whole list is redrawn. Each bind registers a one-shot pre-draw listener that sizes the button
 * from the list width, so the adapter must be attached to a RecyclerView before anything is bound.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.drareren.fenvebex.ctad2019.R;
import app.adapter.holder.BaseRecyclerAdapter;
import app.adapter.holder.BindableHolder;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends BaseRecyclerAdapter<Category> implements CategoryAdapterController {
   private final float itemSpacing;
   private final CategoryButton categoryButton;
   private RecyclerView recyclerView;

   @Override
   protected int getLayoutId() {
      return R.layout.item_category;
   }

   @Override
   protected BindableHolder<Category> createViewHolder(View itemView) {
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      return new CategoryButtonViewHolder(itemView, this.categoryButton);
   }

   public void setSelectedCategory(Category category) {
      Intrinsics.checkParameterIsNotNull(category, "category");
      // Uses equals, which also compares both flags. Passing an instance taken from the list
      // selects it and clears every item not equal to it.
      for (Category item : this.getItems()) {
         item.setSelected(Intrinsics.areEqual(item, category));
      }

      this.notifyDataSetChanged();
   }

   public void clearSelection() {
      for (Category item : this.getItems()) {
         item.setSelected(false);
      }

      this.notifyDataSetChanged();
   }

   @Override
   public void deactivateAll() {
      // Only the active flag changes; selection is left as it was.
      for (Category item : this.getItems()) {
         item.setActive(false);
      }

      this.notifyDataSetChanged();
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
      super.onAttachedToRecyclerView(recyclerView);
      // Kept for the pre-draw width calculation in onBindViewHolder.
      this.recyclerView = recyclerView;
   }

   @Override
   public void onBindViewHolder(BindableHolder<Category> viewHolder, int position) {
      Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
      super.onBindViewHolder(viewHolder, position);
      final CategoryButtonViewHolder buttonHolder = (CategoryButtonViewHolder)viewHolder;
      // Its width is read inside the listener, after measuring, when it holds its real value.
      final View listView = this.recyclerView;
      if (listView != null) {
         final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
         // Item widths are set once the list has been measured
         viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               // Half the spacing is subtracted for each gap. With 4 items and spacing 16 the
               // offset is 8*3 = 24, so a list 1000 wide passes 976 to the holder along with the
               // count 4.
               float offset = CategoryAdapter.this.itemSpacing / 2 * (CategoryAdapter.this.getItemCount() - 1);
               buttonHolder.setItemWidth(CategoryAdapter.this.getItemCount(), listView.getWidth() - (int)offset);
               ViewTreeObserver vto = viewTreeObserver;
               Intrinsics.checkExpressionValueIsNotNull(vto, "vto");
               ViewTreeObserver observer;
               // The observer captured at bind time can stop being alive, and removing a listener
               // from a dead observer throws. In that case the list's current observer is used
               // instead.
               if (vto.isAlive()) {
                  observer = viewTreeObserver;
               } else {
                  observer = listView.getViewTreeObserver();
               }

               // Removing itself makes the sizing run once per bind. Returning true lets the frame
               // draw.
               observer.removeOnPreDrawListener(this);
               return true;
            }
         });
      } else {
         // Reached when a holder is bound before onAttachedToRecyclerView has stored the list.
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
         throw null;
      }
   }

   public CategoryAdapter(float itemSpacing, CategoryButton categoryButton) {
      Intrinsics.checkParameterIsNotNull(categoryButton, "categoryButton");
      this.itemSpacing = itemSpacing;
      this.categoryButton = categoryButton;
   }
}
