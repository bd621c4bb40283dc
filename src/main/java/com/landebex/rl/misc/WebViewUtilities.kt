/*
 * Looks up one cookie's value in the WebView cookie store for a site by splitting the site's
 * cookie string on semicolons.
 */
package com.landebex.rl.misc

import android.webkit.CookieManager

fun getCookie(siteName: String? = "https://www.betsite.example", cookieName: String? = "userSelectedState"): String? {
    var cookieValue: String? = null
    val strCookie = CookieManager.getInstance().getCookie(siteName)

    strCookie?.let {
        val cookieArray = strCookie.split(";").toTypedArray()
        for (i in cookieArray.indices) {
            val cookie: String = cookieArray[i]
            if (cookie.trim().substringBefore("=") == cookieName) {
                cookieValue = cookie.substringAfter("=", "")
                break
            }
        }
    } ?: kotlin.run {
        // No cookies at all gives an empty string, while a missing named cookie gives null.
        return ""
    }

    return cookieValue
}
