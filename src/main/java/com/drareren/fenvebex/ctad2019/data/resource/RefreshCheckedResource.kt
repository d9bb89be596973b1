/*
 * Decides whether to refetch by first asking the server for a small reference response and
 * comparing it with the cached data. The cache is read and reported as loading on the constructing
 * thread. Both calls then run one after the other on the network executor, and the data save and
 * every later result are sent through the main-thread executor.
 */
package com.drareren.fenvebex.ctad2019.data.resource;

import com.drareren.fenvebex.ctad2019.repository.AppExecutors;
import com.drareren.fenvebex.ctad2019.api.Resource;

import io.realm.Realm;

import retrofit2.Call;

abstract class RefreshCheckedResource<UpdateRef, RequestType, ResponseType>(
    executors: AppExecutors,
    callback: ((Resource<RequestType>) -> Unit)?
) {

    init {
        // This Realm is reused later on the main-thread executor, so construction is expected on
        // that thread, since Realm instances are thread-confined.
        val realm = Realm.getDefaultInstance()
        val cached = loadFromDb(realm)
        callback?.invoke(Resource.FACTORY.loading(cached))
        executors.networkIO.execute {
            try {
                val refreshResponse = createRefCall().execute()
                // The reference response is not checked for success; a failed one gives a null
                // body, which shouldFetch receives as update.
                if (shouldFetch(cached, refreshResponse.body())) {
                    val response = createCall().execute()
                    if (response.isSuccessful) {
                        executors.mainThread.execute {
                            val body = response.body()
                            realm.executeTransactionAsync(Realm.Transaction {
                                // The reference body is handed to saveCallResult together with the
                                // data body.
                                saveCallResult(body, it, refreshResponse.body())
                            }, Realm.Transaction.OnSuccess {
                                callback?.invoke(Resource.FACTORY.success(loadFromDb(realm)))
                            })
                        }
                    } else {
                        executors.mainThread.execute {
                            callback?.invoke(
                                Resource.FACTORY.error(response.message(), cached)
                            )
                        }
                    }
                } else {
                    executors.mainThread.execute {
                        callback?.invoke(Resource.FACTORY.success(cached))
                    }
                }
            } catch (exception: Exception) {
                executors.mainThread.execute {
                    callback?.invoke(Resource.FACTORY.error(exception.message, cached))
                }
            }
        }
    }


    protected abstract fun shouldFetch(data: RequestType?, update: UpdateRef?): Boolean

    protected abstract fun loadFromDb(realm: Realm): RequestType?

    protected abstract fun createCall(): Call<ResponseType>

    protected abstract fun createRefCall(): Call<UpdateRef>

    protected abstract fun saveCallResult(item: ResponseType?, realm: Realm, updateRef: UpdateRef?)
}
