/*
 * Adds query parameters that describe the client to a URI: native UX version, OS name, SDK level
 * and theme mode. The UX version comes from remote config when non-empty, otherwise from a bundled
 * string resource. The theme is read from shared preferences as a JSON-encoded string and decoded
 * with the view model's Gson.
 */
package com.landebex.rl.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.gson.JsonSyntaxException
import com.landebex.rl.R
import com.landebex.rl.misc.RemoteConfigManager
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.viewModels.MainViewModel

fun Uri.addQueryParams(context: Context?, viewModel: MainViewModel): Uri {
    val builder = this.buildUpon()

    // A new RemoteConfigManager is created on every call.
    val remoteConfigManager = RemoteConfigManager()
    val defaultUXVersion = context?.resources?.getString(R.string.nativeUxVersion)
    val nativeVersion = remoteConfigManager.getNativeUXVersion()
    // The remote value wins when non-empty; otherwise the bundled resource is used.
    if (nativeVersion.isNotEmpty())
        builder.appendQueryParameter("nativeUXVersion", nativeVersion)
    else
        builder.appendQueryParameter("nativeUXVersion", defaultUXVersion)

    builder.appendQueryParameter("NativeOS", "Android")
    builder.appendQueryParameter("NativeOSVersion", Build.VERSION.SDK_INT.toString())
    builder.appendQueryParameter("themeMode", getTheme(viewModel))
    return builder.build()
}

fun getTheme(viewModel: MainViewModel): String {
    val themeJsonStr = SharedPrefManager.preferences.getString("APP_THEME", "") as String
    // A missing theme and one that Gson cannot parse both produce an empty themeMode parameter.
    return if (themeJsonStr.isEmpty())
        ""
    else
        try {
            viewModel.gson.fromJson(themeJsonStr, String::class.java)
        } catch (e: JsonSyntaxException) {
            ""
        }
}
