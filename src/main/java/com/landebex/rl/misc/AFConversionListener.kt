package com.landebex.rl.misc

import com.appsflyer.AppsFlyerConversionListener
import org.json.JSONObject

/**
 * Hands AppsFlyer's conversion data on as JSON; failures and attribution callbacks are not used.
 */
class AFConversionListener(private val onConversionData: (JSONObject) -> Unit) : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        onConversionData(JSONObject(data ?: emptyMap<String, Any>()))
    }

    override fun onConversionDataFail(error: String?) {}

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

    override fun onAttributionFailure(error: String?) {}
}
