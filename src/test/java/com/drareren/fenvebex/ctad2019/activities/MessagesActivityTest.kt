/*
 * Checks the messages screen against MusicRepositoryTest's shared server. The first open lists
 * three notices, stores them in Realm and raises the badge to 3. The second open marks them read
 * and clears the badge. Realm is emptied first, so the only notices are those fetched in this
 * test.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.repository.MusicRepositoryTest
import com.drareren.fenvebex.ctad2019.services.idleUntil
import com.drareren.fenvebex.ctad2019.services.lastBadge
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesActivityTest {

    private fun notices() = Realm.getDefaultInstance().where(Notice::class.java).findAll()

    private fun openMessages(): RecyclerView {
        val list = Robolectric.buildActivity(MessagesActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerViewMessages)
        // getChildAt(2) below needs both: the adapter holding three items and three rows actually
        // laid out.
        idleUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        return list
    }

    @Test
    fun messagesFromTheServerAreListedStoredAndClearTheBadgeOnceRead() {
        // The shared server is touched only so that it exists before the screen opens.
        MusicRepositoryTest.server
        // Deleting everything removes notices and read flags left by earlier tests in the same
        // JVM.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        lastBadge()
        val list = openMessages()
        assertEquals("Session 201 moves to Hall B.", list.getChildAt(2).findViewById<TextView>(R.id.textViewMessage).text.toString())
        assertEquals(listOf(1, 2, 3), notices().map { it.id })
        // All three notices arrive unread, so the badge reaches 3 after the first open.
        idleUntil { lastBadge() == 3 }
        assertEquals(3, lastBadge())

        openMessages()
        // Opening the screen again marks the stored notices read, which brings the badge to 0.
        idleUntil { lastBadge() == 0 }
        assertEquals(0, lastBadge())
        assertEquals(0, notices().count { !it.isRead })
    }
}
