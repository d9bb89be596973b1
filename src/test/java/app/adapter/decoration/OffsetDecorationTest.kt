/*
 * Tests the vertical and horizontal offset decorations against a real RecyclerView that is
 * measured and laid out in a plain activity. Each check asks the decoration for one attached
 * child's offsets. The spacing is halved between neighbours, and only the adapter's first and last
 * items lose their outer half. A null spacing becomes 1 dp, of which only the half below an item
 * is painted.
 */
package app.adapter.decoration

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffsetDecorationTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The default three rows sit at 0, 50 and 100 px, so all three are attached and each child
     * index equals its adapter position.
     */
    private var list = list(3)

    // A laid-out list of [count] rows 50px high in a 100 x 120 px window.
    private fun list(count: Int) = RecyclerView(activity).also { rv ->
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(100, 50) }) {}
        }
        // Without an exact measure and a layout pass, the layout manager attaches no children and
        // getChildAt returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 100, 120)
    }

    /**
     * A fresh Rect and State per call keep offsets from carrying over between checks.
     */
    private fun offsets(decoration: OffsetDecoration, index: Int) =
        Rect().also { decoration.getItemOffsets(it, list.getChildAt(index), list, RecyclerView.State()) }

    @Test
    fun onlyTheAdaptersFirstAndLastItemsLoseTheirOuterOffsetInAScrolledList() {
        // After 200 px, the first and last attached children are middle adapter items, not 0 or 9,
        // so both keep their halves.
        list = list(10).also { it.scrollBy(0, 200) }
        val decoration = VerticalOffsetDecoration(9f, 0)
        assertEquals(Rect(0, 4, 0, 4), offsets(decoration, 0))
        assertEquals(Rect(0, 4, 0, 4), offsets(decoration, list.childCount - 1))
        // Scrolling on stops at the end, leaving adapter item 9 as the last attached child.
        list.scrollBy(0, 1000)
        assertEquals(Rect(0, 4, 0, 0), offsets(decoration, list.childCount - 1))
    }

    @Test
    fun verticalSpacingIsSplitBetweenNeighboursAndClearedAtTheEnds() {
        val decoration = VerticalOffsetDecoration(9f, 0)
        // 9 px halves to 4.5 and lands as 4 per side.
        assertEquals(Rect(0, 0, 0, 4), offsets(decoration, 0))
        assertEquals(Rect(0, 4, 0, 4), offsets(decoration, 1))
        assertEquals(Rect(0, 4, 0, 0), offsets(decoration, 2))
    }

    @Test
    fun horizontalSpacingIsSplitBetweenNeighboursAndClearedAtTheEnds() {
        val decoration = HorizontalOffsetDecoration(10f, 0)
        assertEquals(Rect(0, 0, 5, 0), offsets(decoration, 0))
        assertEquals(Rect(5, 0, 5, 0), offsets(decoration, 1))
        assertEquals(Rect(5, 0, 0, 0), offsets(decoration, 2))
    }

    @Test
    fun nullSpacingIsOneDpAndOnlyTheHalfBelowAnItemIsPainted() {
        val decoration = VerticalOffsetDecoration(null, 0)
        val density = activity.resources.displayMetrics.density
        assertEquals(density, decoration.getSpacing(activity), 0.001f)
        // Laying the child out at 10..50 fixes the bottom edge where the painted strip starts.
        val item = list.getChildAt(1).also { it.layout(0, 10, 100, 50) }
        val painted = decoration.getDecoratedRect(item)
        assertEquals(50f, painted.top, 0f)
        assertEquals(50f + density / 2, painted.bottom, 0.001f)
    }
}
