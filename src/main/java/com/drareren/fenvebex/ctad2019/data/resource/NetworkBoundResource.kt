/*
 * Reads cached data from Realm, reports it as loading, and fetches and stores fresh data when
 * shouldFetch agrees. All of this starts in the constructor. The network call runs on the network
 * executor, the save runs in an async Realm transaction, and every later result goes through the
 * main-thread executor.
 */
package com.drareren.fenvebex.ctad2019.data.resource;

import com.drareren.fenvebex.ctad2019.repository.AppExecutors;
import com.drareren.fenvebex.ctad2019.api.Resource;

import io.realm.Realm;

import retrofit2.Call;

abstract class NetworkBoundResource<RequestType, ResponseType>(
    executors: AppExecutors,
    callback: ((Resource<RequestType>) -> Unit)?
) {

    init {
        Realm.getDefaultInstance().run {
            // The loading callback fires synchronously on the constructing thread, before any
            // later result.
            val cached = loadFromDb(this)
            callback?.invoke(Resource.FACTORY.loading(cached))
            // When no fetch is needed, the cached data is reported as success and no call is
            // built.
            if (shouldFetch(cached)) {
                // The call is built on the constructing thread but executed only on the network
                // executor.
                val call = createCall()
                executors.networkIO.execute {
                    try {
                        val response = call.execute()
                        if (response.isSuccessful) {
                            executors.mainThread.execute {
                                val body = response.body()
                                // saveCallResult runs on Realm's background transaction thread
                                // with that thread's instance; on success the data is reloaded
                                // through a new default instance.
                                Realm.getDefaultInstance().executeTransactionAsync(Realm.Transaction {
                                    saveCallResult(body, it)
                                }, Realm.Transaction.OnSuccess {
                                    callback?.invoke(
                                        Resource.FACTORY.success(
                                            loadFromDb(
                                                Realm.getDefaultInstance()
                                            )
                                        )
                                    )
                                })
                            }
                        } else {
                            // A non-2xx response or a thrown exception reports an error with its
                            // message, carrying the original cached data.
                            executors.mainThread.execute {
                                callback?.invoke(
                                    Resource.FACTORY.error(response.message(), cached)
                                )
                            }
                        }
                    } catch (exception: Exception) {
                        executors.mainThread.execute {
                            callback?.invoke(
                                Resource.FACTORY.error(exception.message, cached)
                            )
                        }
                    }
                }
            } else {
                executors.mainThread.execute {
                    callback?.invoke(Resource.FACTORY.success(cached))
                }
            }
        }

    }

    protected abstract fun saveCallResult(item: ResponseType?, realm: Realm)

    protected abstract fun shouldFetch(data: RequestType?): Boolean

    protected abstract fun loadFromDb(realm: Realm): RequestType?

    protected abstract fun createCall(): Call<ResponseType>
}
