/*
 * Re-downloads abstracts when the profile's last-update marker differs from the one stored
 * locally. The profile must also report a count above zero. While the fetch runs, progress is
 * shown. On finishing, it saves the marker if the fetch succeeded, broadcasts the ABSTRACTS sync
 * key locally, and stops the service.
 */
package com.drareren.fenvebex.ctad2019.services.sync

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus

class AbstractSyncService : BaseSyncService() {

    companion object {}

    override fun onHandleIntent(intent: Intent) {
        super.onHandleIntent(intent)
        repository.loadProfile(true) {
            val lastUpdate = it.data?.lastUpdateValue
            val currentUpdate = preferenceStore.get<String>(PreferenceStore.UpdatePrefKey.ABSTRACTS)

            // Sync is needed whenever Validator does not report both markers as equal. The
            // profile's value comes first and the stored value second.
            val isSyncRequired = !Validator.isEqualNonNull(lastUpdate, currentUpdate)
            val numberOfSavedAbstracts = it.data?.countValue ?: 0
            if (numberOfSavedAbstracts > 0 && isSyncRequired) {
                repository.fetchAbstractItems {
                    if (it.status == ResourceStatus.LOADING) {
                        // The same 2 goes to completeProgress below, so both calls refer to one
                        // progress entry.
                        showProgress("Résumés", 2)
                    } else {
                        // The new marker is saved only on SUCCESS, so a failed sync runs again.
                        if (it.status == ResourceStatus.SUCCESS)
                            preferenceStore.saveUpdate(abstracts = lastUpdate)
                        completeProgress(2)
                        // The broadcast goes out after failures as well, so listeners are told the
                        // sync ended whatever the result.
                        val intent = Intent(SyncTarget.ABSTRACTS.syncKey)
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                        stopSelf()
                    }
                }
            }
        }
    }

    override fun getSyncType(): String {
        return "abstract"
    }
}
