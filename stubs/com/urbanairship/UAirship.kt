// Stand-in for the Airship push SDK, which no registry serves: push settings, channel and named
// user kept in memory; nothing reaches Airship's servers.
package com.urbanairship

import android.app.Application
import android.content.Context

class UAirship private constructor(private val application: Context, val airshipConfigOptions: AirshipConfigOptions) {
    val pushManager = PushManager()
    val channel = AirshipChannel()
    val namedUser = NamedUser()

    @Volatile
    private var dataCollectionEnabled = false

    fun setDataCollectionEnabled(enabled: Boolean) {
        dataCollectionEnabled = enabled
    }

    fun isDataCollectionEnabled() = dataCollectionEnabled

    companion object {
        @Volatile
        private var instance: UAirship? = null

        internal fun isFlyingFor(context: Context) = instance?.application === context.applicationContext

        /** Takes off once per application (Robolectric makes a new one for each test). */
        @JvmStatic
        @Synchronized
        fun takeOff(context: Context, options: AirshipConfigOptions, onReady: ((UAirship) -> Unit)? = null) {
            if (isFlyingFor(context)) return
            val airship = UAirship(context.applicationContext, options)
            instance = airship
            onReady?.invoke(airship)
        }

        /** Takes off through the manifest's autopilot if the init provider has not done so. */
        @JvmStatic
        fun shared(): UAirship {
            val app = currentApplication()
            if (!isFlyingFor(app)) Autopilot.automaticTakeOff(app)
            return instance?.takeIf { isFlyingFor(app) } ?: throw IllegalStateException("Airship has not taken off")
        }

        private fun currentApplication() =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
                ?: throw IllegalStateException("No application yet")
    }
}

class PushManager internal constructor() {
    @Volatile
    var userNotificationsEnabled = false

    @Volatile
    var isPushEnabled = false
}

class NamedUser internal constructor() {
    @Volatile
    var id: String? = null
}
