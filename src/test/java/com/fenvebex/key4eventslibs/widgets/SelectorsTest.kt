/*
 * Exercises two selector widgets inside a Robolectric activity themed with AppTheme. In
 * CategorySelectorView, buttons select and clear a category. In ListItemSelectorView, checkboxes
 * feed a save action and an unselect-all action. Each test builds and fills a view, then calls
 * show() so the RecyclerView lays out its rows before they are read or clicked. Clicks go through
 * performClick, and listener calls are collected in local lists for the assertions.
 */
package com.fenvebex.key4eventslibs.widgets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.R
import com.fenvebex.key4eventslibs.widgets.categoryselector.Category
import com.fenvebex.key4eventslibs.widgets.categoryselector.CategoryListener
import com.fenvebex.key4eventslibs.widgets.categoryselector.CategorySelectorView
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItem
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItemSelectorListener
import com.fenvebex.key4eventslibs.widgets.listitemselector.ListItemSelectorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SelectorsTest {
    /**
     * The theme is applied before any selector is created from this activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { it.setTheme(R.style.AppTheme) }

    private fun show(view: View) {
        // A fixed 800 px width with height capped at 1200 px gives the same layout on every run.
        activity.setContentView(view, ViewGroup.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 800, 1200)
        // RecyclerView creates and binds its rows only during layout, and idling runs anything it
        // posted. After that, childCount is the number of laid-out rows.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun categorySelectorSelectsAClickedCategoryAndClearsOnASecondClick() {
        // An empty attribute set drives the XML-inflation constructor with no attributes.
        val selector = CategorySelectorView(activity, Robolectric.buildAttributeSet().build())
        val events = mutableListOf<String>()
        selector.setOnCategorySelectListener(object : CategoryListener {
            override fun onCategorySelected(category: Category) { events += "selected:" + category.fieldId }
            override fun onSelectionCleared() { events += "cleared" }
        })
        val oral = Category("oral", "Oral", false, false)
        selector.setCategories(listOf(oral, Category("poster", "Poster", false, false)))
        show(selector)
        val list = selector.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        // Both categories fit within the 1200 px cap, so each has a laid-out child.
        assertEquals(2, list.childCount)
        assertEquals("Poster", (list.getChildAt(1) as Button).text.toString())

        // Clicking the first row fires onCategorySelected and flags the Category object itself.
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("selected:oral"), events)
        assertTrue(oral.isSelected)

        // A second click on the selected category clears it: the listener hears onSelectionCleared
        // and the same object is unflagged.
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("selected:oral", "cleared"), events)
        assertFalse(oral.isSelected)
    }

    @Test
    fun categorySelectorBuiltInCodeListsItsCategoriesAndDeactivatedButtonsLoseTheirCheck() {
        // The one-argument constructor, used when the view is built in code.
        val selector = CategorySelectorView(activity)
        selector.setCategories(listOf(Category("oral", "Oral", true, true), Category("poster", "Poster", true, true)))
        show(selector)
        val list = selector.findViewById<RecyclerView>(R.id.recyclerViewCategories)
        // True where a button has a start compound drawable, that is, where it shows an icon.
        fun icons() = (0 until list.childCount).map { (list.getChildAt(it) as Button).compoundDrawablesRelative[0] != null }
        assertEquals(listOf(true, true), icons())

        // show() runs again after deactivateAll, so the rows are laid out anew before the icons
        // are read.
        selector.adapterController.deactivateAll()
        show(selector)
        assertEquals(listOf(false, false), icons())
    }

    @Test
    fun listItemSelectorSavesTheCheckedItemsAndUnselectsAll() {
        val selector = ListItemSelectorView(activity, Robolectric.buildAttributeSet().build())
        val saved = mutableListOf<List<ListItem>>()
        var cleared = 0
        selector.setOnListItemSelectorListener(object : ListItemSelectorListener {
            // Copies each list, so a later change to the list the selector passed cannot alter
            // what was recorded.
            override fun onSelectionSaved(items: List<ListItem>) { saved += items.toList() }
            override fun onSaveCompleted() {}
            override fun onSelectionCleared() { cleared++ }
        })
        selector.setListItems(listOf(ListItem("1", "Biomarkers", false), ListItem("2", "Imaging", false), ListItem("3", "Trials", false)))
        selector.expand()
        show(selector)
        val list = selector.findViewById<RecyclerView>(R.id.recyclerViewListItems)
        val unselectAll = selector.findViewById<Button>(R.id.buttonUnSelectAllListItems)
        // With nothing checked, the unselect-all button stays hidden.
        assertEquals(View.GONE, unselectAll.visibility)

        (list.getChildAt(1) as CheckBox).performClick()
        // Checking the second item, id 2, makes the button appear.
        assertEquals(View.VISIBLE, unselectAll.visibility)
        selector.findViewById<Button>(R.id.buttonSaveListItems).performClick()
        // Save reports only the checked item.
        assertEquals(listOf("2"), saved.single().map { it.id })

        unselectAll.performClick()
        // Unselect all notifies once and unchecks everything, so the next save hands over an empty
        // list.
        assertEquals(1, cleared)
        selector.findViewById<Button>(R.id.buttonSaveListItems).performClick()
        assertTrue(saved.last().isEmpty())
    }
}
