package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.core.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.SessionsResponse
import com.drareren.fenvebex.ctad2019.api.model.SplashRefResponse
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.CodeLabel
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.data.resource.RefreshCheckedResource
import io.realm.Realm
import io.realm.RealmList

class MusicRepository(
    private val pref: PreferenceStore,
    private val api: ApiService,
    private val executors: AppExecutors
) {

    companion object {
        @Volatile
        private var instance: MusicRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside the lock stops two threads from each building an instance.
         */
        fun getInstance(pref: PreferenceStore, musicZeppelinApi: ApiService, executors: AppExecutors): MusicRepository =
            instance ?: synchronized(this) {
                instance ?: MusicRepository(pref, musicZeppelinApi, executors).also {
                    instance = it
                }
            }
    }

    fun refreshSessions(callback: (Resource<List<Session>>) -> Unit) {
        object : RefreshCheckedResource<UpdateRefResponse, List<Session>, SessionsResponse>(
            executors,
            callback
        ) {
            override fun loadFromDb(realm: Realm): List<Session> =
                realm.where(Session::class.java).apply { applyRealm() }.findAll()

            override fun createCall() = api.loadSessions(mobileHash)

            /**
             * Fetches when the stored sessions date is missing, null or differs from the reference
             * date, or when no sessions are stored yet.
             */
            override fun shouldFetch(data: List<Session>?, ref: UpdateRefResponse?): Boolean
                    = !Validator.isEqualNonNull(pref.sessionsDate, ref?.date) || data.isEmptyList()

            override fun saveCallResult(item: SessionsResponse?, realm: Realm, ref: UpdateRefResponse?) {
                // Attach each session's room and replace its tags with the labelled ones from the response
                val sessions = item
                    ?.sessions
                    ?.map { session ->
                        session.room = item.rooms?.firstOrNull { room -> room.id == session.roomId }

                        // A fresh list replaces the tags; a tag whose id is not in the response's
                        // tags is kept as it was, and a session with no tags gets an empty list.
                        session.tags = RealmList<CodeLabel>().apply {
                            addAll(session.tags?.map { t ->
                                val tag = item.tags?.firstOrNull { tag -> tag.id == t.id }

                                tag?.let { CodeLabel(t.id, tag.code, tag.label) }
                                    ?: t
                            } ?: emptyList())
                        }
                        session
                    }

                // Stored sessions are merged before the new list is written, so the write that
                // follows does not discard what they hold.
                mergeStoredSessions(sessions, realm)
                persistAll(sessions, realm)

                persistAll(item?.rooms, realm)

                // The date is saved only after sessions and rooms are written, so a failed save is
                // retried on the next refresh.
                pref.saveUpdate(date = ref?.date)
            }

            override fun createRefCall() = api.loadMainData(mobileHash)
        }
    }

    fun refreshHome(callback: (Resource<AppSettings>) -> Unit) {
        object : RefreshCheckedResource<UpdateRefResponse, AppSettings, AppSettings>(
            executors,
            callback
        ) {

            override fun createRefCall() = api.loadMainData(mobileHash)

            override fun createCall() = api.loadSettings(mobileHash)

            override fun loadFromDb(realm: Realm): AppSettings? = realm.where(AppSettings::class.java).findFirst()

            /**
             * Same rule as sessions, but keyed on the home date and on whether any settings row is
             * stored.
             */
            override fun shouldFetch(data: AppSettings?, ref: UpdateRefResponse?) =
                !Validator.isEqualNonNull(pref.homeDate, ref?.home) || data.isNull()

            override fun saveCallResult(item: AppSettings?, realm: Realm, ref: UpdateRefResponse?) {
                persist(item, realm)

                pref.saveUpdate(home = ref?.home)
            }
        }
    }

    /**
     * Deletes every object in the default Realm, not only this repository's types.
     */
    fun clearCache() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.deleteAll()
        }
    }

    /**
     * Matches the keyword anywhere in the description, ignoring case and diacritics; an empty
     * keyword matches every exhibitor.
     */
    fun searchGenres(keyword: String): List<Exhibitor> {
        return Realm.getDefaultInstance().where(Exhibitor::class.java).findAll()
            .filter {
                removeDiacritics(it.description ?: "").contains(
                    removeDiacritics(keyword),
                    ignoreCase = true
                )
            }
            .sortedBy { it.title }
    }

    /**
     * A speaker matches when either first or last name contains the keyword; results are ordered
     * by last name.
     */
    fun queryItems(keyword: String) = Realm.getDefaultInstance().where(Speaker2::class.java)
        .findAll()
        .filter {
            removeDiacritics(it.firstname ?: "").contains(
                removeDiacritics(keyword),
                ignoreCase = true
            ) || removeDiacritics(it.lastname ?: "").contains(
                removeDiacritics(keyword),
                ignoreCase = true
            )
        }
        .sortedBy { it.lastname }


    /**
     * Goes straight to the network with no stored copy or reference check.
     */
    fun refreshLibraryItems(callback: (Resource<SplashRefResponse>) -> Unit) {
        fetch(api.loadSplashRef(), callback)
    }
}
