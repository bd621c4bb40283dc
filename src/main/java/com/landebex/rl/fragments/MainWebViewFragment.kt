/*
 * Sets up the base fragment's main and casino web views in the same way: Spectate web and chrome
 * clients, a hardware layer, a transparent background and cleared session cookies.
 */
package com.landebex.rl.fragments

import android.graphics.Color
import android.view.View
import android.webkit.CookieManager
import com.landebex.rl.misc.getCookie

class MainWebViewFragment : BaseMainWebViewFragment() {
    override fun configureWebViewClient() {
        binding.webView.apply {
            webViewClient = SpectateWebViewClient()
            webChromeClient = SpectateChromeClient()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setBackgroundColor(Color.TRANSPARENT)
            // A null callback means the session cookies are removed without any completion notice.
            CookieManager.getInstance().removeSessionCookies(null)
        }
    }

    override fun configureCasinoWebViewClient() {
        binding.casinoWebView.apply {
            webViewClient = SpectateWebViewClient()
            webChromeClient = SpectateChromeClient()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setBackgroundColor(Color.TRANSPARENT)
            CookieManager.getInstance().removeSessionCookies(null)
        }
    }

    override fun checkCasinoInSportRemoteConfig(): Boolean {
        // The view model decides, using the value from getCookie().
        return mainViewModel.isCasinoInSportByStateEnabled(getCookie())
    }
}
