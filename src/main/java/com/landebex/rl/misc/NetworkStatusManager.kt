/*
 * Tracks whether the device has an internet-capable network: the constructor seeds the shared
 * isOnline flag from the active network, then hands itself to ReachAbility, which reports changes
 * through send. Callers set onlineCallback and pair registerCallback with unregisterCallback.
 */
package com.landebex.rl.misc

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkStatusManager(context: Context): NetworkEvent {

    private val connectivityManager: ConnectivityManager
    var onlineCallback: (() -> Unit)? = null
    private var reachAbility: NetworkConnectionLifecycle? = null

    companion object {
        /**
         * Lives in the companion, so every instance reads and writes the same flag.
         */
        var isOnline = false
    }


    init {
        // Must be assigned before getInitialConnectionStatus runs, because that method reads it.
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isOnline = getInitialConnectionStatus()
        reachAbility = ReachAbility(connectivityManager, this)
    }

    override fun send(hasConnection: Boolean) {
        isOnline = hasConnection
        // Only a report of being connected fires the callback; losing the connection just clears
        // the flag.
        if (hasConnection) {
            onlineCallback?.invoke()
        }
    }

    private fun getInitialConnectionStatus(): Boolean {
        val network = connectivityManager.activeNetwork
        val connections = connectivityManager.getNetworkCapabilities(network)
        return connections?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    fun registerCallback() {
        reachAbility?.register()
    }

    fun unregisterCallback() {
       reachAbility?.unregister()
    }
}
