/*
 * Supplies the Airship SDK's startup configuration and, once the SDK is ready, turns on user
 * notifications, push and data collection. The SDK calls createAirshipConfigOptions during
 * take-off, and that builds production options from the key and secret read from
 * RemoteConfigManager. onAirshipReady then runs on the live UAirship instance.
 */
package com.landebex.rl.airship

import android.content.Context
import com.landebex.rl.R
import com.landebex.rl.misc.RemoteConfigManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship

class SpectateAutoPilot : Autopilot() {

    /**
     * Source of the production key and secret, read again each time the config options are built.
     */
    private val remoteConfigManager = RemoteConfigManager()

    companion object {
        const val MOCK_KEY_SECRET_DOESNT_EXIST = "MocKedDevMockedDevMock"
    }

    /**
     * Runs once the SDK has taken off with the options from createAirshipConfigOptions, and sets
     * the three push and data flags to true on every ready callback.
     */
    override fun onAirshipReady(airship: UAirship) {
        super.onAirshipReady(airship)
        airship.pushManager.userNotificationsEnabled = true
        airship.pushManager.isPushEnabled = true
        airship.setDataCollectionEnabled(true)

    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        return configureProdAirship()
    }

    private fun configureDevAirship(): AirshipConfigOptions {
        val devKey: String = remoteConfigManager.getDevAirshipKey()
        val devSecret: String = remoteConfigManager.getDevAirshipSecret()

        val updateKey = if (devKey != "" && devSecret != "")
            devKey
        else
            MOCK_KEY_SECRET_DOESNT_EXIST

        val updateSecret = if (devKey != "" && devSecret != "")
            devSecret
        else
            MOCK_KEY_SECRET_DOESNT_EXIST
        return AirshipConfigOptions.newBuilder()
            .setDevelopmentAppKey(updateKey).setDevelopmentAppSecret(updateSecret)
            .setInProduction(true)
            .setNotificationIcon(R.drawable.sport_app_icon)
            .setNotificationLargeIcon(R.drawable.sport_app_icon_large)
            .setUrlAllowListScopeOpenUrl(null)
            .build()
    }

    private fun configureProdAirship(): AirshipConfigOptions {

        val prodKey: String = remoteConfigManager.getProdAirshipKey()
        val prodSecret: String = remoteConfigManager.getProdAirshipSecret()

        // Key and secret are replaced together: if either one is empty, both become
        // MOCK_KEY_SECRET_DOESNT_EXIST, so a half-filled pair is never passed on. For example, key
        // "abc" with an empty secret yields the constant for both.
        val updateKey = if (prodKey != "" && prodSecret != "")
            prodKey
        else
            MOCK_KEY_SECRET_DOESNT_EXIST

        val updateSecret = if (prodKey != "" && prodSecret != "")
            prodSecret
        else
            MOCK_KEY_SECRET_DOESNT_EXIST

        // Only the production key pair is set and inProduction is true, so the SDK uses this pair,
        // and notification icons come from the app's drawables.
        return AirshipConfigOptions.newBuilder()
            .setProductionAppKey(updateKey)
            .setProductionAppSecret(updateSecret)
            .setInProduction(true)
            .setNotificationIcon(R.drawable.sport_app_icon)
            .setNotificationLargeIcon(R.drawable.sport_app_icon_large)
            .setUrlAllowListScopeOpenUrl(null)
            .build()
    }
}
