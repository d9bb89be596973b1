/*
 * Reports whether the device is online through one lazily created instance wrapping the system
 * ConnectivityManager.
 */
package com.drareren.fenvebex.ctad2019.preferences

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHelper private constructor(
        context: Context,
        //Variable connectivityManager
        private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {

    val isOnline: Boolean
        get() {
            val networkInfo = connectivityManager.activeNetworkInfo
            // No active network yields false; a network that is still connecting already counts as
            // online.
            return networkInfo?.isConnectedOrConnecting ?: false
        }


    companion object ConnectivityHelperFactory {

        @Volatile
        private var instance: ConnectivityHelper? = null

        fun get(context: Context): ConnectivityHelper {
            // The instance is rechecked under the lock so concurrent first calls build only one,
            // and later calls ignore their context.
            return instance ?: synchronized(this) {
                // Init instance
                instance ?: ConnectivityHelper(context).also { instance = it }
            }
        }
    }
}
