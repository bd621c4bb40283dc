/*
 * Builds the app's Locale from the build's language and from the selected country or, failing
 * that, the build's country.
 */
package com.landebex.rl.misc

import android.content.Context
import android.content.res.Configuration
import com.landebex.rl.BuildConfig
import java.util.Locale

/**
 * The app's language and country come from the build; only a multi-language build lets a country
 * be selected.
 */
object LanguageManager {
    var selectedCountry: String? = null

    val languageCode: String get() = BuildConfig.LANG

    fun isCountrySelected() = BuildConfig.MULTI_LANGUAGE_SUPPORT && selectedCountry != null

    fun getCountryCode() = selectedCountry ?: BuildConfig.COUNTRY_CODE

    /**
     * Clears the choice only in builds without multi-language support.
     */
    fun resetCountryIfSelected() {
        if (!BuildConfig.MULTI_LANGUAGE_SUPPORT) selectedCountry = null
    }

    fun setAppLocale(context: Context?, languageCode: String): Context? {
        val locale = Locale(languageCode, getCountryCode())
        // This also changes the JVM-wide default locale.
        Locale.setDefault(locale)
        val configuration = Configuration(context?.resources?.configuration)
        configuration.setLocale(locale)
        // Returns null when context is null, but the default locale has already been changed.
        return context?.createConfigurationContext(configuration)
    }
}
