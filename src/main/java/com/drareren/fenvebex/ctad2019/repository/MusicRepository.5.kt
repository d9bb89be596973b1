package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.AbstractListResponse
import com.drareren.fenvebex.ctad2019.repository.db.model.Abstract
import com.drareren.fenvebex.ctad2019.model.AreaStatistics
import com.drareren.fenvebex.ctad2019.repository.db.model.CoAuthors
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.SessionInfo
import com.drareren.fenvebex.ctad2019.data.resource.NetworkBoundResource
import com.drareren.fenvebex.ctad2019.data.resource.RefreshCheckedResource
import io.realm.Realm

class MusicRepository(
        private val pref: PreferenceStore,
        private val api: ApiService,
        private val executors: AppExecutors
) {
    companion object {

        @Volatile
        private var instance: MusicRepository? = null

        fun getInstance(
                pref: PreferenceStore,
                musicZeppelinApi: ApiService,
                executors: AppExecutors
        ): MusicRepository {

            var repo = instance

            if (repo == null) {
                synchronized(this) {
                    repo = instance
                    if (repo == null) {
                        repo = MusicRepository(pref, musicZeppelinApi, executors)
                        instance = repo
                    }
                }

            }

            // repo cannot be null here, because both branches above assign it.
            return repo!!
        }

    }

    // Finds abstracts whose text fields or co-author names contain the keyword, ignoring case and diacritics.
    fun searchAbstracts2(keyword: String): List<Abstract> {

        // The keyword is stripped of diacritics once here, and each field is stripped the same way
        // below, so accented and plain spellings compare equal.
        val keyword = keyword.removeDiacritics()

        val realm = Realm.getDefaultInstance()

        // Co-author matches are collected once up front, so each abstract only checks ids instead
        // of rescanning names.
        val authorIds = realm.where(CoAuthors::class.java)
                .findAll()
                .filter {
                    listOf(
                            it.firstName,
                            it.lastName
                    ).map { it?.removeDiacritics().orEmpty() }
                            .any { it.contains(keyword, ignoreCase = true) }
                }
                .map { it.id }

        val presentations = realm.where(Abstract::class.java).findAll().filter {
            val list = listOf(
                    it.readTitle(),
                    it.readNumber(),
                    it.readArea1(),
                    it.readArea2(),
                    it.readArea3(),
                    it.readArea4(),
                    it.readArea5(),
                    it.readArea6(),
                    it.readArea7(),
                    it.readArea8(),
                    it.readArea9(),
                    it.readArea10()
            )
            // An abstract matches if any of its co-authors is in authorIds; an abstract with no
            // co-author list counts as not matching here but can still match on its text fields.
            val containsCoAuthor = it.readCoAuthors()
                    ?.asSequence()
                    ?.map { it.coAuthorId }
                    ?.any {
                        authorIds.contains(it)
                    } ?: false
            containsCoAuthor || list.any {
                // Null fields are skipped; only a non-null field containing the keyword counts as
                // a match.
                it?.removeDiacritics()?.contains(keyword, ignoreCase = true) == true
            }
        }

        // Results are sorted by readNumber(), so abstracts come back in their number order
        // regardless of which field matched.
        return presentations.sortedBy { it.readNumber() }
    }

    fun clearAll(callback: () -> Unit) {

        val realm = Realm.getDefaultInstance()

        realm.b { callback() }
    }

    fun fetchAbstracts(callback: (Resource<List<Abstract>>) -> Unit) {

        object : RefreshCheckedResource<AreaStatistics, List<Abstract>, AbstractListResponse>(executors, callback) {

            override fun loadFromDb(realm: Realm): List<Abstract> {
                return realm.where(Abstract::class.java)
                        .apply { sortByNumber() }
                        .findAll()
            }

            override fun createCall(): j.b_2<AbstractListResponse> {
                val key = getSearchKey()

                return api.loadAbstractsList(key)
            }

            override fun saveCallResult(data: AbstractListResponse?, realm: Realm, statistics: AreaStatistics?) {

                // Every list here is read through a null-safe call, so a null response saves
                // nothing and still records the timestamp below.
                data?.types.saveList(realm)
                data?.coAuthors.saveList(realm)

                data?.themes.saveList(realm)
                data?.subthemes.saveList(realm)

                data?.categories.saveList(realm)

                // applyAbstractList runs on the list before saveList, so whatever it sets on the
                // abstracts is stored with them.
                val list = data?.list
                list.applyAbstractList(realm)
                list.saveList(realm)

                // The timestamp is stored only after all lists are saved, so shouldFetch keeps
                // fetching while it is missing.
                pref.saveUpdate(
                        abstractsLastUpdate = statistics?.lastUpdateValue
                )
            }

            override fun shouldFetch(data: List<Abstract>?, statistics: AreaStatistics?): Boolean {
                val lastUpdate = pref.updatePrefs.getString(PreferenceStore.UpdatePrefKey.ABSTRACTS.get(), null)

                // Fetches when the stored abstracts timestamp differs from the server's, when
                // either is null, or when the local list is empty.
                return !Validator.isEqualNonNull(lastUpdate, statistics?.lastUpdateValue) || data.isEmptyList()
            }

            override fun createRefCall(): j.b_2<AreaStatistics> {
                val key = getSearchKey()

                return api.loadAbstracts(key)
            }

        }
    }

    fun updateExhibitor(
            id: Int?,
            bookmarked: Boolean?,
            label: String?,
            position: Int?,
            notes: String?,
            callback: ((Exhibitor) -> Unit)?) {

        val realm = Realm.getDefaultInstance()

        realm.executeTransactionAsync(Realm.Transaction { transactionRealm ->
            val exhibitor = transactionRealm.where(Exhibitor::class.java)
                    .a("id", id)
                    .c() as Exhibitor?

            exhibitor?.let {
                // Only arguments that are not null overwrite the stored value; passing null leaves
                // that field unchanged.
                bookmarked?.let { bookmarked ->
                    it.bookmarked = bookmarked
                }
                label?.let { label ->
                    it.label = label
                }
                position?.let { position ->
                    it.position = position
                }
                notes?.let { notes ->
                    it.notes = notes
                }

                transactionRealm.c(it)
            }
        },
                Realm.Transaction.OnSuccess {
                    // The record is read again on the calling thread's realm after the async
                    // transaction commits, so the callback sees the saved state.
                    callback?.let {
                        realm.where(Exhibitor::class.java)
                                .a("id", id)
                                .c()
                                ?.let(it)

                        // Settings are pushed only when a callback was given, because this call
                        // sits inside callback?.let. The same applies to updateItem.
                        updateSettings(false, "exhibitor", id.toString(), bookmarked, label, position, notes)
                    }
                }
        )
    }

    /**
     * The query below filters by sessionId, but the network call loads all interventions for the
     * search key.
     */
    fun fetchSessions(sessionId: String?, callback: (Resource<List<SessionInfo>>) -> Unit) {

        object : NetworkBoundResource<List<SessionInfo>, List<SessionInfo>>(executors, callback) {

            override fun loadFromDb(realm: Realm): List<SessionInfo> {

                return realm.where(SessionInfo::class.java)
                        .a("sessionId", sessionId)
                        .apply { sortSessionInfo() }
                        .findAll()
            }

            override fun createCall(): j.b_2<List<SessionInfo>> {
                val key = getSearchKey()

                return api.loadInterventions(key)
            }

            override fun saveCallResult(data: List<SessionInfo>?, realm: Realm) {
                data.saveList(realm)
            }

            override fun shouldFetch(data: List<SessionInfo>?): Boolean {
                // Sessions are fetched only when none are stored locally for this sessionId;
                // stored data is never refreshed otherwise.
                return data.isEmptyList()
            }
        }
    }

    fun updateItem(id: String?,
                   bookmarked: Boolean?,
                   label: String?,
                   position: Int?,
                   notes: String?,
                   callback: ((Session) -> Unit)?) {

        val realm = Realm.getDefaultInstance()

        realm.executeTransactionAsync(object : Realm.Transaction {
            override fun execute(realm: Realm) {

                val item = realm.where(Session::class.java)
                        .a("id", id)
                        .c() as Session?

                item?.let {
                    bookmarked?.let { bookmarked ->
                        it.bookmarked = bookmarked
                    }
                    label?.let { label ->
                        it.label = label
                    }
                    position?.let { position ->
                        it.position = position
                    }
                    notes?.let { notes ->
                        it.notes = notes
                    }

                    realm.c(it)
                }
            }
        },
                object : Realm.Transaction.OnSuccess {
                    override fun onSuccess() {
                        callback?.let {
                            realm.where(Session::class.java)
                                    .a("id", id)
                                    .c()
                                    ?.let(it)

                            // If id is null, id.toString() passes the literal text "null" on as
                            // the identifier.
                            updateSettings(true, "session", id.toString(), bookmarked, label, position, notes)
                        }
                    }
                })
    }

    fun sendQuestion(interventionId: String, question: String, callback: (Resource<Void>) -> Unit) {

        executeRequest(api.sendQuestion(interventionId = interventionId, question = question), callback)
    }

}
