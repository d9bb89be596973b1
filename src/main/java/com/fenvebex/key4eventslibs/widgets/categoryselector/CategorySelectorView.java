/*
 * Expandable horizontal strip of category buttons, with an indicator that slides under the chosen
 * one. The constructor sets default styles, inflates the layout, finds the views, and reads styled
 * attributes into a button style and a spacing decoration. Only then does it build the adapter
 * from them, so the adapter exists only once construction ends. Clicking a new category expands
 * the indicator row and animates the indicator under the clicked view. When the animation ends,
 * the selection is stored, pushed to the adapter and reported to the listener. Clicking the
 * current category clears everything instead.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.drareren.fenvebex.ctad2019.R;
import app.adapter.holder.BaseRecyclerAdapter;
import app.adapter.holder.ClickedItem;
import app.adapter.decoration.HorizontalOffsetDecoration;
import app.drawing.NullChecks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class CategorySelectorView extends ExpandableLayout implements CategoryMarker {
   private CategoryAdapter categoryAdapter;
   private CategoryButton buttonStyle;
   private HorizontalOffsetDecoration itemDecoration;
   private RecyclerView recyclerViewCategories;
   /**
    * Moved by translationX so that it sits centred under the selected button.
    */
   private View imageViewActiveCategoryIndicator;
   private ExpandableLayout expandableLayoutActiveCategoryIndicator;
   /**
    * Null while nothing is selected. It is set only when the indicator animation ends, so clicks
    * made during the slide still compare against the earlier value.
    */
   private Category selectedCategory;
   /**
    * Optional; while it is null, selections are applied without any notification.
    */
   private CategoryListener onCategorySelectListener;

   // X position that centres the indicator under the given view
   private final float computeIndicatorX(View view) {
      float viewX = view.getX();
      // With a view at x 100 and width 80 and an indicator 20 wide, the result is 100 + 40 - 10 =
      // 130. Both halves use integer division, so odd widths drop half a pixel.
      int halfWidth = view.getWidth() / 2;
      View indicator = this.imageViewActiveCategoryIndicator;
      if (indicator != null) {
         return viewX + (float)halfWidth - (float)(indicator.getWidth() / 2);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("imageViewActiveCategoryIndicator");
         throw null;
      }
   }

   /**
    * Both setup methods read the constructor's defaults as fallbacks before replacing them. The
    * adapter is built last so that it picks up the styled button and spacing. The TypedArray is
    * recycled once all reads are done.
    */
   private final void applyAttributes(Context context, AttributeSet attributeSet) {
      TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.CategorySelectorView);
      Intrinsics.checkExpressionValueIsNotNull(ta, "ta");
      this.setupButtonAttributes(ta);
      this.setupItemDecorationAttributes(ta);
      ta.recycle();
      this.initCategoryAdapter();
   }

   private final void animateIndicatorTo(View view, final Function0<Unit> onEnd) {
      float indicatorXPosition = this.computeIndicatorX(view);
      View indicator = this.imageViewActiveCategoryIndicator;
      if (indicator != null) {
         AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               onEnd.invoke();
            }
         };
         // Slides over 250 ms with deceleration; onEnd runs from onAnimationEnd.
         indicator.animate().translationX(indicatorXPosition).setDuration(250L).setInterpolator(new DecelerateInterpolator()).setListener(endListener);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("imageViewActiveCategoryIndicator");
         throw null;
      }
   }

   private final void onCategoryClicked(final ClickedItem<Category> clickedCategory) {
      // Clicking the category already held clears the selection. Any other click starts the
      // indicator slide.
      if (!Intrinsics.areEqual(this.selectedCategory, clickedCategory.getItem())) {
         ExpandableLayout indicatorLayout = this.expandableLayoutActiveCategoryIndicator;
         if (indicatorLayout != null) {
            // The indicator row is expanded first so that it is visible while it slides.
            indicatorLayout.expand();
            View clickedView = clickedCategory.getView();
            this.animateIndicatorTo(clickedView, new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  // Runs when the slide ends; only then do the adapter and the listener see the
                  // new selection.
                  selectCategory(CategorySelectorView.this, clickedCategory.getItem());
                  return Unit.INSTANCE;
               }
            });
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("expandableLayoutActiveCategoryIndicator");
            throw null;
         }
      } else {
         this.clearSelection();
      }

   }

   /**
    * A null argument only clears the field and skips both the adapter and the listener.
    * clearSelection is the path that resets those.
    */
   private final void setSelectedCategory(Category category) {
      this.selectedCategory = category;
      if (this.selectedCategory != null) {
         CategoryAdapter adapter = this.categoryAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
            throw null;
         }

         adapter.setSelectedCategory(category);
         CategoryListener listener = this.onCategorySelectListener;
         if (listener != null) {
            listener.onCategorySelected(category);
         }
      }

   }

   /**
    * Must run after inflation. findViewById returns null for a missing id, and each Kotlin check
    * turns that into an exception.
    */
   private final void initViews() {
      View view = this.findViewById(R.id.recyclerViewCategories);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.recyclerViewCategories)");
      this.recyclerViewCategories = (RecyclerView)view;
      view = this.findViewById(R.id.imageViewActiveCategoryIndicator);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.imageV\u2026wActiveCategoryIndicator)");
      this.imageViewActiveCategoryIndicator = view;
      view = this.findViewById(R.id.expandableLayoutActiveCategoryIndicator);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.expand\u2026tActiveCategoryIndicator)");
      this.expandableLayoutActiveCategoryIndicator = (ExpandableLayout)view;
   }

   private final void initCategoryAdapter() {
      // Uses itemDecoration and buttonStyle as they are at this moment, so styled attributes must
      // already have been applied.
      float itemSpacing = this.itemDecoration.getSpacing(this.getContext());
      CategoryButton button = this.buttonStyle;
      this.categoryAdapter = new CategoryAdapter(itemSpacing, button);
      BaseRecyclerAdapter<Category> adapter = this.categoryAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
         throw null;
      }

      adapter.setOnItemClickListener(new Function1<ClickedItem<Category>, Unit>() {
         @Override
         public Unit invoke(ClickedItem<Category> clickedItem) {
            Intrinsics.checkParameterIsNotNull(clickedItem, "clickedItem");
            Object item = clickedItem.getItem();
            View itemView = clickedItem.getView();
            Integer index = clickedItem.getIndex();
            // Only clicks whose item, view and index are all present reach the selection logic.
            if (NullChecks.INSTANCE.allNotNull(item, itemView, index)) {
               CategorySelectorView.clickCategory(CategorySelectorView.this, clickedItem);
            }
            return Unit.INSTANCE;
         }
      });
      RecyclerView recyclerView = this.recyclerViewCategories;
      if (recyclerView != null) {
         recyclerView.addItemDecoration(this.itemDecoration);
         Context context = this.getContext();
         // Horizontal and not reversed, so the items run from left to right.
         LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
         recyclerView.setLayoutManager(layoutManager);
         recyclerView.setAdapter(this.categoryAdapter);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerViewCategories");
         throw null;
      }
   }

   private final void setupButtonAttributes(TypedArray ta) {
      // Each attribute missing from the XML falls back to the current buttonStyle value, which is
      // the constructor's zero-valued style.
      this.buttonStyle = new CategoryButton(ta.getColor(R.styleable.CategorySelectorView_csv_buttonActiveColor, this.buttonStyle.getActiveColor()), ta.getColor(R.styleable.CategorySelectorView_csv_buttonSelectedColor, this.buttonStyle.getSelectedColor()), ta.getColor(R.styleable.CategorySelectorView_csv_buttonNormalColor, this.buttonStyle.getNormalColor()), ta.getDimension(R.styleable.CategorySelectorView_csv_buttonCornerRadius, this.buttonStyle.getCornerRadius()), ta.getColor(R.styleable.CategorySelectorView_csv_buttonTextColor, this.buttonStyle.getTextColor()));
   }

   private final void setupItemDecorationAttributes(TypedArray ta) {
      int spacingIndex = R.styleable.CategorySelectorView_csv_itemSpacing;
      // Spacing and colour fall back to the existing decoration. The new decoration is attached to
      // the list later, in initCategoryAdapter.
      float spacing = this.itemDecoration.getSpacing(this.getContext());
      spacing = ta.getDimension(spacingIndex, spacing);
      int colorIndex = R.styleable.CategorySelectorView_csv_itemSpacingColor;
      int color = this.itemDecoration.getColor();
      color = ta.getColor(colorIndex, color);
      this.itemDecoration = new HorizontalOffsetDecoration(spacing, color);
   }

   /**
    * Expands or collapses the whole strip; the indicator row is a separate ExpandableLayout.
    */
   public void expandCategories() {
      this.expand();
   }

   public void collapseCategories() {
      this.collapse();
   }

   /**
    * There is no animation here. The indicator row collapses, and the stored selection and every
    * item's selected flag are reset. Then the listener receives onSelectionCleared, and this
    * happens even when nothing was selected.
    */
   public void clearSelection() {
      ExpandableLayout indicatorLayout = this.expandableLayoutActiveCategoryIndicator;
      if (indicatorLayout != null) {
         indicatorLayout.collapse();
         this.selectedCategory = null;
         CategoryAdapter adapter = this.categoryAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
            throw null;
         }

         adapter.clearSelection();
         CategoryListener listener = this.onCategorySelectListener;
         if (listener != null) {
            listener.onSelectionCleared();
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("expandableLayoutActiveCategoryIndicator");
         throw null;
      }
   }

   /**
    * Returns the adapter behind the narrow controller interface, once construction has built it.
    */
   public CategoryAdapterController getAdapterController() {
      CategoryAdapter adapter = this.categoryAdapter;
      if (adapter != null) {
         return adapter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
         throw null;
      }
   }

   public void setCategories(List<Category> categories) {
      Intrinsics.checkParameterIsNotNull(categories, "categories");
      BaseRecyclerAdapter<Category> adapter = this.categoryAdapter;
      if (adapter != null) {
         // Replaces the adapter's items; selectedCategory is left unchanged.
         adapter.setItems(categories);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
         throw null;
      }
   }

   public void setOnCategorySelectListener(CategoryListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.onCategorySelectListener = listener;
   }

   /**
    * Static bridges that reach the private click and selection handlers from the anonymous
    * listener classes.
    */
   public static final void clickCategory(CategorySelectorView selectorView, ClickedItem clickedItem) {
      selectorView.onCategoryClicked(clickedItem);
   }

   public static final void selectCategory(CategorySelectorView selectorView, Category category) {
      selectorView.setSelectedCategory(category);
   }

   public CategorySelectorView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      // The defaults are set before inflation and attribute reading because the setup methods read
      // them as fallbacks.
      this.buttonStyle = new CategoryButton(0, 0, 0, 0.0F, 0);
      this.itemDecoration = new HorizontalOffsetDecoration(0.0F, 0);
      inflate(this.getContext(), R.layout.view_category_selector, this);
      this.initViews();
      this.applyAttributes(context, attributeSet);
   }

   /**
    * Without an AttributeSet, applyAttributes is never called, so the adapter is built from the
    * defaults above.
    */
   public CategorySelectorView(Context context) {
      super(context);
      this.buttonStyle = new CategoryButton(0, 0, 0, 0.0F, 0);
      this.itemDecoration = new HorizontalOffsetDecoration(0.0F, 0);
      inflate(this.getContext(), R.layout.view_category_selector, this);
      this.initViews();
      this.initCategoryAdapter();
   }
}
