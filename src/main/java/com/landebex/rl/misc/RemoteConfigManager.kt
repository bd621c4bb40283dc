/*
 * Wraps Firebase Remote Config. Construction applies fetch settings and in-app defaults,
 * fetchAndActivate pulls and activates server values, and the getters read named flags and strings
 * from whatever is currently active. getConfig snapshots every active value as a boolean for
 * getRemoteMapValues, so values activated later are not reflected until it runs again.
 */
package com.landebex.rl.misc

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.landebex.rl.R

class RemoteConfigManager {

    private var remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    init {
        val configSettings = remoteConfigSettings {
            // Fetches requested within an hour of the last successful one are served from cache
            // rather than the server.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Keys absent from both the server and these defaults read as false or an empty string.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchAndActivate(onCompleteListener: (task: Task<Boolean>) -> Unit) {
        // The listener receives the task whether it succeeded or failed, so the caller must check
        // the task's outcome itself.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onCompleteListener(task)
        }
    }

    fun isBiometricsEnabled(): Boolean {
        return remoteConfig[ENABLE_BIOMETRICS].asBoolean()
    }

    fun isCasinoInSportEnabled(): Boolean {
        return remoteConfig[ENABLE_CASINO_IN_SPORT].asBoolean()
    }

    fun isCasinoInSportByStateEnabled(selectedState: String?): Boolean {
        // The key is the prefix plus the state, so state NJ gives enable_casino_in_sport_NJ; a
        // null state becomes the literal text null in the key.
        return remoteConfig["$ENABLE_CASINO_IN_SPORT_BY_STATE$selectedState"].asBoolean()
    }

    fun getNativeUXVersion(): String {
        return remoteConfig[NATIVE_UX_VERSION].asString()
    }

    fun getDevAirshipKey(): String {
        return remoteConfig[DEV_APP_AIRSHIP_KEY].asString()
    }

    fun getDevAirshipSecret(): String {
        return remoteConfig[DEV_APP_AIRSHIP_SECRET].asString()
    }

    fun getProdAirshipKey(): String {
        return remoteConfig[PROD_APP_AIRSHIP_KEY].asString()
    }

    fun getProdAirshipSecret(): String {
        return remoteConfig[PROD_APP_AIRSHIP_SECRET].asString()
    }

    fun getAppsFlyerKey(): String {
        return remoteConfig[APPSFLYER_KEY].asString()
    }

    /** Key of the biometrics flag in getRemoteMapValues. */
    val BIOMETRIC = ENABLE_BIOMETRICS

    private var remoteMapValues: Map<String, Boolean>? = null

    /**
     * Reads every active value as a boolean flag; getRemoteMapValues is null until this runs.
     */
    fun getConfig() {
        // toBoolean is true only for the text true, ignoring case, so any other string or number
        // maps to false.
        remoteMapValues = remoteConfig.all.mapValues { it.value.asString().toBoolean() }
    }

    fun getRemoteMapValues() = remoteMapValues

    companion object {
        private const val ENABLE_BIOMETRICS = "biometrics_login_enabled"
        private const val ENABLE_CASINO_IN_SPORT = "enable_casino_in_sport"
        private const val ENABLE_CASINO_IN_SPORT_BY_STATE = "enable_casino_in_sport_"
        private const val DEV_APP_AIRSHIP_KEY = "dev_app_airship_key"
        private const val DEV_APP_AIRSHIP_SECRET = "dev_app_airship_secret"
        private const val PROD_APP_AIRSHIP_KEY = "prod_app_airship_key"
        private const val PROD_APP_AIRSHIP_SECRET = "prod_app_airship_secret"
        private const val APPSFLYER_KEY = "appsflyer_key"
        private const val NATIVE_UX_VERSION = "native_ux_version"
    }
}
