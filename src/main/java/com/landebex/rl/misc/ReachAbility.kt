/*
 * A connectivity callback that turns gaining and losing the default network into
 * NetworkEvent.send(true) and send(false). Call register before unregister.
 */
package com.landebex.rl.misc

import android.net.ConnectivityManager
import android.net.Network

interface NetworkEvent {
    fun send(hasConnection: Boolean)
}

interface NetworkConnectionLifecycle {
    fun register()
    fun unregister()
}

/**
 * Reports the default network coming and going to the NetworkEvent.
 */
class ReachAbility(
    private val connectivityManager: ConnectivityManager,
    private val networkEvent: NetworkEvent
) : ConnectivityManager.NetworkCallback(), NetworkConnectionLifecycle {

    /**
     * Runs on ConnectivityManager's own thread, not the main thread.
     */
    override fun onAvailable(network: Network) {
        networkEvent.send(true)
    }

    override fun onLost(network: Network) {
        networkEvent.send(false)
    }

    override fun register() {
        connectivityManager.registerDefaultNetworkCallback(this)
    }

    /**
     * Unregistering a callback that was never registered throws IllegalArgumentException.
     */
    override fun unregister() {
        connectivityManager.unregisterNetworkCallback(this)
    }
}
