/*
 * Implements both CategoryListener callbacks with empty bodies, so any event a subclass doesn't
 * override is ignored.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

/**
 * 空实现的监听器，按需覆盖其中的方法。
 */
public class CategoryListenerAdapter implements CategoryListener {
    @Override
    public void onCategorySelected(Category category) {

    }

    @Override
    public void onSelectionCleared() {

    }
}
