package com.drareren.fenvebex.ctad2019.activities

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drareren.fenvebex.ctad2019.R
import conference.server.ConferenceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class NetworkingActivityTest {
    private val server = ConferenceServer(0, Files.createTempDirectory("uploads")).also {
        System.setProperty("k4.api.base", it.baseUrl())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun contactsAndConversationsTabsAndTheGroupIconOpensGroupCreation() {
        val activity = Robolectric.buildActivity(NetworkingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager>(R.id.networkingViewPager)
        assertEquals(listOf("Contacts", "Conversations"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })

        val groupIcon = activity.findViewById<View>(R.id.toolbarListImageViewActionCreateGroup)
        assertEquals(View.VISIBLE, groupIcon.visibility)
        groupIcon.performClick()
        assertEquals(CreateGroupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
