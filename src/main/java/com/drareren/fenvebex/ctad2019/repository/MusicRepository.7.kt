package com.drareren.fenvebex.ctad2019.repository

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.MyVisitsResponse
import com.drareren.fenvebex.ctad2019.api.model.SessionsResponse
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse
import com.drareren.fenvebex.ctad2019.data.resource.RefreshCheckedResource
import com.drareren.fenvebex.ctad2019.model.CodeLabel
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Session2
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.model.Tag
import com.drareren.fenvebex.ctad2019.model.Choice
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmList
import retrofit2.Call

class MusicRepository(private val pref: PreferenceStore, private val api: ApiService, private val executors: AppExecutors){

    fun fetchSpeakers(callback: (Resource<List<Speaker2>>) -> Unit) {
        object : RefreshCheckedResource<UpdateRefResponse, List<Speaker2>, List<Speaker2>>(executors, callback) {

            override fun createRefCall(): Call<UpdateRefResponse> {
                return api.loadMainData(getMobileHash())
            }

            override fun createCall(): Call<List<Speaker2>> {
                return api.loadFaculties(getMobileHash())
            }

            override fun loadFromDb(realm: Realm): List<Speaker2> {
                val query : RealmQuery<Speaker2> =realm.where(Speaker2::class.java)
                persist(query)
                return query.findAll()
            }

            override fun saveCallResult(speakers: List<Speaker2>?, realm: Realm, h: UpdateRefResponse?) {
                sortSpeakers(speakers, realm)
                applyToPairs(speakers, realm)
                // The faculty reference is stored last, after the speakers are written.
                pref.updatePrefs(faculties = h?.faculties)
            }

            override fun shouldFetch(items: List<Speaker2>?, h: UpdateRefResponse?): Boolean {
                // Refetches when the stored faculty reference differs from the server's value, or
                // when the server value is absent, or when nothing is cached yet.
                return !Validator.isEqualNonNull(pref.get<String>(PreferenceStore.RefField.FACULTY), h?.faculties)
                        || isEmptyList(items)
            }
        }
    }



    fun getArtistResults(): RealmResults<Session2>{
        // This Realm instance is never closed here; the results stay live only while it remains
        // open.
        val realm = Realm.getDefaultInstance()
        return realm.where(Session2::class.java).findAll()
    }

    fun runAsync(async: () -> Unit) {
        executors.diskIO().execute(async)
    }

    fun fetchMyVisits(callback: (Resource<MyVisitsResponse>) -> Unit) {
        val hash = getMobileHash()
        // An absent or empty mobile hash is reported as an error without any network call, which
        // makes the hash!! below non-null.
        if (getMobileHash().isNullOrEmpty()) {
             callback(Resource.error("Empty",null))
        } else {
            executeCall(api.loadMyVisits(hash!!),callback)
        }

    }

    fun fetchSessionsByName(title:String) {
        executeCall(api.sendTitle(FirebaseInstanceId.getInstance().token,title))
    }

    fun installDevice(token:String?){
        Log.i("Marisol","installDevice token: $token")
                    executeCall(api.installDevice(token))
    }

    fun fetchSessions(callback: (Resource<List<Session>>) -> Unit) {
        object : RefreshCheckedResource<UpdateRefResponse, List<Session>, SessionsResponse>(executors, callback) {
            override fun createRefCall(): Call<UpdateRefResponse> {
                return api.loadMainData(getMobileHash())
            }

            override fun createCall(): Call<SessionsResponse> {
                return api.loadSessions(getMobileHash())
            }

            override fun loadFromDb(realm: Realm): MutableList<Session> {
                val query = realm.where(Session::class.java)
                filterSessions(query)
                return query.findAll()
            }

            override fun saveCallResult(data: SessionsResponse?, realm: Realm, h: UpdateRefResponse?) {

                    // When data or its session list is null, mList is null and the steps below
                    // receive null.
                    val mList = data?.sessions?.map {
                        // The track is matched on the session's roomId, not on a track id; a
                        // session with no match gets a null localTrack.
                        val foundTrack = data?.tracks?.firstOrNull { t -> t.id == it.roomId }
                        it.localTrack = foundTrack

                        val nTagList = RealmList<CodeLabel>()
                        // Resolve each tag against its full definition, keeping it unchanged when none matches
                        val ncLabel = it.tags?.map {
                            // A tag is resolved when a tag definition's code equals the session
                            // tag's id; the new CodeLabel keeps the original id and takes the
                            // definition's id and label.
                            val toDefinition = data?.tags?.firstOrNull { t -> t.code == it.id }

                            if(toDefinition != null)
                                CodeLabel(it.id, toDefinition.id, toDefinition.label)
                            else
                                it
                        } ?: emptyList()

                        // Add the resolved tags to the new tag list
                        nTagList.addAll(ncLabel)

                        it.setTagsList(nTagList)

                        it
                    }

                // Sessions are sorted before they are stored, and the sessions reference is saved
                // only after tracks and tags are written, so a failed write leaves the old
                // reference and forces a refetch.
                sortInterventions(mList, realm)
                applyToPairs(mList, realm)
                applyToPairs(data?.tracks, realm)
                applyToPairs(data?.tags, realm)
                pref.updatePrefs(sessions = h?.sessions)
            }

            override fun shouldFetch(list: List<Session>?, h: UpdateRefResponse?): Boolean {
                val isUpToDate = Validator.isEqualNonNull(pref.get<String>(PreferenceStore.RefField.SESSIONS), h?.sessions)
                // An empty or missing cache forces a fetch even when the stored sessions reference
                // matches the server.
                return (null == list || list.isEmpty()) || !isUpToDate
            }
        }
    }

    fun getLabels(): RealmResults<Tag> {
        val realm = Realm.getDefaultInstance()
        val query: RealmQuery<Tag> =realm.where(Tag::class.java)
        query.sort("label")
        return query.findAll()    }

    fun getChoices(): RealmResults<Choice> {
        val realm = Realm.getDefaultInstance()
        val query: RealmQuery<Choice> =realm.where(Choice::class.java)
        query.sort("label")
        return query.findAll()    }

    fun searchAll(keyword: String): List<Presentation> {
        // Abstracts come first, followed by faculties and then sessions; a null result from any
        // search adds nothing.
        val results = searchAbstracts(keyword)?.toMutableList() ?: ArrayList<Presentation>()
        results.addAll(searchFaculties(keyword, false)?.toList() ?: emptyList())
        results.addAll(searchSessions(keyword, false)?.toList() ?: emptyList())
        return results
    }

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads reading it outside
         * the synchronized block.
         */
        @Volatile
        private var instance: MusicRepository? = null

        fun getInstance(pref: PreferenceStore, musicZeppelinApi: ApiService,
                        executors: AppExecutors
        ): MusicRepository {
            var b: MusicRepository?
            b = instance
            // Double-checked locking: the unsynchronized read skips the lock once an instance
            // exists, and the second read inside the lock stops two threads that both saw null
            // from each creating a repository.
            if (b == null) {
                synchronized(this) {
                    b = instance
                    if (b == null) {
                        b =
                                MusicRepository(pref, musicZeppelinApi,executors)
                        instance = b
                    }
                }
            }
            // b is non-null here on every path, since it is assigned either from a non-null
            // instance or from a new repository.
            return b!!
        }
    }
}
