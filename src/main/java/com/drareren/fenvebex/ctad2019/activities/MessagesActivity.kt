/*
 * Shows messages in a list that can be pulled to refresh. Initialisation logs the page view, marks
 * stored messages read, attaches the adapter and spacing, then starts the first load. Each swipe
 * repeats that same load. Every repository callback sets the refresh spinner from the result
 * status and hands the result's data to the adapter.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.adapters.MessageAdapter
import app.adapter.decoration.VerticalOffsetDecoration

class MessagesActivity : BaseToolbarActivity() {

    override val layoutId: Int
        get() = R.layout.activity_messages
    override val toolbarType: Screen
        get() = Screen.VIEWER
    /**
     * No sync targets are declared for this screen.
     */
    override val syncServices: Array<SyncTarget>?
        get() = null

    private val adapter: MessageAdapter = MessageAdapter()

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        // The cast requires the title to be a String.
        repository.logPageView(title as String)
        // Marks the stored messages read before the first load.
        repository.markMessagesRead()

        findViewById<RecyclerView>(ViewIds.recyclerViewMessages).adapter = adapter
        // Adding the decoration only when absent keeps repeated setup from stacking offsets.
        ViewUtils.addItemDecorationIfAbsent(findViewById<RecyclerView>(ViewIds.recyclerViewMessages), VerticalOffsetDecoration(null, 0))

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshMessages).setOnRefreshListener {
            loadMessages(true)
        }

        loadMessages(true)
    }

    private fun loadMessages(check: Boolean) {
        // The spinner stays on only while the status is LOADING; any other status stops it.
        repository.refreshItems(check) { data ->
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshMessages).isRefreshing =
                data.status == ResourceStatus.LOADING
            adapter.submitList(data.data)
        }
    }

    override fun onActionSelected(view: View) {
    }

}
