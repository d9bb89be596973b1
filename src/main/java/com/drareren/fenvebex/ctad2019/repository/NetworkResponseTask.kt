/*
 * Runs a Retrofit call synchronously on whatever thread executes this Runnable, reporting loading
 * first and then a success or error Resource to the optional callback.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.api.Resource
import retrofit2.Call
import retrofit2.Response

class NetworkResponseTask(private val callback: ((Resource<*>) -> Unit)?, private val call: Call<*>) : Runnable {
    override fun run() {
        callback?.invoke(Resource.FACTORY.loading(null))
        try {
            val response: Response<*> = call.execute()
            if (response.isSuccessful) {
                callback?.invoke(Resource.FACTORY.success(response.body()))
            } else {
                // A response outside the successful range reports its HTTP status message as the
                // error text.
                callback?.invoke(Resource.FACTORY.error(response.message(), null))
            }
        } catch (t: Throwable) {
            // Network failures and other throwables end here, and their message becomes the error
            // text.
            callback?.invoke(Resource.FACTORY.error(t.message, null))
        }
    }
}
