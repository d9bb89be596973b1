package com.drareren.fenvebex.ctad2019.repository

import android.content.SharedPreferences
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import io.realm.Realm
import io.realm.RealmModel
import retrofit2.Call
import java.util.HashMap

class MusicRepository(private val pref: PreferenceStore,
                      private val api: ApiService, val executors: AppExecutors) {

  //region @Repository

  companion object {

    /**
     * Volatile so the double-checked lock below sees a fully built instance.
     */
    @Volatile private var instance : MusicRepository? = null

    fun getInstance(pref: PreferenceStore,
                    musicZeppelinApi: ApiService,
                    executors: AppExecutors
    ): MusicRepository = instance
        ?: synchronized(this) {

          // Checked again under the lock so two threads cannot both create an instance.
          instance
          ?: MusicRepository(pref, musicZeppelinApi, executors)
                  .also { instance = it }
        }
  }

  //endregion

  //region @RealmOperations

  private fun queryEntries(realm: Realm) =
      realm.where(Presentation::class.java).findAll()

  //endregion

  //region @Filters

  // Values of the filters named [s1]; null when there are none, else whether [s2] is among them.
  private fun containsIn(s1: String, s2: String, list: MutableList<SearchView.Filter>?): Boolean? =
      list?.asSequence()?.filter { it.name == s1 }?.map { it.value }?.toList()?.takeIf { it.isNotEmpty() }?.contains(s2)

  //endregion

  private fun syncPreference(flag: Boolean, key: String?, value: String?, favorite: Boolean?,
                             callback: (() -> Unit)?) {

    val field: PreferenceStore.BaseField = PreferenceStore.UserField.SIGNHASH
    // Only one branch can match, since field is always UserField.SIGNHASH; the else throws for any
    // other BaseField.
    val sharedPreferences: SharedPreferences = when (field) {
      is PreferenceStore.AppField -> pref.getAppPrefs()
      is PreferenceStore.UserField -> pref.getUserPrefs()
      is PreferenceStore.DeviceField -> pref.getDevicePrefs()
      else -> throw IllegalArgumentException("Must choice BaseField class")
    }
    val signHash: String? = sharedPreferences.getString(field.get(), null)

    // Without a sign hash the bookmark is only saved locally.
    if (signHash == null || signHash.isEmpty()) {
      saveBookmark(key, value, favorite, false, callback = callback)
      return
    }

    // A null favorite is treated as an unfavorite request.
    val bool = favorite ?: false
    val map = HashMap<String, String>()
    if (bool) {
      // Throws if key or value is null once a sign hash exists; the local-only path accepts nulls.
      map[key!!] = value!!
      executeRequest(api.favorite(map, signHash)) { resource ->
        when {
          // A successful request saves the bookmark as synced only when flag is set; with flag
          // false nothing is saved, and the LOADING callback is ignored.
          resource.status == ResourceStatus.SUCCESS && flag -> {
            saveBookmark(key, value, favorite, true, callback = callback)
          }
          // On network or HTTP failure the bookmark is still kept locally, marked unsynced.
          resource.status == ResourceStatus.ERROR -> {
            saveBookmark(key, value, favorite, false, callback = callback)
          }
        }
      }
    } else {
      map[key!!] = value!!
      executeRequest(api.unFavorite(map, signHash)) { resource ->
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
    // A null item is a no-op.
    if (item == null) return
    realm.c(item)
  }

  private fun <T : RealmModel> persistAll(list: List<T>?, realm: Realm) {
    // A null list is a no-op.
    if (list == null) return
    realm.a(list)
  }

  // For each element of this list, hands it and the first element of [l] matched by [c1] to [c2].
  private fun <T> List<T>?.forEachMatch(
    l: List<T>?,
    c1: (T?, T?) -> Boolean,
    c2: (T?, T?) -> Unit
  ): List<T>? = this?.onEach { _1st -> l?.firstOrNull { _2nd -> c1.invoke(_1st, _2nd) }?.let { _2nd ->
    c2.invoke(_1st, _2nd)
  }}

  //endregion

  //region @Threads

  private fun <ResponseType> Call<ResponseType>.runAsync(callback: ((Resource<ResponseType?>) -> Unit)? = null) {
    // Callers get LOADING synchronously on the calling thread before the request is queued.
    callback?.invoke(Resource.loading(null))
    executors.networkIO().execute {
      try {
        // Blocking call, so it runs on the network executor; results are posted back to the main
        // thread.
        val response = this.execute()
        executors.mainThread().execute {
          // A non-2xx response becomes an error with the HTTP message and no body.
          callback?.invoke(if (response.isSuccessful) Resource.success(response.body()) else Resource.error(response.message(), null))
        }
      } catch (throwable: Throwable) {
        executors.mainThread().execute {
          callback?.invoke(Resource.error(throwable.message, null))
        }
      }
    }
  }

  //endregion
}
