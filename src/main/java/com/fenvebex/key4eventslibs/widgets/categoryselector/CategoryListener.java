package com.fenvebex.key4eventslibs.widgets.categoryselector;

/**
 * Callbacks for choosing a category or clearing the choice.
 */
public interface CategoryListener {//分类选择事件

    //回调事件
    void onCategorySelected(Category category);//分类选择

    void onSelectionCleared();//选择清除
}
