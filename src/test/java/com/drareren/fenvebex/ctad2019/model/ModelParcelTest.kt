/*
 * Writes a model into a Parcel and reads it back with its CREATOR. The test checks that Session,
 * Speaker2 and Presentation survive the round trip when built with their list fields left at null
 * defaults.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelParcelTest {
    private fun <T : Parcelable> copy(item: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinds to the start; without this, reading would begin where writing stopped.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    // Lists left at their null default, as a response lacking them gives.
    @Test
    fun itemsWithoutTheirListsComeBackFromAParcel() {
        assertEquals("Keynote", copy(Session(title = "Keynote"), Session.CREATOR).title)
        assertEquals("1042", copy(Speaker2(num = "1042"), Speaker2.CREATOR).fetchNum())
        assertEquals("Poster", copy(Presentation(title = "Poster"), Presentation.CREATOR).title)
    }
}
