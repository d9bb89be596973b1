package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UpdatePrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.FilesResponse
import com.drareren.fenvebex.ctad2019.api.model.LoginResponse
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse
import com.drareren.fenvebex.ctad2019.model.Category
import com.drareren.fenvebex.ctad2019.model.Choice
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.data.resource.NetworkBoundResource
import com.drareren.fenvebex.ctad2019.data.resource.RefreshCheckedResource
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

class MusicRepository (
    private val preferences : PreferenceStore,
    private val api: ApiService,
    val executors: AppExecutors
) {

    companion object {

        @Volatile
        private var instance : MusicRepository? = null

        fun getInstance(pref : PreferenceStore, musicZeppelinApi : ApiService, executors: AppExecutors) : MusicRepository {
            // Double-checked locking: the volatile field lets callers skip the lock once set, and
            // the second null check inside the lock stops two threads from each building an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: MusicRepository(pref, musicZeppelinApi, executors)
                        .apply { instance = this }
            }
        }
    }

    fun clearBookmarks(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        realm.executeTransaction {
            callback()
        }
    }

    fun clearCache(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        realm.executeTransaction {
            callback()
        }
    }

    fun clearSessions(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        realm.executeTransaction { transactionRealm ->
            val field = transactionRealm.where(Session::class.java)

            sortSessions(field)

            // The callback runs inside the transaction and only when at least one session is
            // stored.
            if (field.findFirst() != null) {
                callback()
            }
        }
    }

    fun refreshItems(force : Boolean, callback : (Resource<List<Notice>>) -> Unit) {

        object: NetworkBoundResource<List<Notice>, List<Notice>>(executors, callback) {

            override fun saveCallResult(item: List<Notice>, realm: Realm) {
                val old = realm.where(Notice::class.java).findAll()

                // Pairs each fresh notice with the stored notice whose id equals its messageId,
                // before the list replaces the stored rows.
                item.applyToPairs(old, { a, b ->
                    a.messageId == b.id
                }) { n, o ->
                    n.cmsMessage = o.cmsMessage
                    // Only the cached text and read flag of a matching stored notice are carried
                    // onto the fresh one, so reading state survives a refresh.
                    n.isReaded = o.isReaded
                }

                item.saveList(realm)
            }

            /**
             * Fetches on demand or whenever nothing is cached.
             */
            override fun shouldFetch(data: List<Notice>) = force || data.isEmptyList()

            override fun loadFromDb(realm: Realm) = realm.where(Notice::class.java).findAll()

            override fun createCall() = api.loadPushMessages(signHash)

        }
    }

    // Orders sessions by day and start time, then by room, end time and title.
    fun sortSessions(query : RealmQuery<Session>) : RealmQuery<Session> {
        // Keys apply in order: date, start, order, room order, finish, room name, then title, all
        // ascending.
        query.sort(
            arrayOf("date", "start", "order", "roomObject.order", "finish", "roomObject.name", "title"),
            arrayOf(Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING)
        )
        return query
    }

    /**
     * Filters in memory after loading every session; the match ignores case, and a null title
     * never matches.
     */
    fun searchSessions(keyword : String) = Realm.getDefaultInstance().where(Session::class.java).findAll().filter {
        it.title?.contains(keyword, true) ?: false
    }

    /**
     * A null id is passed straight to the query.
     */
    fun findById(id : Int?) : Choice? = Realm.getDefaultInstance().where(Choice::class.java).equalTo("id", id).findFirst()


    fun searchTracks(keyword : String) = Realm.getDefaultInstance().where(Exhibitor::class.java).findAll().filter {
        it.trackName?.contains(keyword, true) ?: false
    }

    fun refreshExhibitors(callback : (Resource<List<Exhibitor>>) -> Unit) {

        object: RefreshCheckedResource<UpdateRefResponse, List<Exhibitor>, List<Exhibitor>>(executors, callback) {

            override fun createCall() = api.loadExhibitors(signHash)

            override fun loadFromDb(realm: Realm) : List<Exhibitor> =
                realm.where(Exhibitor::class.java).apply { sortExhibitors(this) }.findAll()

            override fun saveCallResult(item: List<Exhibitor>, realm: Realm, refResponse: UpdateRefResponse?) {
                // Syncs the list against stored rows before saving the new rows.
                item.syncFirmList(realm)
                item.saveList(realm)

                // The new hash is stored only after the list is saved, so a failed save leaves the
                // old hash and the next check fetches again.
                preferences.saveHashes(exhibitors = refResponse?.exhibitors)
            }

            // Fetches again when the server hash differs from the stored one or nothing is cached.
            override fun shouldFetch(data: List<Exhibitor>, refResponse: UpdateRefResponse?) : Boolean {
                val storedHash = preferences.get<String>(UpdatePrefKey.EXHIBITORS)

                // A null stored hash against a non-null server hash counts as different, so the
                // first run always fetches.
                return !Validator.isSame(storedHash, refResponse?.exhibitors) || data.isEmptyList()
            }

            override fun createCheckCall() = api.loadUpdateRef(signHash)

        }
    }

    /**
     * A speaker matches on either first name or surname, ignoring case.
     */
    fun searchSpeakers(keyword : String) = Realm.getDefaultInstance().where(Speaker2::class.java).findAll().filter {
        (it.firstName?.contains(keyword, true) ?: false) || (it.surname?.contains(keyword, true) ?: false)
    }

    fun loadAll() : RealmResults<Document> = Realm.getDefaultInstance().run {
        where(Document::class.java).findAll()
    }

    /**
     * Returns one category per distinct label.
     */
    fun getAbstractResults() : RealmResults<Category> = Realm.getDefaultInstance().where(Category::class.java).distinct("label").findAll()

    fun verifyPhone(code: String, phone: String, callback: (Resource<LoginResponse>) -> Unit) {
        executeRequest(api.verifyAttendee(code, phone), callback)
    }

    fun syncFiles(callback: (Resource<FilesResponse>) -> Unit) {
        // With no stored sign hash the request goes out with an empty string.
        val hash = preferences.get<String>(UserPrefKey.SIGNHASH) ?: ""

        object : NetworkBoundResource<FilesResponse, FilesResponse>(executors, callback) {

            override fun saveCallResult(item: FilesResponse?, realm: Realm) {
                val newHash = item?.files?.firstOrNull()?.date
                val oldHash = loadAll().firstOrNull()?.date

                // Stored documents are replaced only when the first file's date differs from the
                // first stored document's date; a null on both sides counts as equal and skips the
                // save.
                if ( !newHash.equals(oldHash) ) item?.let { it.files?.saveList(realm) }
            }

            override fun shouldFetch(data: FilesResponse?) : Boolean {
                // An empty cached file list forces a fetch; a null response or a null list falls
                // through and fetches only if the first file reports a modification.
                if (data?.files?.isEmpty() == true) return true

                return data?.files?.firstOrNull()?.hasModificationChanged() ?: false
            }


            override fun loadFromDb(realm: Realm): FilesResponse {
                val result = FilesResponse()

                result.files = realm.where(Document::class.java).findAll()

                return result
            }

            override fun createCall() = api.loadAttendee(hash)

        }
    }

}
