// Stand-in for the Airship push SDK, which no registry serves: takes Airship off with the
// autopilot class that the manifest's meta-data names.
package com.urbanairship

import android.content.Context
import android.content.pm.PackageManager

abstract class Autopilot {

    open fun onAirshipReady(airship: UAirship) {}

    abstract fun createAirshipConfigOptions(context: Context): AirshipConfigOptions

    companion object {
        private const val AUTOPILOT_META_DATA = "com.urbanairship.autopilot"

        @JvmStatic
        @Synchronized
        fun automaticTakeOff(context: Context) {
            val app = context.applicationContext
            if (UAirship.isFlyingFor(app)) return
            val name = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(AUTOPILOT_META_DATA) ?: return
            val autopilot = Class.forName(name, true, Autopilot::class.java.classLoader)
                .getDeclaredConstructor().newInstance() as Autopilot
            UAirship.takeOff(app, autopilot.createAirshipConfigOptions(app), autopilot::onAirshipReady)
        }
    }
}
