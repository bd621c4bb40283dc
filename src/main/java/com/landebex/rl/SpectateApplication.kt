/*
 * Sets up the app process: preferences first, then Firebase Analytics, then AppsFlyer with a key
 * read through RemoteConfigManager. AppsFlyer conversion data is kept as JSON text in
 * conversionData, which BaseMainActivity copies into its view model. A found deep link restarts
 * MainActivity in a fresh task with the decoded value as DL_VALUE.
 */
package com.landebex.rl

import android.app.Application
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.landebex.rl.misc.AFConversionListener
import com.landebex.rl.misc.RemoteConfigManager
import com.landebex.rl.misc.SharedPrefManager
import dagger.hilt.android.HiltAndroidApp
import java.net.URLDecoder
import org.json.JSONObject

@HiltAndroidApp(Application::class)
class SpectateApplication : Hilt_SpectateApplication() {

    override fun onCreate() {
        super.onCreate()

        // Comes first so that later startup code can read preferences.
        SharedPrefManager.initialise(this)

        // for analytics
        FirebaseAnalytics.getInstance(this)

        val remoteConfig = RemoteConfigManager()
        val appsFlyerKey = remoteConfig.getAppsFlyerKey()

        setupAppFlyer(appsFlyerKey)

    }

    /**
     * Empty until the conversion listener reports; only setConversionData writes it.
     */
    var conversionData: String = ""
        private set
    private fun setupAppFlyer(appsFlyerConfigKey: String) {
        val appsFlyerInstance = AppsFlyerLib.getInstance()
        appsFlyerInstance.setDebugLog(BuildConfig.DEBUG)

        // Acts only on FOUND. The value is URL-decoded as UTF-8, so "a%2Fb" becomes "a/b".
        appsFlyerInstance.subscribeForDeepLink { res ->
            if (res.status == DeepLinkResult.Status.FOUND) {
                res.deepLink?.deepLinkValue?.let { goToPage(URLDecoder.decode(it, "UTF-8")) }
            }
        }

        // init must come before start.
        appsFlyerInstance.init(appsFlyerConfigKey, AFConversionListener { setConversionData(it) }, this)
        appsFlyerInstance.start(this)



    }

    private fun goToPage(value: String) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra(BaseMainActivity.DL_VALUE, value)
        // The two flags are distinct bits, so adding them equals a bitwise or. Any existing task
        // is cleared first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun setConversionData(jsonObject: JSONObject) {
        conversionData = jsonObject.toString()
    }
}
