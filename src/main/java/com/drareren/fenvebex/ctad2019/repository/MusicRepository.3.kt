package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.model.Attendee
import com.drareren.fenvebex.ctad2019.model.Choice
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.InterventionFetcher
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.SessionFetcher
import com.drareren.fenvebex.ctad2019.model.SessionInfo
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import retrofit2.Call

class MusicRepository(private val preferences: PreferenceStore,
                      private val api: ApiService,
                      val executors: AppExecutors) {
    companion object {
        @Volatile
        private var instance: MusicRepository? = null

        /**
         * Double-checked locking: the volatile field makes a finished instance visible to other
         * threads, and the lock keeps two from being built. Later calls ignore their arguments and
         * return the first instance.
         */
        fun getInstance(pref: PreferenceStore, musicZeppelinApi: ApiService, executors: AppExecutors) : MusicRepository =
            instance ?:
                synchronized(this) {
                    instance ?: MusicRepository(pref, musicZeppelinApi, executors).also { instance = it }
                }
    }

    private fun <ResponseType> enqueueRequest(call: Call<ResponseType>, callback: (Resource<ResponseType>) -> Unit) {
        // The call runs on the network executor; the callback gets the result as a Resource.
        executors.asyncNetworkIO().execute (NetworkResponseTask(callback, call))
    }

    private fun queryRooms(realm: Realm): RealmResults<Session> = realm.where(Session::class.java).findAll()

    private fun queryFaculties(realm: Realm): RealmResults<Speaker2> = realm.where(Speaker2::class.java).findAll()

    private fun syncFirms(list: List<Exhibitor>, realm: Realm): List<Exhibitor> = list.also { forEachMatch(it, queryItems(realm), SameItemIdComparison(), CopyItemFieldsAction()) }

    private fun distinctByFirm(query: RealmQuery<Exhibitor>) = query.also { it.distinct("firm") }

    private fun sortInterventions(query: RealmQuery<SessionInfo>) = query.also {
        var order = Sort.ASCENDING
        // All four keys ascend: start time first, then order, finish and title break ties.
        it.sort(arrayOf("start", "order", "finish", "title"),
                arrayOf(order, order, order, order)) }

    private fun syncRooms(list: List<Session>, realm: Realm) = list.also { forEachMatch(it, queryRooms(realm), IdComparator(), CopyRecordFieldsAction()) }

    private fun sortRooms(query: RealmQuery<Session>) = query.also {
        val order = Sort.ASCENDING
        // Room order and name come first, so sessions are grouped by room before date and time.
        it.sort(arrayOf("roomObject.order", "roomObject.name", "date", "start", "finish", "title"),
                arrayOf(order, order, order, order, order, order)) }

    private fun syncFaculties(list: List<Speaker2>, realm: Realm) = list.also { forEachMatch(it, queryFaculties(realm), SameKeyComparison(), FieldCopier()) }

    private val mobileHash : String? get() =
        preferences[PreferenceStore.UserPrefKey.SIGNHASH]

    /**
     * Loads every SessionInfo and filters in memory so diacritics can be ignored; a null title is
     * treated as empty.
     */
    private fun filterInterventions(keyword: String) = Realm.getDefaultInstance().where(SessionInfo::class.java).findAll().filter { removeDiacritics(it.title.orEmpty()).contains(removeDiacritics(keyword), true) }

    fun findAbstractById(id: Int) =
        Realm.getDefaultInstance().where(Presentation::class.java).run {
            equalTo("id", id).findFirst()
        }

    /**
     * Returns the same query so it can be chained with let.
     */
    fun sortByNumber(query: RealmQuery<Presentation>) = query.also { it.sort("number", Sort.ASCENDING) }

    fun searchByType(keyword: String, exact: Boolean) : RealmResults<Presentation> =
        Realm.getDefaultInstance().run {
            where(Choice::class.java)
                .findAll()
                .filter {
                    // Exact mode compares the raw label, case and accents included; otherwise both
                    // sides are stripped of diacritics and matched case-insensitively as a
                    // substring.
                    if (exact) {
                        keyword == it.label
                    } else {
                        val normalizedKeyword = removeDiacritics(keyword)
                        it.label?.let { label -> removeDiacritics(label) }?.contains(normalizedKeyword, true) == true
                    }
                }
                .map { it.id }
                .let {
                    where(Presentation::class.java)
                        .`in`("type", it.toTypedArray())
                        .let(::sortByNumber)
                        .findAll()
                }
        }

    fun findByIds(vararg id: Int?): RealmResults<Attendee> =
            Realm.getDefaultInstance().where(Attendee::class.java).`in`("id", id).findAll()

    fun findInterventionsByIds(vararg interventionIds: String) : RealmResults<SessionInfo> =
            Realm.getDefaultInstance().where(SessionInfo::class.java).`in`("id", interventionIds).findAll()

    fun roomsForFaculty(faculty: Speaker2): List<Session> {
        val sessions = mutableListOf<Session>()
        val ids = mutableListOf<String>().also {
            // Sessions listed directly on the faculty; entries with no sessionId are skipped.
            faculty.fetchSessions.apply { it.addAll(this.orEmpty().mapNotNull(SessionFetcher::sessionId))}
            faculty.fetchInterventions?.apply {
                // Interventions are resolved to their sessions by id, so a faculty only linked
                // through an intervention still gets that session.
                val items = findInterventionsByIds(*this.mapNotNull(InterventionFetcher::interventionId).toTypedArray())
                it.addAll(items.mapNotNull(SessionInfo::sessionId))
            }
        }.toSet()

        sessions.addAll(getSessionsByIds(*ids.toTypedArray()))

        return sessions
    }

    fun searchAbstracts(keyword: String) : List<Presentation> =
            Realm.getDefaultInstance().where(Presentation::class.java).findAll().filter { it.readTitle?.startsWith(keyword, true) == true }

    // Sessions matching the keyword directly or through their interventions and faculties, then narrowed by the filters
    fun findSessions(fields: Array<String>, keyword: String?, filters: List<SearchView.Filter>?): List<Session> {
        // Copied into a plain list so the later filter steps work on a Kotlin List instead of live
        // results.
        var sessions = Realm.getDefaultInstance().where(Session::class.java).findAll().map { it }
        if (!keyword.isNullOrEmpty()) {
            // A null sessionId becomes "" here, so an intervention without a session never matches
            // a real session id.
            val interventionSessionIds = filterInterventions(keyword).map { it.sessionId ?: "" }
            // Faculties with no fetchSessions contribute nothing; a missing sessionId becomes
            // "null" and only matches a session whose id is that literal.
            val facultySessionIds = filterFaculties(keyword).map { faculty ->
                faculty.fetchSessions?.map { it.sessionId ?: "null" } ?: emptyList()
            }
            val sessionIds = (facultySessionIds.flatten() + interventionSessionIds).map { it }
            sessions = sessions.filter {
                // Only the keyword is normalized here; a session kept through an intervention or
                // faculty id passes even when its own fields don't match.
                val matches = matchesSearch(removeDiacritics(keyword), it, fields.toList())
                sessionIds.contains(it.id) || matches
            }
        }
        // Filters are applied only when fields are given too; with no fields, every keyword match
        // is returned unfiltered.
        return if (fields.isNotEmpty() && !filters.isNullOrEmpty()) {
            sessions.filter { matchesFilters(it, fields.toList(), filters) }
        } else {
            sessions
        }
    }

    fun clearAllFavorites() {
        // Each favorite is reset in its own transaction, after the first transaction has run.
        Realm.getDefaultInstance().executeTransaction(DeletePagesTransaction())

        Realm.getDefaultInstance().where(Session::class.java).run {
            // The results are held while each item is reset, so its favorite state changes during
            // the loop.
            equalTo("favorite", true).findAll()
        }.forEach {
            Realm.getDefaultInstance().executeTransaction(ResetArticleTransaction(it))
        }

        Realm.getDefaultInstance().where(Speaker2::class.java).run {
            equalTo("favorite", true).findAll()
        }.forEach {
            Realm.getDefaultInstance().executeTransaction(ResetNumberedItemTransaction(it))
        }

        Realm.getDefaultInstance().where(Exhibitor::class.java).run {
            equalTo("favorite", true).findAll()
        }.forEach {
            Realm.getDefaultInstance().executeTransaction(ResetItemTransaction(it))
        }

        Realm.getDefaultInstance().where(Presentation::class.java).run {
            equalTo("favorite", true).findAll()
        }.forEach {
            Realm.getDefaultInstance().executeTransaction(ResetSessionTransaction(it))
        }
    }

}
