/*
 * Checks the server's update markers and refreshes each content group whose marker differs from
 * the stored one, then once carries user data from a legacy SQLite database into Realm. A call to
 * enqueue starts onHandleIntent, which asks the repository for the markers. If that check
 * succeeds, each of six groups compares its server marker with the one in the update preferences
 * and, when they differ, starts a repository refresh. The refresh callback shows progress while
 * LOADING and saves the new marker on SUCCESS; on any status other than LOADING it completes the
 * progress and sends a local broadcast. After the groups, a migration runs through runAsync until
 * the MIGRATED flag is set, and stopSelf is also requested through runAsync.
 */
package com.drareren.fenvebex.ctad2019.services.sync

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UpdatePrefKey
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import io.realm.Realm

class MainSyncService : BaseSyncService() {

    companion object {
        /**
         * Every call queues work under job id 0 with an empty Intent, so onHandleIntent reads
         * nothing from the intent it receives.
         */
        fun enqueue(context: Context) {
            JobIntentService.enqueueWork(context, MainSyncService::class.java, 0, Intent())
        }
    }

    /**
     * Identifies this service to BaseSyncService as the "main" sync type.
     */
    override fun getSyncType() = "main"

    override fun onHandleIntent(intent: Intent) {
        super.onHandleIntent(intent)
        // Only a SUCCESS result from the check leads on, so on any other status no group
        // refreshes, no migration runs and stopSelf is not requested from here.
        repository.checkUpdates { ref ->
            if (ref.getStatus() == ResourceStatus.SUCCESS) {
                val home = ref.getData()?.home
                // The stored marker defaults to null when it was never saved, so on a first run
                // the server marker is compared against null.
                val homeStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.HOME.get(), null)
                if (!Validator.isEqualNonNull(home, homeStored)) {
                    repository.refreshHome {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            // The callback can run more than once, first with LOADING and then
                            // with a final status; each group adds one progress unit here and
                            // closes it with completeProgress(1).
                            showProgress("Settings", 1)
                        } else {
                            // The new marker is saved only once the sync reports SUCCESS, so a
                            // failed or interrupted sync will run again on the next
                            // check.
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                // Example: the server reports home "v2" while "v1" is stored, so
                                // refreshHome runs; on SUCCESS "v2" is saved and the next check
                                // finds equal markers and skips this group.
                                preferenceStore.saveUpdate(home = ref.getData()?.home)
                            // This runs for every final status, failures included, so the progress
                            // unit is always closed and SETTINGS listeners are notified even when
                            // the refresh failed.
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.SETTINGS.getSyncKey()))
                        }
                    }
                }
                // Each group is checked on its own, so a failed or skipped group does not stop the
                // groups after it.
                val sessions = ref.getData()?.sessions
                val sessionsStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.SESSIONS.get(), null)
                if (!Validator.isEqualNonNull(sessions, sessionsStored)) {
                    repository.refreshSessions {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            showProgress("Programme scientifique", 1)
                        } else {
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                preferenceStore.saveUpdate(sessions = ref.getData()?.sessions)
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.SESSIONS.getSyncKey()))
                        }
                    }
                }
                val exhibitors = ref.getData()?.exhibitors
                val exhibitorsStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.EXHIBITORS.get(), null)
                if (!Validator.isEqualNonNull(exhibitors, exhibitorsStored)) {
                    repository.refreshExhibitors {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            showProgress("Exposants", 1)
                        } else {
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                preferenceStore.saveUpdate(exhibitors = ref.getData()?.exhibitors)
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.EXHIBITORS.getSyncKey()))
                        }
                    }
                }
                val interventions = ref.getData()?.interventions
                val interventionsStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.INTERVENTIONS.get(), null)
                if (!Validator.isEqualNonNull(interventions, interventionsStored)) {
                    // Interventions use fetchInterventions(null) rather than a refresh method, but
                    // the callback handles status, marker and broadcast in the same way as the
                    // other groups.
                    repository.fetchInterventions(null) {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            showProgress("Interventions", 1)
                        } else {
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                preferenceStore.saveUpdate(interventions = ref.getData()?.interventions)
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.INTERVENTIONS.getSyncKey()))
                        }
                    }
                }
                val faculties = ref.getData()?.faculties
                val facultiesStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.FACULTY.get(), null)
                if (!Validator.isEqualNonNull(faculties, facultiesStored)) {
                    repository.fetchSpeakers {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            showProgress("Conf\u00e9renciers", 1)
                        } else {
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                // The faculties marker is saved through the faculty parameter,
                                // which matches the FACULTY key read above.
                                preferenceStore.saveUpdate(faculty = ref.getData()?.faculties)
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.FACULTIES.getSyncKey()))
                        }
                    }
                }
                val abstracts = ref.getData()?.abstracts
                val abstractsStored = preferenceStore.getUpdatePrefs().getString(UpdatePrefKey.ABSTRACTS.get(), null)
                if (!Validator.isEqualNonNull(abstracts, abstractsStored)) {
                    repository.fetchAbstractItems {
                        if (it.getStatus() == ResourceStatus.LOADING) {
                            showProgress("R\u00e9sum\u00e9s", 1)
                        } else {
                            if (it.getStatus() == ResourceStatus.SUCCESS)
                                preferenceStore.saveUpdate(abstracts = ref.getData()?.abstracts)
                            completeProgress(1)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.ABSTRACTS.getSyncKey()))
                        }
                    }
                }
                // MIGRATED defaults to false and is written only at the end of the async block, so
                // if that block stops early the migration is tried again after the next successful
                // check.
                val migrated = preferenceStore.getUpdatePrefs().getBoolean(UpdatePrefKey.MIGRATED.get(), false)
                if (!migrated) {
                    // Carries favorites, comments and notes over from the legacy database, then deletes it
                    val oldDatabase = object : SQLiteOpenHelper(this, "legacy_congress.sqlite", null, 1) {
                        override fun onCreate(db: SQLiteDatabase?) {}

                        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
                        }
                    }.readableDatabase
                    repository.runAsync {
                        migrateSessions(oldDatabase)
                        migrateExhibitors(oldDatabase)
                        migrateChairmenAndSpeakers(oldDatabase)
                        // The database is closed before deleteDatabase removes the file, and the
                        // flag is set only after that.
                        oldDatabase.close()
                        deleteDatabase("legacy_congress.sqlite")
                        preferenceStore.put(UpdatePrefKey.MIGRATED, true)
                    }
                }
                repository.runAsync {
                    stopSelf()
                }
            }
        }
    }

    /**
     * Reads exhibitor rows holding user data and copies favorite, comment and note onto the
     * Exhibitor with the same Int id, all in one Realm transaction; rows with no matching
     * exhibitor are skipped through the safe calls.
     */
    private fun migrateExhibitors(oldDatabase: SQLiteDatabase) {
        if (hasTable(oldDatabase, "exhibitor")) {
            val cursor = oldDatabase.rawQuery(getQuery("exhibitor"), null)
            val rows = readRows(cursor, "ExhibitorId") { idName, cursor ->
                cursor.getInt(cursor.getColumnIndexOrThrow(idName))
            }
            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            for (row in rows) {
                val id = row["id"] as Int
                val exhibitor = realm.where(Exhibitor::class.java).equalTo("id", id).findFirst() as Exhibitor?
                exhibitor?.favorite = row["favorite"] as Int != 0
                exhibitor?.comment = row["comment"] as String
                exhibitor?.note = row["note"] as String
                exhibitor?.let { realm.copyToRealmOrUpdate(it) }
            }
            realm.commitTransaction()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.EXHIBITORS.getSyncKey()))
        }
    }

    /**
     * Reads chairmen and speaker rows, both keyed by the string column Num, and writes them onto
     * Speaker2 records matched by num: favorite to confirmed, comment to email and note to
     * summary.
     */
    private fun migrateChairmenAndSpeakers(oldDatabase: SQLiteDatabase) {
        val chairs = if (hasTable(oldDatabase, "chairmen")) {
            val cursor = oldDatabase.rawQuery(getQuery("chairmen"), null)
            readRows(cursor, "Num") { idName, cursor ->
                cursor.getString(cursor.getColumnIndexOrThrow(idName))
            }
        } else null
        val speakers = if (hasTable(oldDatabase, "speaker")) {
            val cursor = oldDatabase.rawQuery(getQuery("speaker"), null)
            readRows(cursor, "Num") { idName, cursor ->
                cursor.getString(cursor.getColumnIndexOrThrow(idName))
            }
        } else null
        // Speaker rows are added after chair rows, so a num found in both tables is written twice,
        // and the speaker row's values are the ones that stay.
        chairs?.addAll(speakers ?: mutableListOf())
        // A null or empty list opens no Realm transaction and sends no broadcast.
        if (!chairs.isNullOrEmpty()) {
            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            for (row in chairs) {
                val id = row["id"] as String
                val speaker = realm.where(Speaker2::class.java).equalTo("num", id).findFirst() as Speaker2?
                speaker?.confirmed = row["favorite"] as Int != 0
                speaker?.email = row["comment"] as String
                speaker?.summary = row["note"] as String
                speaker?.let { realm.copyToRealmOrUpdate(it) }
            }
            realm.commitTransaction()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.FACULTIES.getSyncKey()))
        }
    }

    /**
     * Copies favorite, comment and note from legacy session rows onto Session as bookmarked, notes
     * and label, in one Realm transaction, followed by a SESSIONS broadcast.
     */
    private fun migrateSessions(oldDatabase: SQLiteDatabase) {
        if (hasTable(oldDatabase, "session")) {
            val cursor = oldDatabase.rawQuery(getQuery("session"), null)
            val rows = readRows(cursor, "SessionId") { idName, cursor ->
                cursor.getInt(cursor.getColumnIndexOrThrow(idName))
            }
            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            for (row in rows) {
                val id = row["id"] as Int
                // The legacy id is read as an Int but Session ids are matched as strings, so 42 is
                // looked up as "42".
                val session = realm.where(Session::class.java).equalTo("id", "$id").findFirst() as Session?
                session?.bookmarked = row["favorite"] as Int != 0
                session?.notes = row["comment"] as String
                session?.label = row["note"] as String
                session?.let { realm.copyToRealmOrUpdate(it) }
            }
            realm.commitTransaction()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(SyncTarget.SESSIONS.getSyncKey()))
        }
    }

    private fun getQuery(table: String): String {
        // Selects only rows holding user data; a NULL comment or note makes its comparison NULL
        // rather than true, so such a row is returned only if another condition holds.
        return "SELECT * FROM $table WHERE comment != '' OR favorite == 1 OR note != ''"
    }

    // Reads each row's comment, favorite flag and note; the id column is read by [block]
    private fun readRows(cursor: Cursor, primaryKey: String, block: (String, Cursor) -> Any): MutableList<Map<String, Any>> {
        val items = mutableListOf<Map<String, Any>>()

        // On an empty result moveToFirst is false, so the list stays empty and the cursor is still
        // closed below.
        if (cursor.moveToFirst()) {
            do {

                // block reads the key column named by primaryKey, for example ExhibitorId as an
                // Int or Num as a String, and its value is stored under "id".
                items.add(mapOf(
                        "id" to block.invoke(primaryKey, cursor),
                        "comment" to cursor.getString(cursor.getColumnIndexOrThrow("comment")),
                        "favorite" to cursor.getInt(cursor.getColumnIndexOrThrow("favorite")),
                        "note" to cursor.getString(cursor.getColumnIndexOrThrow("note"))
                ))

            } while (cursor.moveToNext())
        }
        // The cursor passed in is closed here, so callers must not use it after this call.
        cursor.close()
        return items
    }

    private fun hasTable(db: SQLiteDatabase, table: String): Boolean {
        // Looks the name up in sqlite_master, so the result tells only whether a table with that
        // name exists, not whether it has the columns read later.
        val cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '$table'", null)
        if (cursor != null) {
            // Any count above zero means the table exists; the cursor is closed on both paths
            // before returning.
            if (cursor.count > 0) {
                cursor.close()
                return true
            }
            cursor.close()
        }
        return false
    }
}
