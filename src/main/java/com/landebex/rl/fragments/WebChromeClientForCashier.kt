package com.landebex.rl.fragments

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.DialogFragment

/**
 * The cashier popup's chrome client: when the page closes its window, the popup closes with it.
 */
class WebChromeClientForCashier(private val webView: WebView, private val fragment: DialogFragment) : WebChromeClient() {
    override fun onCloseWindow(window: WebView?) {
        webView.destroy()
        fragment.dismissAllowingStateLoss()
    }
}
