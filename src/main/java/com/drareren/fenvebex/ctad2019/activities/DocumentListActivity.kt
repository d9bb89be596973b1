/*
 * Screen that lists PDF documents. It attaches a DocumentAdapter, clears repository data, loads
 * the file list and opens a tapped document through Navigator. Pull-to-refresh and the first load
 * share loadDocuments. Its callback shows the spinner while the resource status is LOADING and
 * submits the latest file list on every update.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.adapters.DocumentAdapter
import kotlinx.android.synthetic.main.activity_document_list.*

class DocumentListActivity : BaseToolbarActivity() {

    private val adapter: DocumentAdapter = DocumentAdapter()


    override val layoutId: Int
        get() = R.layout.activity_document_list

    override val syncServices: Array<SyncTarget>?
        get() = arrayOf(SyncTarget.PDF_FILES)

    override val toolbarType: Screen
        get() = Screen.VIEWER


    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        repository.logPageView(title as String)

        //Setup Document Adapter
        recyclerViewDocuments.adapter = adapter

        //Resynch
        repository.clearAll { adapter.notifyDataSetChanged() }

        // Only the document is used; its title, or an empty string, is passed as the viewer's
        // title.
        adapter.setItemClickListener { document, _, _ ->
            Navigator.openDocument(this, document.title.orEmpty(), document)
        }

        swipeRefreshDocuments.setOnRefreshListener {
            loadDocuments()
        }

        loadDocuments()
    }

    override fun onActionSelected(view: View) {}


    //region Load Document
    private fun loadDocuments() {
        // Null data submits an empty list, so stale rows are cleared instead of kept.
        repository.syncFiles {
            //Update progress bar
            swipeRefreshDocuments.isRefreshing = it.status == ResourceStatus.LOADING

            //Set document data to adapter
            adapter.submitList(it.data?.files ?: listOf())
        }
    }
    //endregion
}
