/*
 * After a write transaction succeeds, reloads the session whose id matches num and hands it to the
 * callback if found, then passes the favorite, summary, count and email values to the repository's
 * updateSettings under the group "session".
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.model.Session
import io.realm.Realm

internal class LoadSessionCallback(
    private val realm: Realm,
    private val repository: MusicRepository,
    private val num: String?,
    private val favorite: Boolean?,
    private val summary: String?,
    private val count: Int?,
    private val email: String?,
    private val callback:
    ((Session) -> Unit)?
) :
    Realm.Transaction.OnSuccess {
    override fun onSuccess() {
        // With no callback nothing happens at all, not even the repository update.
        callback?.let { callback ->
            val realmQuery = realm.where(Session::class.java)
            realmQuery.equalTo("id", num)
            val realmModel = realmQuery.findFirst()
            // A missing session skips only the callback; the update below still runs.
            realmModel?.let { callback(it) }
            // b is false, so the flag request carries a single value; the change is still sent to the server.
            repository.updateSettings(
                b = false,
                group = "session",
                key = num,
                bool = favorite,
                subject = summary,
                count = count,
                playlistAbst = email
            )
        }
    }
}
