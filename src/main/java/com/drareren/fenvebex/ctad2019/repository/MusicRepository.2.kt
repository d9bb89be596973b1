package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import com.drareren.fenvebex.ctad2019.api.ApiService
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import io.realm.Realm
import io.realm.RealmResults

class MusicRepository(
        private val pref: PreferenceStore,
        private val musicZeppelinApi: ApiService,
        private val executors: AppExecutors
) {

    companion object Factory {
        @Volatile
        private var instance: MusicRepository? = null

        fun getInstance(
                pref: PreferenceStore,
                musicZeppelinApi: ApiService,
                executors: AppExecutors
        ): MusicRepository {
            // Double-checked locking: the fast path reads the volatile field without locking, and
            // the second check inside synchronized keeps two threads from each building an
            // instance. Arguments passed after the first call are ignored.
            return instance ?: synchronized(this) {
                instance ?: MusicRepository(pref, musicZeppelinApi, executors).also {
                    instance = it
                }
            }
        }
    }

    // Without a sign hash the change is only stored locally as not synced.
    private fun sendSignedRequest(persist: Boolean, key: String?, value: String?, rating: Int?, comment: String?, onComplete: () -> Unit) {
        // An absent or empty sign hash means the change cannot be sent, so it is only stored
        // locally with its synced flag false.
        val signHash = pref.get<String>(PreferenceStore.Type.SIGNHASH)
        if (signHash.isNullOrEmpty()) {
            saveUpdate(key, value, null, null, null, null, rating, comment, false, onComplete)
        } else {
            executeCall(musicZeppelinApi.sendFeedback(key, value, rating, comment, signHash)) {
                when {
                    // On success the change is stored as synced only when persist is true; any
                    // other status, such as loading, stores nothing and onComplete is not called.
                    it.status == ResourceStatus.SUCCESS && persist -> saveUpdate(
                            key,
                            value,
                            null,
                            null,
                            null,
                            null,
                            rating,
                            comment,
                            true,
                            onComplete
                    )
                    // A failed call still keeps the change, marked as not synced.
                    it.status == ResourceStatus.ERROR -> saveUpdate(
                            key,
                            value,
                            null,
                            null,
                            null,
                            null,
                            rating,
                            comment,
                            false,
                            onComplete
                    )
                    else -> {
                    }
                }
            }
        }
    }

    private fun sendSignedRequestWithMap(persist: Boolean, key: String?, value: String?, type: String?, onComplete: () -> Unit) {
        val signHash = pref.get<String>(PreferenceStore.Type.SIGNHASH)
        if (signHash.isNullOrEmpty()) {
            saveUpdate(key, value, null, null, type, false, null, null, null, onComplete)
        } else {
            val updateMap:HashMap<String,String> = hashMapOf()
            // The key and value are asserted non-null here, so a null key or value throws, but
            // only when a sign hash is present.
            updateMap[key!!] = value!!
            // A null type is sent as an empty string, while the local save keeps the original
            // type.
            executeCall(musicZeppelinApi.favorite(updateMap, type ?: "", signHash)) {
                when {
                    // As with feedback, only success with persist, or an error, stores the change
                    // and reaches onComplete.
                    it.status == ResourceStatus.SUCCESS && persist -> saveUpdate(
                        key,
                        value,
                        null,
                        null,
                        type,
                        true,
                        null,
                        null,
                        null,
                        onComplete
                    )
                    it.status == ResourceStatus.ERROR -> saveUpdate(
                        key,
                        value,
                        null,
                        null,
                        type,
                        false,
                        null,
                        null,
                        null,
                        onComplete
                    )
                    else -> {}
                }
            }
        }
    }

    // Labels without a value are skipped; one mismatch rejects the session,
    // and at least one checked label has to match.
    private fun matchesFilters(
            session: Session,
            filterLabels: List<String>,
            searchFilters: List<SearchView.Filter>?
    ): Boolean {
        // Stays null while every label is skipped, so a session with no usable filter values is
        // rejected at the end.
        var matches: Boolean? = null
        for (label in filterLabels) {
            // A label with no value, or with no chosen filter of its type, yields null and is
            // skipped rather than counted as a mismatch.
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
                    searchFilters?.asSequence()?.filter { it.type == label }?.mapNotNull { it.value }?.toList()
                            ?.takeIf { it.isNotEmpty() }?.let { tagIds ->
                        tagIds.intersect(tags.map { it.label?.removeDiacritics() }).isNotEmpty()
                    }
                }
                else -> null
            } ?: continue
            // The first checked label that fails rejects the session, so every checked label has
            // to match.
            if (matches == false) return false
        }
        return matches ?: false
    }

    private fun <T> T?.isNullValue() = this == null

    private fun matchesSearch(
            query: String,
            session: Session,
            filterLabels: List<String>
    ) = filterLabels.any {
        // An unknown label or a null field gives null, which the == true check below treats as no
        // match.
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
     * True for both null and empty, because a null receiver makes the comparison false != false.
     */
    private fun <T> List<T>?.isEmptyOrNull() = this?.isEmpty() != false

    private fun queryItems(realm: Realm): RealmResults<Exhibitor> = realm.where(Exhibitor::class.java).findAll()

    // Matches the given presentations against the stored ones and returns the same list.
    private fun sortByRealm(list: List<Presentation>, realm: Realm): List<Presentation> {
        // Fields are copied into the given presentations in place, so the caller's list is changed
        // and returned as-is; its order is not changed.
        list.forEachMatch(
            queryEntries(realm),
            Presentation::equalDate,
            Presentation::copySessionFields
        )
        return list
    }
}
