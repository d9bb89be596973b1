/*
 * Serves sessions, speakers, exhibitors, abstracts, notices and documents from the default Realm,
 * and refreshes them through ApiService calls. Network-backed reads are anonymous
 * NetworkBoundResource, RefreshCheckedResource or NetworkResource subclasses that supply a call, a
 * Realm query and a save step, and for the first two a fetch test. Save steps first copy local
 * fields from stored rows onto the incoming ones with forEachMatch, then upsert them with
 * copyToRealmOrUpdate. RefreshCheckedResource variants compare an update marker kept in
 * PreferenceStore with one returned by a reference call, and save the new marker after writing.
 * Local edits run in async Realm transactions and, when a callback is given, are then pushed to
 * the server through updateSettings, signed with the stored sign hash.
 */
package com.drareren.fenvebex.ctad2019.repository

import android.content.SharedPreferences
import android.util.Log
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.AbstractListResponse
import com.drareren.fenvebex.ctad2019.api.model.FilesResponse
import com.drareren.fenvebex.ctad2019.api.model.LoginResponse
import com.drareren.fenvebex.ctad2019.api.model.MyVisitsResponse
import com.drareren.fenvebex.ctad2019.api.model.SessionsResponse
import com.drareren.fenvebex.ctad2019.api.model.SplashRefResponse
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.data.resource.NetworkBoundResource
import com.drareren.fenvebex.ctad2019.data.resource.NetworkResource
import com.drareren.fenvebex.ctad2019.data.resource.RefreshCheckedResource
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.AreaStatistics
import com.drareren.fenvebex.ctad2019.model.Attendee
import com.drareren.fenvebex.ctad2019.model.Category
import com.drareren.fenvebex.ctad2019.model.Choice
import com.drareren.fenvebex.ctad2019.model.CodeLabel
import com.drareren.fenvebex.ctad2019.model.Document
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.FacultyIntervention
import com.drareren.fenvebex.ctad2019.model.MapPoint
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Session2
import com.drareren.fenvebex.ctad2019.model.SessionChairman
import com.drareren.fenvebex.ctad2019.model.SessionInfo
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.model.SubTheme
import com.drareren.fenvebex.ctad2019.model.Tag
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.PrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.SplashPrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UpdatePrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import com.google.firebase.iid.FirebaseInstanceId
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call


/**
 * Apart from these three dependencies the class keeps no state. Most public reads open
 * Realm.getDefaultInstance() themselves, so the RealmResults they return are live and bound to the
 * calling thread.
 */
