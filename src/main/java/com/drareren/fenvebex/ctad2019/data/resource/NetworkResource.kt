/*
 * Always fetches from the network, with no shouldFetch check. The whole sequence runs on the async
 * network executor: read the cache, report loading, call, save synchronously, reload and report
 * success. Every callback therefore fires on that background thread, not on the main thread.
 */
package com.drareren.fenvebex.ctad2019.data.resource;

import com.drareren.fenvebex.ctad2019.repository.AppExecutors;
import com.drareren.fenvebex.ctad2019.api.Resource;

import io.realm.Realm;

import retrofit2.Call;

abstract class NetworkResource<RequestType, ResponseType>(
    executors: AppExecutors,
    callback: ((Resource<RequestType>) -> Unit)?
) {

    init {
        executors.asyncNetworkIO.execute {
            val realm = Realm.getDefaultInstance()
            val cached = loadFromDb(realm)
            callback?.invoke(Resource.FACTORY.loading(cached))
            val call = createCall()
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    val body = response.body()
                    // The write is a synchronous transaction on the same Realm, so the reload
                    // below sees it at once.
                    realm.beginTransaction()
                    saveCallResult(body, realm)
                    realm.commitTransaction()
                    callback?.invoke(Resource.FACTORY.success(loadFromDb(realm)))
                } else {
                    callback?.invoke(Resource.FACTORY.error(response.message(), cached))
                }
            } catch (exception: Exception) {
                callback?.invoke(Resource.FACTORY.error(exception.message, cached))
            } finally {
                // The Realm opened on this thread is closed on every path: success, error or
                // exception.
                realm.close()
            }
        }

    }

    protected abstract fun saveCallResult(item: ResponseType?, realm: Realm)

    protected abstract fun loadFromDb(realm: Realm): RequestType?

    protected abstract fun createCall(): Call<ResponseType>
}
