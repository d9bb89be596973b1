package com.drareren.fenvebex.ctad2019.repository

import com.google.firebase.iid.FirebaseInstanceId
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.LoginResponse
import com.drareren.fenvebex.ctad2019.model.AreaStatistics
import com.drareren.fenvebex.ctad2019.model.Attendee
import com.drareren.fenvebex.ctad2019.model.MapPoint
import com.drareren.fenvebex.ctad2019.model.Notice
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Session2
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.repository.db.model.Theme
import com.drareren.fenvebex.ctad2019.data.resource.NetworkBoundResource
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Repository handling the work with list items and requests.
 * Proxy for requests, and save the response to database.
 */
class MusicRepository(
    private val preferences: PreferenceStore,
    private val api: ApiService,
    val executors: AppExecutors
) {

    companion object {
        @Volatile
        private var instance: MusicRepository? = null

        // Double-checked locking so only one repository is ever created
        fun getInstance(
            pref: PreferenceStore,
            musicZeppelinApi: ApiService,
            executors: AppExecutors
        ): MusicRepository =
            instance ?: synchronized(this) {
                instance ?: MusicRepository(pref, musicZeppelinApi, executors).also { instance = it }
            }
    }

    fun refreshData(callback: () -> Unit) {
        Realm.getDefaultInstance().b(RefreshDataTransaction(callback))
    }

    fun fetchNotices(callback: (List<Notice>) -> Unit) {
        Realm.getDefaultInstance().b(LoadAllMessagesCallback(callback))
    }

    /**
     * @param file image uploaded to the server
     */
    fun uploadImage(file: File, callback: (Resource<Void>) -> Unit) {
        val requestFile = RequestBody.create(
            MediaType.a("image/${file.extension}"), file
        )
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val token = preferences.getString(PreferenceStore.UserPrefKey.SIGNHASH)
        executeCall(api.uploadPhoto(body, token ?: ""), callback)
    }

    fun updateAbstract(
        abstractId: Int?,
        active: Boolean?,
        title: String?,
        position: Int?,
        subtitle: String?,
        callback: ((Presentation) -> Unit)?
    ) {
        val realm = Realm.getDefaultInstance()
        // The read after commit runs on the realm opened here, so the listener fires on this
        // thread's looper; the object is looked up again rather than carried out of the background
        // transaction, which uses its own realm instance.
        realm.executeTransactionAsync(SaveSessionTransaction(abstractId, active, title, position, subtitle), object : Realm.Transaction.OnSuccess {
            override fun onSuccess() {
                // Without a callback neither the local lookup nor the server sync runs, so a null
                // callback only writes to the database.
                if (callback != null) {
                    val abstract = realm.where(Presentation::class.java).equalTo("id", abstractId).findFirst()
                    abstract?.also(callback)
                    // The server sync is sent only after the local transaction has committed, with
                    // b = false so each flag goes through the single-value request path.
                    updateSettings(false, "abstract", abstractId.toString(), active, title, position, subtitle)
                }
            }
        })
    }

    fun loadSessions(sessionId: String?, callback: (Resource<List<Speaker2>>) -> Unit) {
        object : NetworkBoundResource<List<Speaker2>, List<Speaker2>>(executors, callback) {
            override fun createCall(): j.b_2<List<Speaker2>> = api.loadFaculties(getSearchKey())

            override fun saveCallResult(items: List<Speaker2>, realm: Realm) {
                syncFacultyList(items, realm)
                saveList(items, realm)
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val realmQuery = realm.where(Speaker2::class.java)
                realmQuery.equalTo("sessions.id", sessionId)
                return realmQuery.findAll()
            }

            /**
             * The network is asked only when the stored list is empty; any stored speaker for this
             * session blocks a refresh.
             */
            override fun shouldFetch(data: List<Speaker2>?): Boolean {
                return isEmptyList(data)
            }
        }
    }

    fun updateFaculty(
        num: String?,
        confirmed: Boolean?,
        email: String?,
        count: Int?,
        logo: String?,
        callback: ((Speaker2) -> Unit)?
    ) {
        val realm = Realm.getDefaultInstance()
        // Same order as updateAbstract: the local write commits first, then the item is read back
        // by "num" on this thread and pushed to the server.
        realm.executeTransactionAsync(SaveNumberedItemTransaction(num, confirmed, email, count, logo), object : Realm.Transaction.OnSuccess {
            override fun onSuccess() {
                if (callback != null) {
                    val item = realm.where(Speaker2::class.java).equalTo("num", num).findFirst()
                    item?.also(callback)
                    // num is passed through as the key, so a null num is sent to the server as a
                    // null key rather than the text "null".
                    updateSettings(false, "faculty", num, confirmed, email, count, logo)
                }
            }
        })
    }

    fun removeOutdatedDocument(docId: String, oldDate: String) {
        Realm.getDefaultInstance().a(UpdatePageTransaction(docId, oldDate))
    }

    fun login(username: String, password: String, callback: (Resource<LoginResponse>) -> Unit) {
        executeCall(api.login(username, password,
            FirebaseInstanceId.getInstance().c()
        ), callback)
    }

    fun saveBookmark(
        sessionGroup: String?,
        sessionNumber: String?,
        bookmarked: Boolean?,
        reminderSet: Boolean?,
        startTime: String?,
        allDay: Boolean?,
        durationMinutes: Int?,
        location: String?,
        cancelled: Boolean?,
        callback: (() -> Unit)?
    ) {
        val realm = Realm.getDefaultInstance()
        val dbSession= realm.where(Session2::class.java)
            .equalTo("id", "$sessionGroup.$sessionNumber")
            .findFirst()

        // The lookup above runs outside the transaction; delete, update and insert below all
        // happen inside one transaction, so a failure leaves none of them half applied.
        realm.beginTransaction()
        dbSession?.also {
            // Each incoming flag is checked against the two flags already stored, so the entry is
            // removed when this call would complete the set of reminder, all-day and cancelled,
            // whichever of the three arrives last.
            when {
                // Delete the entry when reminder, all-day and cancelled would all end up set
                reminderSet == true && it.readAllDay() == true && it.readCancelled() == true ||
                allDay == true && it.readReminderSet() == true && it.readCancelled() == true ||
                cancelled == true && it.readReminderSet() == true && it.readAllDay() == true -> {
                    it.deleteFromRealm()
                }

                else -> {
                    // Only non-null arguments overwrite stored values, so passing null leaves a
                    // field as it is.
                    if (bookmarked != null) it.writeBookmarked(bookmarked)
                    if (reminderSet != null) it.writeReminderSet(reminderSet)
                    if (startTime != null) it.writeStartTime(startTime)
                    if (allDay != null) it.writeAllDay(allDay)
                    if (durationMinutes != null) it.writeDurationMinutes(durationMinutes)
                    if (location != null) it.writeLocation(location)
                    if (cancelled != null) it.writeCancelled(cancelled)
                    realm.c(it)
                }
            }
        } ?: kotlin.run {
            // With no stored entry a new one is built from the arguments as given, nulls included,
            // under the id "group.number"; a null group or number yields the text "null" inside
            // the id.
            realm.c(Session2(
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
        realm.commitTransaction()
        // The realm is closed before the callback runs, so the callback must not use objects read
        // from this instance.
        realm.close()
        callback?.invoke()
    }

    private fun syncPreference(
        b: Boolean,
        group: String?,
        key: String?,
        enabled: Boolean,
        callback: (() -> Unit)? = null
    ) {
        // The b flag itself is sent as the form value f, alongside the enabled value.
        val f = RequestBody.create(MultipartBody.FORM, b.toString())
        // With b = true the array carries two extra parts, an empty one and one holding "null",
        // and is spread into sendFlags; with b = false the one-element array goes to sendFlag.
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

        val token = preferences.getString(PreferenceStore.UserPrefKey.SIGNHASH)

        // Errors are posted to the main thread and then dropped; the callback runs only on
        // success.
        val handle: (Resource<Void>) -> Unit = {
            when (it) {
                is Resource.Error -> executors.mainThread.execute {
                }

                is Resource.Success -> executors.mainThread.execute {
                    callback?.invoke()
                }
            }
        }

        when (b) {
            false -> executeCall(
                api.sendFlag(
                    group,
                    key,
                    f,
                    token ?: "", sth
                ), handle
            )

            // The spread operator passes each pair as its own vararg argument.
            true -> executeCall(api.sendFlags(group, key, f, token ?: "", *sth), handle)
        }
    }

    private fun sendSignedRequest(
        b: Boolean,
        group: String?,
        key: String?,
        count: Int?,
        subject: String?,
        callback: (() -> Unit)? = null
    ) {
        // Both branches build the same map; "number" and "subject" are included only when
        // non-null, so an empty map is sent when both are null.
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
        val token = preferences.getString(PreferenceStore.UserPrefKey.SIGNHASH)

        val handle: (Resource<Void>) -> Unit = {
            when (it) {
                is Resource.Error -> executors.mainThread.execute {
                }

                is Resource.Success -> executors.mainThread.execute {
                    callback?.invoke()
                }
            }
        }

        when (b) {
            false -> executeCall(api.sendFields(group, key, token ?: "", raw), handle)
            true -> executeCall(api.sendFields(group, key, token ?: "", raw), handle)
        }
    }

    private fun sendSignedRequestWithMap(
        b: Boolean,
        group: String?,
        key: String?,
        subject: String?,
        callback: (() -> Unit)? = null
    ) {
        // The subject is sent under the key "0"; a null subject gives an empty map.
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
        val token = preferences.getString(PreferenceStore.UserPrefKey.SIGNHASH)

        val handle: (Resource<Void>) -> Unit = {
            when (it) {
                is Resource.Error -> executors.mainThread.execute {
                }

                is Resource.Success -> executors.mainThread.execute {
                    callback?.invoke()
                }
            }
        }

        when (b) {
            false -> executeCall(api.sendValues(group, key, token ?: "", raw), handle)
            true -> executeCall(api.sendValues(group, key, token ?: "", raw), handle)
        }
    }

    fun loadProfile(forceRefresh: Boolean, callback: (Resource<AreaStatistics>) -> Unit) {
        object : NetworkBoundResource<AreaStatistics, AreaStatistics>(executors, callback) {
            override fun createCall(): j.b_2<AreaStatistics> = api.loadAbstracts(getSearchKey())

            override fun saveCallResult(item: AreaStatistics, realm: Realm) {
                persistObject(item, realm)
            }

            override fun loadFromDb(realm: Realm) = realm.where(AreaStatistics::class.java).findFirst()

            /**
             * A stored record is reused unless a refresh is forced; with nothing stored the
             * network is always asked.
             */
            override fun shouldFetch(data: AreaStatistics?)= forceRefresh || isNull(data)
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
        // The checks are independent, so one call can send several requests, each of which may
        // invoke the callback on success; a callback can therefore run more than once.
        if (bool == true)
            syncPreference(b, group, key, enabled = true, callback = callback)
        // The second half of this condition already requires bool == false, so the line fires
        // exactly when bool is false.
        if (bool == false || (subject != null && subject.isEmpty() && bool == false))
            syncPreference(b, group, key, enabled = false, callback = callback)
        // An empty subject is still sent, as the value of key "0".
        if (subject != null) sendSignedRequestWithMap(b, group, key, subject, callback)
        // count and playlistAbst travel together as "number" and "subject" in one request when
        // either is set.
        if (count != null || playlistAbst != null) sendSignedRequest(b, group, key, count, playlistAbst, callback)
    }

    fun loadInterventions(interventionIds: Array<String>, callback: (Resource<List<Speaker2>>) -> Unit) {
        object : NetworkBoundResource<List<Speaker2>, List<Speaker2>>(executors, callback) {
            override fun createCall(): j.b_2<List<Speaker2>> = api.loadFaculties(getSearchKey())

            override fun saveCallResult(items: List<Speaker2>, realm: Realm) {
                syncFacultyList(items, realm)
                saveList(items, realm)
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val query = realm.where(Speaker2::class.java)
                query.`in`("interventions.id", interventionIds)
                return query.findAll()
            }

            /**
             * As in loadSessions, any match for the given ids suppresses the fetch.
             */
            override fun shouldFetch(data: List<Speaker2>?): Boolean {
                return isEmptyList(data)
            }
        }
    }

    fun hasAbstract(abstractId: Int?): Boolean {
        // A null id is treated as absent without touching the database.
        if (abstractId == null) return false
        return Realm.getDefaultInstance().where(Presentation::class.java).equalTo("id", abstractId).findFirst() != null
    }

    fun getRoom(id: Int): MapPoint? {
        return Realm.getDefaultInstance().where(MapPoint::class.java).equalTo("id", id).findFirst()
    }

    fun getTheme(id: Int?): Theme? {
        return Realm.getDefaultInstance().where(Theme::class.java).equalTo("id", id).findFirst()
    }

    fun sortSpeakers(query: RealmQuery<Speaker2>): RealmQuery<Speaker2> {
        return query.sort(
            arrayOf("lastName", "firstName"), arrayOf(Sort.ASCENDING, Sort.ASCENDING)
        )
    }

    fun getAllAttendees(): RealmResults<Attendee> =
        Realm.getDefaultInstance().where(Attendee::class.java).findAll()

    fun findAbstractsByTheme(keyword: String, exact: Boolean): RealmResults<Presentation> {
        val realm = Realm.getDefaultInstance()
        // Themes are filtered in memory: an exact match compares labels as they are, otherwise
        // both sides have diacritics removed and are compared ignoring case, so "Théme" matches
        // "theme".
        val list = realm.where(Theme::class.java).findAll().filter {
            // Case sensitive or not
            if (exact) it.readLabel() == keyword
            else {
                val title = removeDiacritics(keyword)
                it.readLabel()?.let { label -> removeDiacritics(label) }?.contains(title, true) == true
            }
        }
        val query = realm.where(Presentation::class.java)
        // With no matching theme the id array is empty, and the query is then run with an empty
        // list of ids.
        query.`in`("theme", list.map {
            it.readId()
        }.toTypedArray())
        sortByNumber(query)
        return query.findAll()
    }

    fun getSessionsByIds(vararg sessionIds: String): RealmResults<Session> {
        val query = Realm.getDefaultInstance().where(Session::class.java)
        query.`in`("id", sessionIds)
        return applyFilter(query).findAll()
    }

    private class LoadAllMessagesCallback(private val callback: (List<Notice>) -> Unit) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // The notices are read from a fresh default instance, not from the realm handed to the
            // transaction.
            callback(Realm.getDefaultInstance().where(Notice::class.java).findAll())
        }
    }

    private class RefreshDataTransaction(private val callback: () -> Unit) : Realm.Transaction {
        override fun execute(realm: Realm) {
            callback()
        }
    }

    private class SaveSessionTransaction(
        private val abstractId: Int?,
        private val active: Boolean?,
        private val title: String?,
        private val position: Int?,
        private val subject: String?
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // A null id is stored under primary key 0, so every call without an id writes to the
            // same presentation.
            val presentation = realm.createObject(Presentation::class.java, abstractId ?: 0)
            if (active != null) presentation.writeActive(active)
            if (title != null) presentation.writeTitle(title)
            if (position != null) presentation.writePosition(position)
            if (subject != null) presentation.writeSubject(subject)
        }
    }

    private class SaveNumberedItemTransaction(
        private val num: String?,
        private val confirmed: Boolean?,
        private val email: String?,
        private val count: Int?,
        private val logo: String?
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // The speaker is created with num as its primary key; the calls below set only the
            // fields that were passed.
            val item = realm.createObject(Speaker2::class.java, num)
            if (confirmed != null) item.writeConfirmed(confirmed)
            if (email != null) item.writeEmail(email)
            if (count != null) item.writeCount(count)
            if (logo != null) item.writeLogo(logo)
        }
    }

    private class UpdatePageTransaction(
        private val docId: String,
        private val oldDate: String
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.where(Attendee::class.java).equalTo("docId", docId)
        }
    }
}