class MusicRepository(private val pref: PreferenceStore,
                      private val api: ApiService, val executors: AppExecutors) {

  //region @Repository

  companion object {

    @Volatile private var instance : MusicRepository? = null

    /**
     * The first instance built wins; later calls return it and ignore the arguments they pass.
     */
    fun getInstance(pref: PreferenceStore,
                    api: ApiService,
                    executors: AppExecutors
    ): MusicRepository = instance
        ?: synchronized(this) {

          // Checked again under the lock, because another thread may have built the instance
          // between the unlocked read and the lock.
          instance
          ?: MusicRepository(pref, api, executors)
                  .also { instance = it }
        }
  }

  //endregion

  //region @RealmOperations

  private fun queryEntries(realm: Realm) =
      realm.where(Presentation::class.java).findAll()

  //endregion

  //region @Filters

  // Values of the filters of [filterType]; null when there are none, else whether [value] is among them.
  private fun containsIn(filterType: String, value: String, filters: List<SearchView.Filter>?): Boolean? =
      filters?.asSequence()?.filter(SearchMatchesTextFilter(filterType))?.map(SearchTextMapper)?.toList()?.takeIf { it.isNotEmpty() }?.contains(value)

  //endregion

  private fun syncPreference(flag: Boolean, key: String?, value: String?, favorite: Boolean?,
                             callback: (() -> Unit)?) {

    // The sign hash is read straight from the SharedPreferences that PreferenceStore exposes, not
    // through pref[...] as mobileHash does; a fixed key means the when below selects the user
    // preferences.
    val field: PreferenceStore.PrefKey = PreferenceStore.UserPrefKey.SIGNHASH
    // Only one branch can match, since field is always UserPrefKey.SIGNHASH; the else throws for any
    // other PrefKey.
    val sharedPreferences: SharedPreferences = when (field) {
      is PreferenceStore.UpdatePrefKey -> pref.getUpdatePrefs()
      is PreferenceStore.UserPrefKey -> pref.getUserPrefs()
      is PreferenceStore.SplashPrefKey -> pref.getSplashPrefs()
      else -> throw IllegalArgumentException("Must choice BaseField class")
    }
    // getString with a null default returns null when nothing is stored under the key.
    val signHash: String? = sharedPreferences.getString(field.get(), null)

    // Without a sign hash the bookmark is only saved locally.
    if (signHash == null || signHash.isEmpty()) {
      saveBookmark(key, value, favorite, false, callback = callback)
      return
    }

    // A null favorite counts as false, so the unFavorite request is the one sent.
    val bool = favorite ?: false
    val map = HashMap<String, String>()
    if (bool) {
      // key and value must be non-null here; !! throws NullPointerException before any request is
      // made.
      map[key!!] = value!!
      // The request carries the sign hash and the Firebase instance id. On success the bookmark is
      // saved with reminderSet true, but only when flag is set; on error it is saved with false.
      // The loading callback that runAsync sends first, and a success while flag is false, save
      // nothing.
      api.favorite(map, signHash, FirebaseInstanceId.getInstance().id).runAsync { resource ->
        when {
          resource.status == ResourceStatus.SUCCESS && flag -> {
            saveBookmark(key, value, favorite, true, callback = callback)
          }
          resource.status == ResourceStatus.ERROR -> {
            saveBookmark(key, value, favorite, false, callback = callback)
          }
        }
      }
    } else {
      map[key!!] = value!!
      // Same handling as the favorite branch, through api.unFavorite; saveBookmark gets the
      // original favorite value, which may still be null.
      api.unFavorite(map, signHash, FirebaseInstanceId.getInstance().id).runAsync { resource ->
        when {
          resource.status == ResourceStatus.SUCCESS && flag -> {
            saveBookmark(key, value, favorite, true, callback = callback)
          }
          resource.status == ResourceStatus.ERROR -> {
            saveBookmark(key, value, favorite, false, callback = callback)
          }
        }
      }
    }
  }

  //region @ArrayUtils

  private fun <T : RealmModel> insertItem(item: T?, realm: Realm) {
    // A null item is ignored. Otherwise it is inserted, or it overwrites the stored object with
    // the same primary key, which needs an open write transaction.
    if (item == null) return
    realm.copyToRealmOrUpdate(item)
  }

  private fun <T : RealmModel> persistList(list: List<T>?, realm: Realm) {
    // A null list is skipped and an empty list writes nothing; every element is upserted by
    // primary key.
    if (list == null) return
    realm.copyToRealmOrUpdate(list)
  }

  // For each element of this list, hands it and the first element of [l] matched by [c1] to [c2].
  private fun <T> List<T>?.forEachMatch(
    l: List<T>?,
    c1: (T, T) -> Boolean,
    c2: (T, T) -> Unit
  ): List<T>? = this?.onEach { _1st -> l?.firstOrNull { _2nd -> c1.invoke(_1st, _2nd) }?.let { _2nd ->
    c2.invoke(_1st, _2nd)
  }}

  //endregion

  //region @Threads

  private fun <ResponseType> Call<ResponseType>.runAsync(callback: ((Resource<ResponseType>) -> Unit)? = null) {
    // Loading is reported synchronously on the caller's thread, before the request is queued.
    callback?.invoke(Resource.FACTORY.loading(null))
    // The blocking Call.execute runs on the network executor, so the caller's thread is never held
    // up by I/O.
    executors.networkIO.execute {
      try {
        // execute consumes this Call; a Retrofit Call can run only once, so every request method
        // builds a fresh one.
        val response = this.execute()
        executors.mainThread.execute {
          // A non-2xx response becomes an error that carries the HTTP status message. A successful
          // response with no body becomes a success with null data.
          callback?.invoke(if (response.isSuccessful) Resource.FACTORY.success(response.body()) else Resource.FACTORY.error(response.message(), null))
        }
      } catch (throwable: Throwable) {
        // Any thrown exception, I/O failures included, becomes an error with the exception's
        // message, which may be null, and is posted to the main thread like a normal result.
        executors.mainThread.execute {
          callback?.invoke(Resource.FACTORY.error(throwable.message, null))
        }
      }
    }
  }

  //endregion

    // Labels without a value are skipped; one mismatch rejects the session,
    // and at least one checked label has to match.
    private fun matchesFilters(
            session: Session,
            filterLabels: List<String>,
            searchFilters: List<SearchView.Filter>?
    ): Boolean {
        // Stays null until a label both applies to the session and has filters of its kind.
        // Because any false returns at once, the final value is true only if at least one label
        // matched and none failed.
        var matches: Boolean? = null
        for (label in filterLabels) {
            // Example with labels room and tag: a session whose room is among the chosen rooms and
            // whose tags intersect the chosen tags gives true, then true, and passes. A room that
            // was not chosen returns false at once. If neither label has filters, matches stays
            // null.
            matches = when(label) {
                "labelCategorySession" -> session.labelCategory?.takeIf { it.isNotEmpty() }?.let { str ->
                    containsIn(label, str.removeDiacritics(), searchFilters)
                }
                "labelThemeSession" -> session.labelTheme?.takeIf { it.isNotEmpty() }?.let { str ->
                    containsIn(label, str.removeDiacritics(), searchFilters)
                }
                "labelTypeSession"-> session.labelType?.takeIf { it.isNotEmpty() }?.let { str ->
                    containsIn(label, str.removeDiacritics(), searchFilters)
                }
                "room" -> session.room?.takeIf { it.isNotEmpty() }?.let { str -> containsIn(label, str.removeDiacritics(), searchFilters) }
                "tag" -> session.tags?.takeIf { it.isNotEmpty() }?.let { tags ->
                    searchFilters?.asSequence()?.filter(SearchMatchesTitleFilter(label))?.mapNotNull(SearchTitleMapper)?.toList()
                            ?.takeIf { it.isNotEmpty() }?.let { tagIds ->
                        tagIds.intersect(tags.map { it.label?.removeDiacritics() }).isNotEmpty()
                    }
                }
                else -> null
            } ?: continue
            if (matches == false) return false
        }
        // With no applicable label the session is rejected, so a session whose filtered fields are
        // all empty never passes.
        return matches ?: false
    }

    private fun <T> T?.isNullValue() = this == null

    /**
     * True when any listed field contains the query, ignoring case. Callers pass a query already
     * run through removeDiacritics, as findSessions does.
     */
    private fun matchesSearch(
            query: String,
            session: Session,
            filterLabels: List<String>
    ) = filterLabels.any {
        // The tag case gives null rather than false when no tag matches, and the label cases treat
        // a null field as empty text. Only a real containment yields true and counts.
        when(it) {
            "tag" -> session.tags?.let { tags -> if (tags.count {it.label?.removeDiacritics()?.contains(query, true) == true} > 0) true else null }
            "title" -> session.title?.removeDiacritics()?.contains(query, true)
            "summary" -> session.summary?.removeDiacritics()?.contains(query, true)
            "room" -> session.room?.removeDiacritics()?.contains(query, true)
            "labelCategorySession" -> (session.labelCategory?.removeDiacritics() ?: "").contains(query, true)
            "labelThemeSession" -> (session.labelTheme?.removeDiacritics() ?: "").contains(query, true)
            "labelTypeSession" -> (session.labelType?.removeDiacritics() ?: "").contains(query, true)
            else -> null
        } == true
    }

    /**
     * True for null as well as for an empty list, since null?.isEmpty() gives null, which is !=
     * false.
     */
    private fun <T> List<T>?.isEmptyOrNull() = this?.isEmpty() != false

    /**
     * This overload returns every stored exhibitor. The queryItems(keyword) overload further down
     * searches Speaker2 rows instead.
     */
    private fun queryItems(realm: Realm): RealmResults<Exhibitor> = realm.where(Exhibitor::class.java).findAll()

    // Matches the given presentations against the stored ones and returns the same list.
    private fun syncAbstracts(list: List<Presentation>?, realm: Realm): List<Presentation>? {
        // Runs before the list is persisted, so the stored rows it pairs with are the old ones.
        // The incoming objects are changed in place.
        list.forEachMatch(
            queryEntries(realm),
            SameSessionComparison,
            CopySessionFieldsAction
        )
        return list
    }

    /**
     * Unlike runAsync, the call goes to asyncNetworkIO wrapped in NetworkResponseTask, and no
     * loading state is sent from here.
     */
    private fun <ResponseType> enqueueRequest(call: Call<ResponseType>, callback: (Resource<*>) -> Unit) {
        executors.asyncNetworkIO.execute (NetworkResponseTask(callback, call))
    }

    private fun querySessions(realm: Realm): RealmResults<Session> = realm.where(Session::class.java).findAll()

    private fun queryFaculties(realm: Realm): RealmResults<Speaker2> = realm.where(Speaker2::class.java).findAll()

    /**
     * Pairs incoming and stored exhibitors with SameItemIdComparison, copies through
     * CopyItemFieldsAction and returns the same list reference.
     */
    private fun syncExhibitors(list: List<Exhibitor>?, realm: Realm): List<Exhibitor>? = list.also { it.forEachMatch(queryItems(realm), SameItemIdComparison, CopyItemFieldsAction) }

    /**
     * distinct changes the query itself, keeping one exhibitor for each firm value, and the same
     * query is returned.
     */
    private fun distinctByFirm(query: RealmQuery<Exhibitor>) = query.also { it.distinct("firm") }

    /**
     * Orders interventions by start, then order, finish and title, all ascending, so the order
     * field breaks ties between equal start values.
     */
    private fun sortInterventions(query: RealmQuery<SessionInfo>) = query.also {
        var order = Sort.ASCENDING
        it.sort(arrayOf("start", "order", "finish", "title"),
                arrayOf(order, order, order, order)) }

    /**
     * Session counterpart of syncExhibitors: pairs by IdComparator and copies with
     * CopyRecordFieldsAction before the list is upserted.
     */
    private fun syncSessions(list: List<Session>?, realm: Realm) = list.also { it.forEachMatch(querySessions(realm), IdComparator, CopyRecordFieldsAction) }

    /**
     * Groups by track, its order then its name, before date and time. sortSessions instead puts
     * date and start first.
     */
    private fun sortSessionsByRoom(query: RealmQuery<Session>) = query.also {
        val order = Sort.ASCENDING
        it.sort(arrayOf("track.order", "track.name", "date", "start", "finish", "title"),
                arrayOf(order, order, order, order, order, order)) }

    /**
     * Speaker2 counterpart of syncExhibitors, pairing by SameKeyComparison and copying with
     * FieldCopier.
     */
    private fun syncFaculties(list: List<Speaker2>?, realm: Realm) = list.also { it.forEachMatch(queryFaculties(realm), SameKeyComparison, FieldCopier) }

    /**
     * Read again on every access, so a sign hash saved after login is used by later calls; null
     * when none is stored.
     */
    private val mobileHash : String? get() =
        pref[PreferenceStore.UserPrefKey.SIGNHASH]

    /**
     * Loads every SessionInfo and filters it in memory. Title and keyword both pass through
     * removeDiacritics and case is ignored; a null title is compared as empty text.
     */
    private fun filterInterventions(keyword: String) = Realm.getDefaultInstance().where(SessionInfo::class.java).findAll().filter { removeDiacritics(it.title.orEmpty()).contains(removeDiacritics(keyword), true) }

    /**
     * First abstract whose identifier equals id, or null, read from the default Realm of the
     * calling thread.
     */
    fun findAbstractById(id: Int) =
        Realm.getDefaultInstance().where(Presentation::class.java).run {
            equalTo("identifier", id).findFirst()
        }

    /**
     * sort changes the query itself, so callers may ignore the returned value, as
     * findAbstractsByTheme does.
     */
    fun sortByNumber(query: RealmQuery<Presentation>) = query.also { it.sort("number", Sort.ASCENDING) }

    /**
     * Two-step search: matching Choice labels give a set of type ids, and abstracts whose type is
     * one of those ids are returned, ordered by number.
     */
    fun searchByType(keyword: String, exact: Boolean) : RealmResults<Presentation> =
        Realm.getDefaultInstance().run {
            where(Choice::class.java)
                .findAll()
                .filter {
                    if (exact) {
                        // Exact mode compares raw strings, so case and accents must match as well;
                        // a null label never equals the keyword.
                        keyword == it.readLabel()
                    } else {
                        // Inexact mode normalizes both sides and ignores case; a null label never
                        // matches.
                        val normalizedKeyword = removeDiacritics(keyword)
                        it.readLabel()?.let { label -> removeDiacritics(label) }?.contains(normalizedKeyword, true) == true
                    }
                }
                .map { it.readId() }
                .let {
                    where(Presentation::class.java)
                        .`in`("type", it.toTypedArray())
                        .let(::sortByNumber)
                        .findAll()
                }
        }

    /**
     * Ids go to Realm's in query as they are, nullable entries included.
     */
    fun findByIds(vararg id: Int?): RealmResults<Attendee> =
            Realm.getDefaultInstance().where(Attendee::class.java).`in`("id", id).findAll()

    fun findInterventionsByIds(vararg interventionIds: String) : RealmResults<SessionInfo> =
            Realm.getDefaultInstance().where(SessionInfo::class.java).`in`("id", interventionIds).findAll()

    /**
     * Collects session ids from the faculty's chair roles and from the sessions of its
     * interventions, drops duplicates with toSet, and loads those sessions in sortSessions order.
     */
    fun roomsForFaculty(faculty: Speaker2): List<Session> {
        val sessions = mutableListOf<Session>()
        val ids = mutableListOf<String>().also {
            // A null result from fetchSessions is treated as no chaired sessions, and chair
            // entries with no session id are dropped.
            faculty.fetchSessions().apply { it.addAll(this.orEmpty().mapNotNull(SessionChairman::getSessionId))}
            faculty.fetchInterventions()?.apply {
                // The faculty only holds intervention ids, so the SessionInfo rows are loaded to
                // find which session each intervention belongs to.
                val items = findInterventionsByIds(*this.mapNotNull(FacultyIntervention::interventionId).toTypedArray())
                it.addAll(items.mapNotNull(SessionInfo::getSessionId))
            }
        }.toSet()

        // Sorting and the final order come from getSessionsByIds; the mutable list only copies
        // those results.
        sessions.addAll(getSessionsByIds(*ids.toTypedArray()))

        return sessions
    }

    /**
     * Matches titles that start with the keyword, ignoring case, without stripping diacritics,
     * unlike searchAbstractText.
     */
    fun searchAbstracts(keyword: String) : List<Presentation> =
            Realm.getDefaultInstance().where(Presentation::class.java).findAll().filter { it.title?.startsWith(keyword, true) == true }

    // Sessions matching the keyword directly or through their interventions and faculties, then narrowed by the filters
    fun findSessions(fields: Array<String>, keyword: String?, filters: List<SearchView.Filter>?): List<Session> {
        // map copies the live results into a plain list, so the variable can later be replaced by
        // filtered lists.
        var sessions = Realm.getDefaultInstance().where(Session::class.java).findAll().map { it }
        if (!keyword.isNullOrEmpty()) {
            // Interventions with no session id add an empty string to the id list.
            val interventionSessionIds = filterInterventions(keyword).map { it.sessionId ?: "" }
            // This is the Speaker2 overload of queryItems. Speakers without sessions add nothing,
            // and a null session id becomes the text null.
            val facultySessionIds = queryItems(keyword).map { faculty ->
                faculty.fetchSessions()?.map { it.sessionId ?: "null" } ?: emptyList()
            }
            val sessionIds = (facultySessionIds.flatten() + interventionSessionIds).map { it }
            sessions = sessions.filter {
                val matches = matchesSearch(removeDiacritics(keyword), it, fields.toList())
                // A session is kept when a matched intervention or speaker points to its id, even
                // if none of its own fields contain the keyword.
                sessionIds.contains(it.id) || matches
            }
        }
        // Filters apply only when both fields and filters are non-empty. Example: fields [room]
        // with no filters returns every keyword match unchanged.
        return if (fields.isNotEmpty() && !filters.isNullOrEmpty()) {
            sessions.filter { matchesFilters(it, fields.toList(), filters) }
        } else {
            sessions
        }
    }

    /**
     * Each reset is its own synchronous transaction on the calling thread, so a failure midway
     * leaves the earlier resets committed.
     */
    fun clearAllFavorites() {
        Realm.getDefaultInstance().executeTransaction(DeletePagesTransaction)

        // Bookmarked sessions, confirmed speakers, favorite exhibitors and favorite abstracts are
        // each queried in turn and reset one object per transaction.
        Realm.getDefaultInstance().where(Session::class.java).run {
            equalTo("bookmarked", true).findAll()
        }.forEach {
            Realm.getDefaultInstance().executeTransaction(ResetArticleTransaction(it))
        }

        Realm.getDefaultInstance().where(Speaker2::class.java).run {
            equalTo("confirmed", true).findAll()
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

    fun refreshData(callback: () -> Unit) {
        // The callback runs inside a synchronous write transaction on the calling thread, so it
        // may write to Realm directly; the Realm is not passed to it.
        Realm.getDefaultInstance().executeTransaction(RefreshDataTransaction(callback))
    }

    fun fetchNotices(callback: (List<Notice>) -> Unit) {
        // LoadAllMessagesCallback runs as a synchronous write transaction, and the list of notices
        // reaches the caller through it.
        Realm.getDefaultInstance().executeTransaction(LoadAllMessagesCallback(callback))
    }

    /**
     * @param file image uploaded to the server
     */
    fun uploadImage(file: File, callback: (Resource<Void>) -> Unit) {
        // The media type comes from the file extension; for example photo.jpg gives image/jpg.
        val requestFile = RequestBody.create(
            MediaType.parse("image/${file.extension}"), file
        )
        // Sent as a multipart part named file that keeps the file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val token = pref.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)
        // With no stored sign hash an empty token is sent; the Firebase instance id goes with the
        // request.
        api.uploadPhoto(body, token ?: "", FirebaseInstanceId.getInstance().id).runAsync(callback)
    }

    /**
     * Writes the local edit in a background transaction. On success it reads the abstract again on
     * this thread, hands it to callback and pushes the edit with updateSettings(false, "abstract",
     * ...).
     */
    fun updateAbstract(
        abstractId: Int?,
        active: Boolean?,
        title: String?,
        position: Int?,
        subtitle: String?,
        callback: ((Presentation) -> Unit)?
    ) {
        val realm = Realm.getDefaultInstance()
        // Realm delivers OnSuccess on the thread that started the async transaction, which must
        // have a Looper.
        realm.executeTransactionAsync(SaveSessionTransaction(abstractId, active, title, position, subtitle), object : Realm.Transaction.OnSuccess {
            override fun onSuccess() {
                // Without a callback, neither the reread nor the server update happens.
                if (callback != null) {
                    val abstract = realm.where(Presentation::class.java).equalTo("identifier", abstractId).findFirst()
                    abstract?.also(callback)
                    // abstractId.toString() gives the text null for a null id, and that text is
                    // sent as the key.
                    updateSettings(false, "abstract", abstractId.toString(), active, title, position, subtitle)
                }
            }
        })
    }

    /**
     * Serves the cached speakers of one session. The download returns all faculties, and every one
     * of them is synced and saved, not only those of this session.
     */
    fun loadSessionSpeakers(sessionId: String?, callback: (Resource<List<Speaker2>>) -> Unit) {
        object : NetworkBoundResource<List<Speaker2>, List<Speaker2>>(executors, callback) {
            override fun createCall(): Call<List<Speaker2>> = api.loadFaculties(mobileHash)

            override fun saveCallResult(items: List<Speaker2>?, realm: Realm) {
                // Local fields are copied from stored speakers onto the downloaded ones before the
                // upsert would overwrite them.
                syncFaculties(items, realm)
                persistList(items, realm)
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val realmQuery = realm.where(Speaker2::class.java)
                // Matches through each speaker's sessions list, so a speaker is included when any
                // of its entries has this sessionId.
                realmQuery.equalTo("sessions.sessionId", sessionId)
                return realmQuery.findAll()
            }

            override fun shouldFetch(data: List<Speaker2>?): Boolean {
                // Only an empty result returns true, so once any speaker of this session is cached
                // this method no longer asks for a download.
                return data.isEmptyOrNull()
            }
        }
    }

    /**
     * Same flow as updateAbstract, but for Speaker2 rows keyed by num; the edit is pushed with
     * group faculty and num as the key.
     */
    fun updateFaculty(
        num: String?,
        confirmed: Boolean?,
        email: String?,
        count: Int?,
        logo: String?,
        callback: ((Speaker2) -> Unit)?
    ) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransactionAsync(SaveNumberedItemTransaction(num, confirmed, email, count, logo), object : Realm.Transaction.OnSuccess {
            override fun onSuccess() {
                if (callback != null) {
                    // Read again by num on the caller's Realm once the background transaction has
                    // committed.
                    val item = realm.where(Speaker2::class.java).equalTo("num", num).findFirst()
                    item?.also(callback)
                    updateSettings(false, "faculty", num, confirmed, email, count, logo)
                }
            }
        })
    }

    fun removeOutdatedDocument(docId: String, oldDate: String) {
        // UpdatePageTransaction runs asynchronously, with no success or error callback.
        Realm.getDefaultInstance().executeTransactionAsync(UpdatePageTransaction(docId, oldDate))
    }

    fun login(username: String, password: String, callback: (Resource<LoginResponse>) -> Unit) {
        // Credentials go with the Firebase instance id, and the callback first receives loading,
        // then the result on the main thread.
        api.login(username, password,
            FirebaseInstanceId.getInstance().id
        ).runAsync(callback)
    }

    /**
     * Upserts a Session2 row keyed by the text group.number; for example group A and number 12
     * give A.12, and null parts appear as the text null.
     */
    fun saveBookmark(
        sessionGroup: String?,
        sessionNumber: String?,
        bookmarked: Boolean?,
        reminderSet: Boolean?,
        startTime: String? = null,
        allDay: Boolean? = null,
        durationMinutes: Int? = null,
        location: String? = null,
        cancelled: Boolean? = null,
        callback: (() -> Unit)?
    ) {
        // Runs synchronously on the calling thread and opens and closes its own Realm instance, so
        // the callback sees committed data.
        val realm = Realm.getDefaultInstance()
        val dbSession= realm.where(Session2::class.java)
            .equalTo("title", "$sessionGroup.$sessionNumber")
            .findFirst()

        realm.beginTransaction()
        dbSession?.also {
            // Example: a stored row with allDay and cancelled both true, saved again with
            // reminderSet true, is deleted, and the other arguments are ignored.
            when {
                // Delete the entry when reminder, all-day and cancelled would all end up set
                reminderSet == true && it.readAllDay() == true && it.readCancelled() == true ||
                allDay == true && it.readReminderSet() == true && it.readCancelled() == true ||
                cancelled == true && it.readReminderSet() == true && it.readAllDay() == true -> {
                    it.deleteFromRealm()
                }

                else -> {
                    // Only non-null arguments overwrite stored values, so null means keep the
                    // current value.
                    if (bookmarked != null) it.writeBookmarked(bookmarked)
                    if (reminderSet != null) it.writeReminderSet(reminderSet)
                    if (startTime != null) it.writeStartTime(startTime)
                    if (allDay != null) it.writeAllDay(allDay)
                    if (durationMinutes != null) it.writeDurationMinutes(durationMinutes)
                    if (location != null) it.writeLocation(location)
                    if (cancelled != null) it.writeCancelled(cancelled)
                    // The row is already managed by this realm, so this saves the same row again.
                    realm.copyToRealmOrUpdate(it)
                }
            }
        } ?: kotlin.run {
            // With no stored row, a new one is built from every argument, nulls included, and the
            // deletion check does not apply.
            realm.copyToRealmOrUpdate(Session2(
                "$sessionGroup.$sessionNumber",
                sessionGroup,
                sessionNumber,
                bookmarked,
                reminderSet,
                startTime,
                allDay,
                durationMinutes,
                location,
                cancelled
            ))
        }
        // callback runs only after the commit and the close.
        realm.commitTransaction()
        realm.close()
        callback?.invoke()
    }

    /**
     * Sends one enabled flag to api.sendFlag with the stored sign hash; callback is posted to the
     * main thread after a successful response.
     */
    private fun syncPreference(
        b: Boolean,
        group: String?,
        key: String?,
        enabled: Boolean,
        callback: (() -> Unit)? = null
    ) {
        // b itself travels as a form part holding true or false.
        val f = RequestBody.create(MultipartBody.FORM, b.toString())
        // With b = true the array carries two extra parts, an empty one and one holding "null";
        // either array goes to sendFlag as its parts.
        val sth = when (b) {
            false -> arrayOf(
                "${enabled}" to
                        RequestBody.create(MultipartBody.FORM, enabled.toString())
            )
            true -> arrayOf(
                "${enabled}" to
                        RequestBody.create(MultipartBody.FORM, enabled.toString()), "" to RequestBody.create(MultipartBody.FORM, ""), "null" to RequestBody.create(
                    MultipartBody.FORM, "null"
                )
            )
        }

        val token = pref.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)

        // Loading is ignored. On error an empty task is posted and callback does not run.
        val handle: (Resource<Void>) -> Unit = {
            when (it.status) {
                ResourceStatus.ERROR -> executors.mainThread.execute {
                }

                // runAsync already delivers on the main thread, so this queues callback on that
                // executor once more.
                ResourceStatus.SUCCESS -> executors.mainThread.execute {
                    callback?.invoke()
                }

                else -> {}
            }
        }

        // Both branches make the same call; only the parts in sth differ with b.
        when (b) {
            false ->
                api.sendFlag(
                    group,
                    key,
                    f,
                    token ?: "", sth.toMap()
                ).runAsync(handle)

            true -> api.sendFlag(group, key, f, token ?: "", sth.toMap()).runAsync(handle)
        }
    }

    /**
     * Builds form parts number and subject from the non-null arguments and sends them through
     * api.sendFields; both values of b build the same map.
     */
    private fun sendSignedRequest(
        b: Boolean,
        group: String?,
        key: String?,
        count: Int?,
        subject: String?,
        callback: (() -> Unit)? = null
    ) {
        val raw = when (b) {
            true -> {
                val fields = hashMapOf<String, RequestBody>()
                if (count != null) fields["number"] = RequestBody.create(MultipartBody.FORM, count.toString())
                if (subject != null) fields["subject"] = RequestBody.create(MultipartBody.FORM, subject)

                fields
            }

            false -> {
                val fields = hashMapOf<String, RequestBody>()
                if (count != null) fields["number"] = RequestBody.create(MultipartBody.FORM, count.toString())
                if (subject != null) fields["subject"] = RequestBody.create(MultipartBody.FORM, subject)

                fields
            }
        }
        // An empty token is sent when no sign hash is stored.
        val token = pref.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)

        // Same result handling as syncPreference: callback runs on the main thread only after a
        // success.
        val handle: (Resource<Void>) -> Unit = {
            when (it.status) {
                ResourceStatus.ERROR -> executors.mainThread.execute {
                }

                ResourceStatus.SUCCESS -> executors.mainThread.execute {
                    callback?.invoke()
                }

                else -> {}
            }
        }

        when (b) {
            false -> api.sendFields(group, key, token ?: "", raw).runAsync(handle)
            true -> api.sendFields(group, key, token ?: "", raw).runAsync(handle)
        }
    }

    /**
     * Sends subject under the part name 0 through api.sendValues; a null subject sends an empty
     * map.
     */
    private fun sendSignedRequestWithMap(
        b: Boolean,
        group: String?,
        key: String?,
        subject: String?,
        callback: (() -> Unit)? = null
    ) {
        val raw = when (b) {
            true -> {
                val fields = hashMapOf<String, RequestBody>()
                if (subject != null) fields["0"] = RequestBody.create(MultipartBody.FORM, subject)

                fields
            }

            false -> {
                val fields = hashMapOf<String, RequestBody>()
                if (subject != null) fields["0"] = RequestBody.create(MultipartBody.FORM, subject)

                fields
            }
        }
        val token = pref.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)

        val handle: (Resource<Void>) -> Unit = {
            when (it.status) {
                ResourceStatus.ERROR -> executors.mainThread.execute {
                }

                ResourceStatus.SUCCESS -> executors.mainThread.execute {
                    callback?.invoke()
                }

                else -> {}
            }
        }

        when (b) {
            false -> api.sendValues(group, key, token ?: "", raw).runAsync(handle)
            true -> api.sendValues(group, key, token ?: "", raw).runAsync(handle)
        }
    }

    /**
     * Caches a single AreaStatistics row and downloads it when forceRefresh is set or nothing is
     * stored yet.
     */
    fun loadProfile(forceRefresh: Boolean, callback: (Resource<AreaStatistics>) -> Unit) {
        object : NetworkBoundResource<AreaStatistics, AreaStatistics>(executors, callback) {
            /**
             * The statistics come from api.loadAbstracts, the same call that fetchAbstracts uses
             * as its reference call.
             */
            override fun createCall(): Call<AreaStatistics> = api.loadAbstracts(mobileHash)

            override fun saveCallResult(item: AreaStatistics?, realm: Realm) {
                insertItem(item, realm)
            }

            /**
             * findFirst returns null until a row is stored, which makes shouldFetch true.
             */
            override fun loadFromDb(realm: Realm) = realm.where(AreaStatistics::class.java).findFirst()

            override fun shouldFetch(data: AreaStatistics?)= forceRefresh || data.isNullValue()
        }
    }

    @JvmOverloads
    fun updateSettings(
        b: Boolean,
        group: String?,
        key: String?,
        bool: Boolean?,
        subject: String?,
        count: Int?,
        playlistAbst: String?,
        callback: (() -> Unit)? = null
    ) {
        // bool chooses the flag request: true sends enabled true, false sends enabled false, and
        // null sends no flag.
        if (bool == true)
            syncPreference(b, group, key, enabled = true, callback = callback)
        // The second clause already needs bool == false, so this fires only when bool is false.
        if (bool == false || (subject != null && subject.isEmpty() && bool == false))
            syncPreference(b, group, key, enabled = false, callback = callback)
        // subject and the count or playlistAbst pair each trigger a request of their own. Example:
        // updateExhibitor with bookmarked true, label x and position 3 sends a flag request, a map
        // request and a fields request, and callback may run once for each success.
        if (subject != null) sendSignedRequestWithMap(b, group, key, subject, callback)
        if (count != null || playlistAbst != null) sendSignedRequest(b, group, key, count, playlistAbst, callback)
    }

    /**
     * Same download and save as loadSessionSpeakers; the cache is narrowed to speakers linked to
     * any of the given intervention ids.
     */
    fun loadInterventionSpeakers(interventionIds: Array<String>, callback: (Resource<List<Speaker2>>) -> Unit) {
        object : NetworkBoundResource<List<Speaker2>, List<Speaker2>>(executors, callback) {
            override fun createCall(): Call<List<Speaker2>> = api.loadFaculties(mobileHash)

            override fun saveCallResult(items: List<Speaker2>?, realm: Realm) {
                syncFaculties(items, realm)
                persistList(items, realm)
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val query = realm.where(Speaker2::class.java)
                // Matches through each speaker's interventions list, so a speaker is included when
                // any entry has one of the ids.
                query.`in`("interventions.interventionId", interventionIds)
                return query.findAll()
            }

            /**
             * As in loadSessionSpeakers, any match for the given ids suppresses the fetch.
             */
            override fun shouldFetch(data: List<Speaker2>?): Boolean {
                return data.isEmptyOrNull()
            }
        }
    }

    fun hasAbstract(abstractId: Int?): Boolean {
        // A null id is reported as absent without a query.
        if (abstractId == null) return false
        return Realm.getDefaultInstance().where(Presentation::class.java).equalTo("identifier", abstractId).findFirst() != null
    }

    fun getRoom(id: Int): MapPoint? {
        return Realm.getDefaultInstance().where(MapPoint::class.java).equalTo("id", id).findFirst()
    }

    fun getTheme(id: Int?): Tag? {
        // A null id goes to equalTo as it is.
        return Realm.getDefaultInstance().where(Tag::class.java).equalTo("id", id).findFirst()
    }

    fun sortSpeakers(query: RealmQuery<Speaker2>): RealmQuery<Speaker2> {
        // Sorts by last name, then first name, both ascending, and returns the same query.
        return query.sort(
            arrayOf("lastname", "firstname"), arrayOf(Sort.ASCENDING, Sort.ASCENDING)
        )
    }

    fun getAllAttendees(): RealmResults<Attendee> =
        Realm.getDefaultInstance().where(Attendee::class.java).findAll()

    /**
     * Same scheme as searchByType, but over Tag labels, with each abstract matched on its theme
     * field.
     */
    fun findAbstractsByTheme(keyword: String, exact: Boolean): RealmResults<Presentation> {
        val realm = Realm.getDefaultInstance()
        val list = realm.where(Tag::class.java).findAll().filter {
            // Case sensitive or not
            if (exact) it.readLabel() == keyword
            else {
                val title = removeDiacritics(keyword)
                it.readLabel()?.let { label -> removeDiacritics(label) }?.contains(title, true) == true
            }
        }
        val query = realm.where(Presentation::class.java)
        // The theme field is compared with Tag ids, not with labels.
        query.`in`("theme", list.map {
            it.readId()
        }.toTypedArray())
        // sortByNumber changes query in place, so the results come back ordered by number.
        sortByNumber(query)
        return query.findAll()
    }

    fun getSessionsByIds(vararg sessionIds: String): RealmResults<Session> {
        val query = Realm.getDefaultInstance().where(Session::class.java)
        query.`in`("id", sessionIds)
        // The results are ordered by sortSessions.
        return sortSessions(query).findAll()
    }

    /**
     * Adapts a plain lambda to Realm.Transaction; the realm it is given is not passed on to the
     * lambda.
     */
    private class RefreshDataTransaction(private val callback: () -> Unit) : Realm.Transaction {
        override fun execute(realm: Realm) {
            callback()
        }
    }

    // Finds abstracts whose text fields or co-author names contain the keyword, ignoring case and diacritics.
    fun searchAbstractText(keyword: String): List<Presentation> {

        // Shadows the parameter, so every comparison below uses the normalized keyword.
        val keyword = keyword.removeDiacritics()

        val realm = Realm.getDefaultInstance()

        // Ids of attendees whose first or last name matches are collected first, so an abstract
        // can match through its co-authors alone.
        val authorIds = realm.where(Attendee::class.java)
                .findAll()
                .filter {
                    listOf(
                            it.firstName,
                            it.lastName
                    ).map { it?.removeDiacritics().orEmpty() }
                            .any { it.contains(keyword, ignoreCase = true) }
                }
                .map { it.id }

        val presentations = realm.where(Presentation::class.java).findAll().filter {
            val list = listOf(
                    it.title,
                    it.number,
                    it.area1,
                    it.area2,
                    it.area3,
                    it.area4,
                    it.area5,
                    it.area6,
                    it.area7,
                    it.area8,
                    it.area9,
                    it.area10
            )
            // Compares each co-author's idValue with the matching attendee ids; an abstract with
            // no co-authors gives false here.
            val containsCoAuthor = it.coAuthors
                    ?.asSequence()
                    ?.map { it.idValue }
                    ?.any {
                        authorIds.contains(it)
                    } ?: false
            // Example: keyword smith matches an abstract whose own fields never mention it, as
            // long as one co-author's idValue is the id of an attendee named Smith.
            containsCoAuthor || list.any {
                it?.removeDiacritics()?.contains(keyword, ignoreCase = true) == true
            }
        }

        // Results are sorted by number, so abstracts come back in their number order
        // regardless of which field matched.
        return presentations.sortedBy { it.number }
    }

    fun clearAll(callback: () -> Unit) {

        val realm = Realm.getDefaultInstance()

        // callback runs inside a synchronous write transaction on the default Realm; nothing is
        // deleted unless callback does it.
        realm.executeTransaction { callback() }
    }

    fun fetchAbstracts(callback: (Resource<List<Presentation>>) -> Unit) {

        // The reference call loads AreaStatistics, whose lastUpdateValue is compared with the
        // marker stored under ABSTRACTS to decide on a download.
        object : RefreshCheckedResource<AreaStatistics, List<Presentation>, AbstractListResponse>(executors, callback) {

            override fun loadFromDb(realm: Realm): List<Presentation> {
                // apply runs sortByNumber on the query before findAll, so the cached abstracts
                // come back ordered by number.
                return realm.where(Presentation::class.java)
                        .apply { sortByNumber(this) }
                        .findAll()
            }

            override fun createCall(): Call<AbstractListResponse> {
                val key = mobileHash

                return api.loadAbstractsList(key)
            }

            override fun saveCallResult(data: AbstractListResponse?, realm: Realm, statistics: AreaStatistics?) {

                // Types, co-authors, themes, subthemes and categories are each upserted into their
                // own table before the abstracts.
                persistList(data?.types, realm)
                persistList(data?.coAuthors, realm)

                persistList(data?.themes, realm)
                persistList(data?.subthemes, realm)

                persistList(data?.categories, realm)

                // syncAbstracts runs on the list before persistList, so whatever it sets on the
                // abstracts is stored with them.
                val list = data?.list
                syncAbstracts(list, realm)
                persistList(list, realm)

                // The marker is written only after all lists are stored; a null statistics object
                // passes null.
                pref.saveUpdate(
                        abstracts = statistics?.lastUpdateValue
                )
            }

            override fun shouldFetch(data: List<Presentation>?, statistics: AreaStatistics?): Boolean {
                val lastUpdate = pref.getUpdatePrefs().getString(PreferenceStore.UpdatePrefKey.ABSTRACTS.get(), null)

                // A download is requested unless Validator.isEqualNonNull accepts the stored and
                // server markers and at least one abstract is cached.
                return !Validator.isEqualNonNull(lastUpdate, statistics?.lastUpdateValue) || data.isEmptyOrNull()
            }

            override fun createRefCall(): Call<AreaStatistics> {
                val key = mobileHash

                return api.loadAbstracts(key)
            }

        }
    }

    /**
     * Edits an exhibitor in a background transaction. On success it reads the exhibitor again on
     * this thread, calls callback and sends the edit with group exhibitor.
     */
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
                    .equalTo("id", id)
                    .findFirst()

            // An unknown id changes nothing, yet OnSuccess still runs, and with a callback present
            // updateSettings still sends the edit.
            exhibitor?.let {
                bookmarked?.let { bookmarked ->
                    it.favorite = bookmarked
                }
                label?.let { label ->
                    it.note = label
                }
                position?.let { position ->
                    it.rating = position
                }
                notes?.let { notes ->
                    it.comment = notes
                }

                // The exhibitor is already managed by transactionRealm, so this saves the same row
                // again.
                transactionRealm.copyToRealmOrUpdate(it)
            }
        },
                Realm.Transaction.OnSuccess {
                    callback?.let {
                        realm.where(Exhibitor::class.java)
                                .equalTo("id", id)
                                .findFirst()
                                ?.let(it)

                        // Maps bookmarked to the flag, label to subject, position to count and
                        // notes to playlistAbst in updateSettings.
                        updateSettings(false, "exhibitor", id.toString(), bookmarked, label, position, notes)
                    }
                }
        )
    }

    /**
     * Downloads every intervention, but serves from the cache only those of sessionId, ordered by
     * sortInterventions.
     */
    fun fetchInterventions(sessionId: String?, callback: (Resource<List<SessionInfo>>) -> Unit) {

        object : NetworkBoundResource<List<SessionInfo>, List<SessionInfo>>(executors, callback) {

            override fun loadFromDb(realm: Realm): List<SessionInfo> {

                return realm.where(SessionInfo::class.java)
                        .equalTo("sessionId", sessionId)
                        .apply { sortInterventions(this) }
                        .findAll()
            }

            override fun createCall(): Call<List<SessionInfo>> {
                val key = mobileHash

                return api.loadInterventions(key)
            }

            override fun saveCallResult(data: List<SessionInfo>?, realm: Realm) {
                persistList(data, realm)
            }

            override fun shouldFetch(data: List<SessionInfo>?): Boolean {
                // Returns true only when this session has no cached interventions.
                return data.isEmptyOrNull()
            }
        }
    }

    /**
     * Session counterpart of updateExhibitor: edits bookmarked, label, position and notes, then
     * pushes them to the server.
     */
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
                        .equalTo("id", id)
                        .findFirst()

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

                    realm.copyToRealmOrUpdate(it)
                }
            }
        },
                object : Realm.Transaction.OnSuccess {
                    override fun onSuccess() {
                        callback?.let {
                            realm.where(Session::class.java)
                                    .equalTo("id", id)
                                    .findFirst()
                                    ?.let(it)

                            // Unlike the exhibitor and abstract paths, b is true here, so the flag
                            // request carries the extra empty and null parts.
                            updateSettings(true, "session", id.toString(), bookmarked, label, position, notes)
                        }
                    }
                })
    }

    fun sendQuestion(interventionId: String, question: String, callback: (Resource<Void>) -> Unit) {

        // Sent with the Firebase instance id and no sign hash.
        api.sendQuestion(interventionId, question, FirebaseInstanceId.getInstance().id).runAsync(callback)
    }

    fun clearBookmarks(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        // Registers HasSessionCheck as a change listener on the default Realm and deletes nothing
        // itself; the listener stays registered until it is removed.
        realm.addChangeListener(HasSessionCheck<Realm>(callback))
    }

    fun clearCache(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        // Same pattern as clearBookmarks, with HasItemCheck as the listener.
        realm.addChangeListener(HasItemCheck<Realm>(callback))
    }

    fun clearSessions(callback : () -> Unit) {
        val realm = Realm.getDefaultInstance()

        // The listener runs after each committed change to this Realm, which needs a Looper on the
        // registering thread.
        realm.addChangeListener { transactionRealm ->
            val field = transactionRealm.where(Session::class.java)

            // The sort does not change whether findFirst finds a row, so only existence matters
            // here.
            sortSessions(field)

            // The callback runs after each change and only when at least one session is
            // stored.
            if (field.findFirst() != null) {
                callback()
            }
        }
    }

    /**
     * Notices are downloaded when force is set or none are cached; otherwise the stored notices
     * are served.
     */
    fun refreshItems(force : Boolean, callback : (Resource<List<Notice>>) -> Unit) {

        object: NetworkBoundResource<List<Notice>, List<Notice>>(executors, callback) {

            override fun saveCallResult(item: List<Notice>?, realm: Realm) {
                val old = realm.where(Notice::class.java).findAll()

                // Pairs each fresh notice with the stored notice of the same id, before the list
                // replaces the stored rows. Only the read flag of a matching stored notice is
                // carried onto the fresh one, so reading state survives a refresh.
                item.forEachMatch(old, SameIdComparison, CopyMessageFieldsAction)

                persistList(item, realm)
            }

            /**
             * With force false, any cached notice is enough to skip the download.
             */
            override fun shouldFetch(data: List<Notice>?) = force || data.isEmptyOrNull()

            override fun loadFromDb(realm: Realm) = realm.where(Notice::class.java).findAll()

            override fun createCall() = api.loadPushMessages(mobileHash)

        }
    }

    // Orders sessions by day and start time, then by room, end time and title.
    fun sortSessions(query : RealmQuery<Session>) : RealmQuery<Session> {
        // When date and start are equal, the session's own order field decides before the track's
        // order.
        query.sort(
            arrayOf("date", "start", "order", "track.order", "finish", "track.name", "title"),
            arrayOf(Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING)
        )
        return query
    }

    /**
     * Case-insensitive substring match on the title, without diacritic stripping; a null title
     * never matches.
     */
    fun searchSessions(keyword : String) = Realm.getDefaultInstance().where(Session::class.java).findAll().filter {
        it.title?.contains(keyword, true) ?: false
    }

    /**
     * A null id goes to equalTo as it is.
     */
    fun findById(id : Int?) : Choice? = Realm.getDefaultInstance().where(Choice::class.java).equalTo("id", id).findFirst()


    /**
     * Unlike searchExhibitors, this neither strips diacritics nor sorts the results.
     */
    fun searchFirms(keyword : String) = Realm.getDefaultInstance().where(Exhibitor::class.java).findAll().filter {
        it.firm?.contains(keyword, true) ?: false
    }

    /**
     * The loadMainData response acts as the reference, and its exhibitors marker decides whether
     * the exhibitor list is downloaded again.
     */
    fun refreshExhibitors(callback : (Resource<List<Exhibitor>>) -> Unit) {

        object: RefreshCheckedResource<UpdateRefResponse, List<Exhibitor>, List<Exhibitor>>(executors, callback) {

            override fun createCall() = api.loadExhibitors(mobileHash)

            override fun loadFromDb(realm: Realm) : List<Exhibitor> =
                realm.where(Exhibitor::class.java).apply { distinctByFirm(this) }.findAll()

            override fun saveCallResult(item: List<Exhibitor>?, realm: Realm, refResponse: UpdateRefResponse?) {
                // Stored local fields are copied onto the downloaded exhibitors before the upsert
                // replaces the old rows.
                syncExhibitors(item, realm)
                persistList(item, realm)

                // The marker is written after the exhibitors, so it only changes once the list has
                // been stored.
                pref.saveUpdate(exhibitors = refResponse?.exhibitors)
            }

            // Fetches again when the server hash differs from the stored one or nothing is cached.
            override fun shouldFetch(data: List<Exhibitor>?, refResponse: UpdateRefResponse?) : Boolean {
                val storedHash = pref.get<String>(UpdatePrefKey.EXHIBITORS)

                return !Validator.isEqualNonNull(storedHash, refResponse?.exhibitors) || data.isEmptyOrNull()
            }

            override fun createRefCall() = api.loadMainData(mobileHash)

        }
    }

    /**
     * Matches first or last name ignoring case, without stripping diacritics; queryItems(keyword)
     * is the normalized and sorted counterpart.
     */
    fun searchSpeakers(keyword : String) = Realm.getDefaultInstance().where(Speaker2::class.java).findAll().filter {
        (it.fetchFirstname()?.contains(keyword, true) ?: false) || (it.fetchLastname()?.contains(keyword, true) ?: false)
    }

    fun loadAll() : RealmResults<Document> = Realm.getDefaultInstance().run {
        where(Document::class.java).findAll()
    }

    /**
     * One category per distinct label.
     */
    fun getAbstractResults() : RealmResults<Category> = Realm.getDefaultInstance().where(Category::class.java).distinct("label").findAll()

    fun verifyPhone(code: String, phone: String, callback: (Resource<LoginResponse>) -> Unit) {
        // Sends the code and phone without a sign hash or device id.
        api.verifyAttendee(code, phone).runAsync(callback)
    }

    fun syncFiles(callback: (Resource<FilesResponse>) -> Unit) {
        // The hash is read once, when the resource is created, and an empty string stands for no
        // stored sign hash.
        val hash = pref.get<String>(UserPrefKey.SIGNHASH) ?: ""

        object : NetworkBoundResource<FilesResponse, FilesResponse>(executors, callback) {

            override fun saveCallResult(item: FilesResponse?, realm: Realm) {
                // Only the first file's modificationDate is compared with the first stored
                // document's. loadAll reads through the default instance, not through the realm
                // passed in.
                val newHash = item?.files?.firstOrNull()?.modificationDate
                val oldHash = loadAll().firstOrNull()?.modificationDate

                // Kotlin's String?.equals treats two nulls as equal, so an empty response with
                // nothing stored saves nothing. A differing date upserts the whole file list.
                if ( !newHash.equals(oldHash) ) item?.let { persistList(it.files, realm) }
            }

            override fun shouldFetch(data: FilesResponse?) : Boolean {
                // An empty cached list returns true; otherwise the first cached document's
                // hasChanged decides.
                if (data?.files?.isEmpty() == true) return true

                return data?.files?.firstOrNull()?.hasChanged() ?: false
            }


            override fun loadFromDb(realm: Realm): FilesResponse {
                val result = FilesResponse()

                // Cached documents are wrapped in a new FilesResponse, so the cache and the
                // network result share one type.
                result.files = realm.where(Document::class.java).findAll()

                return result
            }

            /**
             * The files come from api.loadAttendee, signed with the captured hash.
             */
            override fun createCall() = api.loadAttendee(hash)

        }
    }

    fun fetchSpeakers(callback: (Resource<List<Speaker2>>) -> Unit) {
        // Speaker list checked against the faculties marker of loadMainData; sorted by
        // sortSpeakers when read from the cache.
        object : RefreshCheckedResource<UpdateRefResponse, List<Speaker2>, List<Speaker2>>(executors, callback) {

            override fun createRefCall(): Call<UpdateRefResponse> {
                return api.loadMainData(mobileHash)
            }

            override fun createCall(): Call<List<Speaker2>> {
                return api.loadFaculties(mobileHash)
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val query : RealmQuery<Speaker2> =realm.where(Speaker2::class.java)
                sortSpeakers(query)
                return query.findAll()
            }

            override fun saveCallResult(speakers: List<Speaker2>?, realm: Realm, h: UpdateRefResponse?) {
                // Stored local fields are copied onto the downloaded speakers before the upsert
                // replaces the old rows.
                syncFaculties(speakers, realm)
                persistList(speakers, realm)
                pref.saveUpdate(faculty = h?.faculties)
            }

            override fun shouldFetch(items: List<Speaker2>?, h: UpdateRefResponse?): Boolean {
                // True when the stored FACULTY marker and the server's are not accepted by
                // Validator.isEqualNonNull, or when no speakers are cached.
                return !Validator.isEqualNonNull(pref.get<String>(PreferenceStore.UpdatePrefKey.FACULTY), h?.faculties)
                        || items.isEmptyOrNull()
            }
        }
    }



    fun getBookmarks(): RealmResults<Session2>{
        val realm = Realm.getDefaultInstance()
        // Every Session2 row written by saveBookmark, live on the calling thread.
        return realm.where(Session2::class.java).findAll()
    }

    fun runAsync(async: () -> Unit) {
        // Public overload that runs a plain block on diskIO; it is separate from the private Call
        // extension of the same name.
        executors.diskIO.execute(async)
    }

    fun fetchMyVisits(callback: (Resource<MyVisitsResponse>) -> Unit) {
        val hash = mobileHash
        // A missing or empty sign hash reports an error with the message Empty, synchronously and
        // without any loading state.
        if (mobileHash.isNullOrEmpty()) {
             callback(Resource.FACTORY.error("Empty",null))
        } else {
            api.loadMyVisits(hash!!).runAsync(callback)
        }

    }

    fun logPageView(title:String) {
        // Uses the Firebase token rather than the instance id; with no callback the result is
        // discarded.
        api.logPageView(FirebaseInstanceId.getInstance().token,title).runAsync()
    }

    fun installDevice(token:String?){
        Log.i("Marisol","installDevice token: $token")
                    // Registers the token with fixed 0 and 0 arguments; the result is discarded.
                    api.installDevice(token, "0", "0").runAsync()
    }

    fun fetchSessions(callback: (Resource<List<Session>>) -> Unit) {
        // Sessions checked against the sessions marker of loadMainData. Each downloaded session
        // gets its room as track and fully labelled tags before it is stored.
        object : RefreshCheckedResource<UpdateRefResponse, List<Session>, SessionsResponse>(executors, callback) {
            override fun createRefCall(): Call<UpdateRefResponse> {
                return api.loadMainData(mobileHash)
            }

            override fun createCall(): Call<SessionsResponse> {
                return api.loadSessions(mobileHash)
            }

            override fun loadFromDb(realm: Realm): MutableList<Session> {
                val query = realm.where(Session::class.java)
                sortSessions(query)
                return query.findAll()
            }

            override fun saveCallResult(data: SessionsResponse?, realm: Realm, h: UpdateRefResponse?) {

                    val mList = data?.sessions?.map {
                        // The track is matched on the session's roomId, not on a track id; a
                        // session with no match gets a null track.
                        val foundTrack = data?.rooms?.firstOrNull { t -> t.id == it.roomId }
                        it.track = foundTrack

                        val nTagList = RealmList<CodeLabel>()
                        // Resolve each tag against its full definition, keeping it unchanged when none matches
                        val ncLabel = it.tags?.map {
                            // Tag definitions are matched on readCode against the session tag id,
                            // and the new CodeLabel takes the definition's id and label;
                            // refreshSessions pairs them the other way round.
                            val toDefinition = data?.tags?.firstOrNull { t -> t.readCode() == it.id }

                            if(toDefinition != null)
                                CodeLabel(it.id, toDefinition.readId(), toDefinition.readLabel())
                            else
                                it
                        } ?: emptyList()

                        // Add the resolved tags to the new tag list
                        nTagList.addAll(ncLabel)

                        it.tags = nTagList

                        it
                    }

                // Stored fields are copied onto the new sessions before they are written, and the sessions reference is saved
                // only after tracks and tags are written, so a failed write leaves the old
                // reference and forces a refetch.
                syncSessions(mList, realm)
                persistList(mList, realm)
                // Rooms and tag definitions are upserted too; the rooms are the same objects just
                // set as tracks.
                persistList(data?.rooms, realm)
                persistList(data?.tags, realm)
                pref.saveUpdate(sessions = h?.sessions)
            }

            override fun shouldFetch(list: List<Session>?, h: UpdateRefResponse?): Boolean {
                val isUpToDate = Validator.isEqualNonNull(pref.get<String>(PreferenceStore.UpdatePrefKey.SESSIONS), h?.sessions)
                // Example: with sessions cached and matching markers this returns false; an empty
                // cache or a differing marker returns true.
                return (null == list || list.isEmpty()) || !isUpToDate
            }
        }
    }

    fun getLabels(): RealmResults<Tag> {
        val realm = Realm.getDefaultInstance()
        val query: RealmQuery<Tag> =realm.where(Tag::class.java)
        // sort with one field defaults to ascending, so the labels come back in alphabetical
        // order.
        query.sort("label")
        return query.findAll()    }

    fun getChoices(): RealmResults<Choice> {
        val realm = Realm.getDefaultInstance()
        val query: RealmQuery<Choice> =realm.where(Choice::class.java)
        // Same ascending label order as getLabels.
        query.sort("label")
        return query.findAll()    }

    fun getSubThemes(): RealmResults<SubTheme> {
        val realm = Realm.getDefaultInstance()
        val query: RealmQuery<SubTheme> =realm.where(SubTheme::class.java)
        // Same ascending label order as getLabels.
        query.sort("label")
        return query.findAll()    }

    fun searchAll(keyword: String): List<Presentation> {
        // Abstracts matched by title come first, then those matched by type and by theme; a null result from any
        // search adds nothing.
        val results = searchAbstracts(keyword)?.toMutableList() ?: ArrayList<Presentation>()
        // An abstract that matches in more than one way appears more than once, since nothing
        // removes duplicates.
        results.addAll(searchByType(keyword, false)?.toList() ?: emptyList())
        results.addAll(findAbstractsByTheme(keyword, false)?.toList() ?: emptyList())
        return results
    }

    fun refreshSessions(callback: (Resource<List<Session>>) -> Unit) {
        // Same flow as fetchSessions, but tags are matched on readId and take readCode, and only
        // sessions and rooms are stored.
        object : RefreshCheckedResource<UpdateRefResponse, List<Session>, SessionsResponse>(
            executors,
            callback
        ) {
            override fun loadFromDb(realm: Realm): List<Session> =
                realm.where(Session::class.java).apply { sortSessions(this) }.findAll()

            override fun createCall() = api.loadSessions(mobileHash)

            /**
             * Fetches when the stored sessions reference is missing, null or differs from the server's,
             * or when no sessions are stored yet.
             */
            override fun shouldFetch(data: List<Session>?, ref: UpdateRefResponse?): Boolean
                    = !Validator.isEqualNonNull(pref.get<String>(UpdatePrefKey.SESSIONS), ref?.sessions) || data.isEmptyOrNull()

            override fun saveCallResult(item: SessionsResponse?, realm: Realm, ref: UpdateRefResponse?) {
                // Attach each session's room and replace its tags with the labelled ones from the response
                val sessions = item
                    ?.sessions
                    ?.map { session ->
                        session.track = item.rooms?.firstOrNull { room -> room.id == session.roomId }

                        session.tags = RealmList<CodeLabel>().apply {
                            addAll(session.tags?.map { t ->
                                val tag = item.tags?.firstOrNull { tag -> tag.readId() == t.id }

                                // A tag with no matching definition is kept unchanged.
                                tag?.let { CodeLabel(t.id, tag.readCode(), tag.readLabel()) }
                                    ?: t
                            } ?: emptyList())
                        }
                        session
                    }

                syncSessions(sessions, realm)
                persistList(sessions, realm)

                persistList(item?.rooms, realm)

                // The reference is saved only after sessions and rooms are written, so a failed save
                // is retried on the next refresh.
                pref.saveUpdate(sessions = ref?.sessions)
            }

            override fun createRefCall() = api.loadMainData(mobileHash)
        }
    }

    fun refreshHome(callback: (Resource<AppSettings>) -> Unit) {
        // Caches one AppSettings row and checks it against the home marker from loadMainData.
        object : RefreshCheckedResource<UpdateRefResponse, AppSettings, AppSettings>(
            executors,
            callback
        ) {

            override fun createRefCall() = api.loadMainData(mobileHash)

            override fun createCall() = api.loadSettings(mobileHash)

            override fun loadFromDb(realm: Realm): AppSettings? = realm.where(AppSettings::class.java).findFirst()

            override fun shouldFetch(data: AppSettings?, ref: UpdateRefResponse?) =
                !Validator.isEqualNonNull(pref.get<String>(UpdatePrefKey.HOME), ref?.home) || data.isNullValue()

            override fun saveCallResult(item: AppSettings?, realm: Realm, ref: UpdateRefResponse?) {
                // The single row is upserted by primary key; a null response writes nothing.
                insertItem(item, realm)

                pref.saveUpdate(home = ref?.home)
            }
        }
    }

    /**
     * Deletes every object in the default Realm, not only this repository's types.
     * Also forgets the update markers, so the next sync fills it again.
     */
    fun clearCache() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // The lambda uses the outer realm, the same instance that is running the transaction.
            realm.deleteAll()
        }
        // apply writes asynchronously. Only the update markers are cleared; the sign hash lives in
        // the user preferences and stays.
        pref.getUpdatePrefs().edit().clear().apply()
    }

    /**
     * Marks every stored notice read.
     */
    fun markMessagesRead() {
        val realm = Realm.getDefaultInstance()
        // The same realm is passed both to the transaction object and as the one executing it.
        realm.executeTransaction(MarkAllMessagesReadTransaction(realm))
    }

    /**
     * Matches the keyword anywhere in the firm name, ignoring case and diacritics; an empty
     * keyword matches every exhibitor.
     */
    fun searchExhibitors(keyword: String): List<Exhibitor> {
        // Sorted by firm name, with null firms first as Kotlin's sortedBy places them.
        return Realm.getDefaultInstance().where(Exhibitor::class.java).findAll()
            .filter {
                removeDiacritics(it.firm ?: "").contains(
                    removeDiacritics(keyword),
                    ignoreCase = true
                )
            }
            .sortedBy { it.firm }
    }

    /**
     * Speakers whose first or last name contains the keyword, both sides normalized and case
     * ignored, sorted by last name with nulls first.
     */
    fun queryItems(keyword: String) = Realm.getDefaultInstance().where(Speaker2::class.java)
        .findAll()
        .filter {
            removeDiacritics(it.fetchFirstname() ?: "").contains(
                removeDiacritics(keyword),
                ignoreCase = true
            ) || removeDiacritics(it.fetchLastname() ?: "").contains(
                removeDiacritics(keyword),
                ignoreCase = true
            )
        }
        .sortedBy { it.fetchLastname() }


    fun loadSplash(callback: (Resource<SplashRefResponse>) -> Unit) {
        // The splash request carries no sign hash or device id.
        api.loadSplash().runAsync(callback)
    }

    /**
     * The update markers of every section, straight from the network.
     */
    fun checkUpdates(callback: (Resource<UpdateRefResponse>) -> Unit) {
        // The result is not saved; callers only compare it or show it.
        api.loadMainData(mobileHash).runAsync(callback)
    }

    fun fetchSignHash(callback: (Resource<SplashRefResponse>) -> Unit){
        val key: PrefKey = UserPrefKey.SIGNHASH
        val prefs: SharedPreferences = when(key){
            is UpdatePrefKey ->pref.getUpdatePrefs()
            is UserPrefKey ->pref.getUserPrefs()
            is SplashPrefKey ->pref.getSplashPrefs()
            else -> throw IllegalArgumentException("Must choice BaseField class")
        }
        // hash is null when nothing is stored under the key; the splash request takes none.
        val hash = prefs.getString(key.get(),null)
        api.loadSplash().runAsync(callback)
    }

	fun fetchAbstractItems(callback: (Resource<List<Presentation>>) -> Unit) {
		// This resource has no shouldFetch override. Its save step upserts categories, types and
		// themes, then syncs and stores the abstracts.
		object: NetworkResource<List<Presentation>,AbstractListResponse>(executors,callback) {
			override fun createCall() = api.loadAbstractsList(mobileHash)

            override fun loadFromDb(realm: Realm): List<Presentation> {
                return realm.where(Presentation::class.java).findAll()
            }

            override fun saveCallResult(resultType: AbstractListResponse?, realm: Realm) {
                val items = resultType?.list
                persistList(resultType?.categories, realm)
                persistList(resultType?.types, realm)
                persistList(resultType?.themes, realm)
                // syncAbstracts runs on the incoming items before they are persisted, so it sees
                // the stored Presentation rows as they were before this save.
                syncAbstracts(items, realm)
                persistList(items, realm)
            }
        }
	}

    fun fetchFaculties(callback: (Resource<List<Speaker2>>) -> Unit) {
        object: NetworkResource<List<Speaker2>,List<Speaker2>>(executors,callback){
            /**
             * Same download as fetchSpeakers, without a reference call or marker; the cache is
             * sorted by sortSpeakers.
             */
            override fun createCall() = api.loadFaculties(mobileHash)

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val realmList = realm.where(Speaker2::class.java)
                sortSpeakers(realmList)
                return realmList.findAll()
            }

            override fun saveCallResult(resultType: List<Speaker2>?, realm: Realm) {
                syncFaculties(resultType, realm)
                persistList(resultType, realm)
            }
        }
    }

    fun fetchAlbums(callback: (Resource<List<Speaker2>>) -> Unit) {
        // Same download, sorting and save as fetchFaculties.
        object: NetworkResource<List<Speaker2>,List<Speaker2>>(executors,callback){
            override fun createCall() = api.loadFaculties(mobileHash)

            override fun loadFromDb(realm: Realm): List<Speaker2>{
                val speakers = realm.where(Speaker2::class.java).apply { sortSpeakers(this) }
                return speakers.findAll()
            }

            override fun saveCallResult(resultType: List<Speaker2>?, realm: Realm) {
                // As with speakers, syncFaculties sees the previous Speaker2 rows because it runs
                // ahead of persistList.
                syncFaculties(resultType, realm)
                persistList(resultType, realm)
            }
        }
    }

    fun fetchAbstractList(callback: (Resource<List<Presentation>>) -> Unit) {
        // Stores only the abstracts, with no lookup tables and no syncAbstracts step, so the
        // downloaded values replace every field of existing rows.
        object: NetworkResource<List<Presentation>,AbstractListResponse>(executors,callback){
            override fun createCall() = api.loadAbstractsList(mobileHash)

            override fun loadFromDb(realm: Realm): List<Presentation> {
                return realm.where(Presentation::class.java).findAll()
            }

            override fun saveCallResult(resultType: AbstractListResponse?, realm: Realm) {
                persistList(resultType?.list, realm)
            }
        }
    }

    fun reloadSessions(callback: (Resource<List<Session>>) -> Unit) {
        object: NetworkResource<List<Session>,SessionsResponse>(executors, callback){
            override fun createCall() = run {
                val mobileHash = mobileHash
                // Logs only whether a hash exists, never its value.
                Log.d("Tobin", "mobileHash present: ${!mobileHash.isNullOrEmpty()}")
                api.loadSessions(mobileHash)
            }

            override fun loadFromDb(realm: Realm): List<Session> {
                val sessions = realm.where(Session::class.java).apply { sortSessions(this) }
                return sessions.findAll()
            }

            override fun saveCallResult(resultType: SessionsResponse?, realm: Realm) {
                // Attach each session's room (chairmen come with the speakers, not with sessions)
                val items = resultType?.sessions?.map { session ->
                    session.track = resultType.rooms?.firstOrNull { it.id == session.roomId }
                    session
                }
                // All stored sessions are deleted first, so syncSessions finds no stored rows to
                // copy from and every field comes from the download.
                realm.delete(Session::class.java)
                syncSessions(items, realm)
                persistList(items, realm)
                persistList(resultType?.rooms, realm)
            }
        }
    }
}
