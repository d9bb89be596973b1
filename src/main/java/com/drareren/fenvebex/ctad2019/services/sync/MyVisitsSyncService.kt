package com.drareren.fenvebex.ctad2019.services.sync

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus

/**
 * Marks the sessions, exhibitors and speakers the server lists as the user's visits, with their
 * notes, in the local store, then tells open screens to reload.
 */
class MyVisitsSyncService : BaseSyncService() {

    companion object {
        fun start(context: Context) {
            // Job id 1 must stay unique among this app's JobIntentService jobs.
            JobIntentService.enqueueWork(context, MyVisitsSyncService::class.java, 1, Intent())
        }
    }

    override fun getSyncType() = "myvisits"

    override fun onHandleIntent(intent: Intent) {
        super.onHandleIntent(intent)
        repository.fetchMyVisits {
            // LOADING opens one unit of progress; the final result closes it whatever its status.
            if (it.status == ResourceStatus.LOADING) {
                showProgress("Mes visites", 1)
            } else {
                // Without a callback the updates only write locally; nothing is sent back.
                it.data?.sessions?.forEach { visit -> repository.updateItem(visit.id?.toString(), true, visit.notes, null, null, null) }
                // Exhibitor ids are passed as Int, while session and faculty ids are passed as
                // strings.
                it.data?.exhibitors?.forEach { visit -> repository.updateExhibitor(visit.id, true, visit.notes, null, null, null) }
                it.data?.faculties?.forEach { visit -> repository.updateFaculty(visit.id?.toString(), true, visit.notes, null, null, null) }
                completeProgress(1)
                // The broadcast is sent after the local store is updated, so receivers read the
                // new state.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.MY_VISITS.syncKey))
                stopSelf()
            }
        }
    }
}
