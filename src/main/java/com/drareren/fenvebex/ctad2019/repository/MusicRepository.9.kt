package com.drareren.fenvebex.ctad2019.repository

import android.content.SharedPreferences
import android.util.Log
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.BaseField
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.SplashPrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UpdatePrefKey
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.AbstractListResponse
import com.drareren.fenvebex.ctad2019.api.model.SessionsResponse
import com.drareren.fenvebex.ctad2019.api.model.SplashRefResponse
import com.drareren.fenvebex.ctad2019.repository.db.model.Abstract
import com.drareren.fenvebex.ctad2019.repository.db.model.Faculty
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Session2
import com.drareren.fenvebex.ctad2019.model.SessionChairman
import com.drareren.fenvebex.ctad2019.repository.db.model.Speaker
import com.drareren.fenvebex.ctad2019.data.resource.NetworkResource
import io.realm.Realm
import io.realm.RealmList

class MusicRepository(
    private val preferences: PreferenceStore,
    private val api: ApiService,
    private val executors: AppExecutors){

    fun fetchSignHash(callback: (Resource<SplashRefResponse>) -> Unit){
        val key: BaseField = UserPrefKey.SIGNHASH
        // The when picks the preferences file from the key's type; with SIGNHASH fixed as a
        // UserPrefKey, the user preferences are read and the else branch is not reached.
        val prefs: SharedPreferences = when(key){
            is UpdatePrefKey ->preferences.getUpdatePrefs()
            is UserPrefKey ->preferences.getUserPrefs()
            is SplashPrefKey ->preferences.getSplashPrefs()
            else -> throw IllegalArgumentException("Must choice BaseField class")
        }
        // hash is null when nothing is stored under the key, and that null is passed on to
        // loadSplashRef unchanged.
        val hash = prefs.getString(key.get(),null)
        fetchFromNetwork(api.loadSplashRef(hash),callback)
    }

	fun fetchAbstractItems(callback: (Resource<List<Abstract>>) -> Unit) {
		object: NetworkResource<List<Abstract>,AbstractListResponse>(executors,callback) {
			override fun createCall() = api.loadAbstracts(getMobileHash())

            override fun loadFromDb(realm: Realm): List<Abstract> {
                return realm.where(Abstract::class.java).findAll()
            }

            override fun saveCallResult(resultType: AbstractListResponse?, realm: Realm) {
                val items = resultType?.list
                // Categories, types and themes are stored before the abstracts themselves.
                persistList(resultType?.categories, realm)
                persistList(resultType?.types, realm)
                persistList(resultType?.themes, realm)
                // syncAbstracts runs on the incoming items before they are persisted, so it sees
                // the stored Abstract rows as they were before this save.
                syncAbstracts(items, realm)
                persistList(items, realm)
            }
        }
	}

    fun fetchArtists(callback: (Resource<List<Speaker>>) -> Unit) {
        object: NetworkResource<List<Speaker>,List<Speaker>>(executors,callback){
            override fun createCall() = api.searchSpeakers(getMobileHash())

            override fun loadFromDb(realm: Realm): List<Speaker> {
                val realmList = realm.where(Speaker::class.java)
                applyFilter(realmList)
                return realmList.findAll()
            }

            override fun saveCallResult(resultType: List<Speaker>?, realm: Realm) {
                // syncFaculties is given the new speakers before persistList writes them, so it
                // still compares against the old stored rows.
                syncFaculties(resultType, realm)
                persistList(resultType, realm)
            }
        }
    }

    fun fetchAlbums(callback: (Resource<List<Faculty>>) -> Unit) {
        object: NetworkResource<List<Faculty>,List<Faculty>>(executors,callback){
            override fun createCall() = api.loadFaculties(getMobileHash())

            override fun loadFromDb(realm: Realm): List<Faculty>{
                val speakers = realm.where(Faculty::class.java).apply { sortSpeakers(this) }
                return speakers.findAll()
            }

            override fun saveCallResult(resultType: List<Faculty>?, realm: Realm) {
                // As with speakers, syncFacultyList sees the previous Faculty rows because it runs
                // ahead of persistList.
                syncFacultyList(resultType, realm)
                persistList(resultType, realm)
            }
        }
    }

    fun fetchGenres(callback: (Resource<List<Presentation>>) -> Unit) {
        object: NetworkResource<List<Presentation>,List<Presentation>>(executors,callback){
            override fun createCall() = api.loadAbstractsList(getMobileHash())

            override fun loadFromDb(realm: Realm): List<Presentation> {
                return realm.where(Presentation::class.java).findAll()
            }

            override fun saveCallResult(resultType: List<Presentation>?, realm: Realm) {
                persistList(resultType, realm)
            }
        }
    }

    fun fetchPlaylists(callback: (Resource<List<Session>>) -> Unit) {
        object: NetworkResource<List<Session>,SessionsResponse>(executors, callback){
            override fun createCall() = run {
                val mobileHash = getMobileHash()
                // Only whether a hash exists is logged, never the hash itself.
                Log.d("Tobin", "mobileHash present: ${!mobileHash.isNullOrEmpty()}")
                api.loadSessions(mobileHash)
            }

            override fun loadFromDb(realm: Realm): List<Session> {
                val sessions = realm.where(Session::class.java).apply { sortSessions(this) }
                return sessions.findAll()
            }

            override fun saveCallResult(resultType: SessionsResponse?, realm: Realm) {
                // Attach each session's room and fill its chairmen with the matching chairman details
                val items = resultType?.sessions?.map { session ->
                    session.room = resultType.rooms?.firstOrNull { it.id == session.roomId }
                    // A new RealmList is built rather than mutating session.chairmen in place, so
                    // the list being mapped over is not changed while it is read.
                    val chairmen = RealmList<SessionChairman>()
                    chairmen.addAll(session.chairmen?.map { chairman ->
                        val details = resultType.chairmen?.firstOrNull { it.id == chairman.id }
                        if (details != null) {
                            SessionChairman(chairman.id, details.firstName, details.lastName)
                        } else {
                            // A chairman with no matching entry in resultType.chairmen is kept as
                            // received instead of being dropped, so the count of chairmen per
                            // session never shrinks here.
                            chairman
                        }
                    } ?: emptyList())
                    session.chairmen = chairmen
                    session
                }
                // Clearing every stored Session before persisting means sessions absent from this
                // response do not survive; this runs before syncSessions and persistList so the
                // fresh list is not wiped.
                realm.delete(Session::class.java)
                syncSessions(items, realm)
                persistList(items, realm)
                persistList(resultType?.rooms, realm)
                persistList(resultType?.chairmen, realm)
            }
        }
    }

    fun fetchTracks(callback: (Resource<Session2>) -> Unit) {
        object: NetworkResource<Session2,Session2>(executors,callback){
            override fun loadFromDb(realm: Realm) =
                realm.where(Session2::class.java).findFirst()

            override fun createCall() = api.loadInterventions(getMobileHash())

            override fun saveCallResult(resultType: Session2?, realm: Realm) {
                persistObject(resultType, realm)
            }
        }
    }

    companion object {
        @Volatile private var instance: MusicRepository? = null

        /**
         * Arguments are only used on the first call; later calls return the existing instance and
         * ignore whatever is passed.
         */
        fun getInstance(
                pref: PreferenceStore,
                musicZeppelinApi: ApiService,
                executors: AppExecutors)
                : MusicRepository {
            // Double-checked locking: the unsynchronized read skips the lock once built, and the
            // second check inside synchronized stops two threads from each creating a repository.
            // @Volatile makes the assigned instance visible to other threads.
            return instance ?: synchronized(this){
                instance ?: MusicRepository(
                        pref,
                        musicZeppelinApi,
                        executors).also { instance = it }            }
        }
    }
}
