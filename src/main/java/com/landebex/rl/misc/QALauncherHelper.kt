/*
 * Handles intents from a QA launcher. One extra shows the current sports and casino URLs in a
 * dialog, and another clears the app's data. Otherwise a pair of URL extras is saved to
 * SharedPrefManager and echoed in a dialog. The stored URLs are read back through getSportsURL and
 * getCasinoURL, which fall back to built-in defaults.
 */
package com.landebex.rl.misc

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.landebex.rl.R

fun processQALauncherIntent(intent: Intent, activity: Activity) : String? {
    val shouldShowConfig = intent.getBooleanExtra(SHOW_CONFIG_FROM_QA_LAUNCHER_KEY, false)
    val shouldResetApp = intent.getBooleanExtra(RESET_APP_FROM_QA_LAUNCHER_KEY, false)

    // The config flag takes precedence over reset, and both return null, so only the URL-change
    // path can hand a URL back to the caller.
    return if (shouldShowConfig) {
        handleShowConfigurationRequest(activity)
        null
    } else if (shouldResetApp) {
        handleResetAppRequest(activity)
        null
    } else {
        handleURLChangeRequest(intent, activity)
    }
}

// Clears all data of this app through the package manager
fun handleResetAppRequest(activity: Activity) {
    try {
        val packageName = activity.applicationContext.packageName
        // PM_CLEAR ends in a space, so concatenation yields the command followed by the package
        // name; any exception is only printed.
        Runtime.getRuntime().exec(PM_CLEAR + packageName)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

private fun handleShowConfigurationRequest(activity: Activity) {
    val appName = activity.resources.getString(R.string.app_name)
    val title = activity.resources.getString(R.string.qa_launcher_info_title)
    val alertTitle = activity.getString(R.string.qa_launcher_alert_title, appName, title)
    val message = activity.getString(R.string.qa_launcher_url_message, getSportsURL(), getCasinoURL())
    showAlert(activity, alertTitle, message)
}

private fun handleURLChangeRequest(intent: Intent, activity: Activity) : String? {
    val sportsURL = intent.getStringExtra(SPORTS_URL_FROM_QA_LAUNCHER_KEY)
    val casinoURL = intent.getStringExtra(CASINO_URL_FROM_QA_LAUNCHER_KEY)

    // Nothing is saved or shown unless both extras are present, yet the sports extra is returned
    // either way, or null when it is absent.
    sportsURL?.let { sportsURL->
        casinoURL?.let { casinoURL->
            SharedPrefManager.put(SPORTS_URL_PREFERENCE_KEY, sportsURL)

            SharedPrefManager.put(CASINO_URL_PREFERENCE_KEY, casinoURL)

            val appName = activity.resources.getString(R.string.app_name)
            val title = activity.resources.getString(R.string.qa_launcher_change_url_title)
            val alertTitle = activity.getString(R.string.qa_launcher_alert_title, appName, title)
            val message = activity.getString(R.string.qa_launcher_url_message, sportsURL, casinoURL)

            showAlert(activity, alertTitle, message)
        }
    }

    return sportsURL
}

const val SHOW_CONFIG_FROM_QA_LAUNCHER_KEY = "SHOULD_SHOW_CURRENT_CONFIG"
const val RESET_APP_FROM_QA_LAUNCHER_KEY = "SHOULD_RESET_CURRENT_CONFIG"
const val SPORTS_URL_FROM_QA_LAUNCHER_KEY = "SPORTS_URL"
const val CASINO_URL_FROM_QA_LAUNCHER_KEY = "CASINO_URL"

/**
 * The type parameter is inferred as String from the default, which selects the getString branch.
 */
fun getSportsURL() = SharedPrefManager.get(SPORTS_URL_PREFERENCE_KEY, "https://www.betsite.example")

fun getCasinoURL() = SharedPrefManager.get(CASINO_URL_PREFERENCE_KEY, "https://casino.betsite.example/cis")

/**
 * Shared by the write in handleURLChangeRequest and the reads above.
 */
const val SPORTS_URL_PREFERENCE_KEY = "main_root_url"
const val CASINO_URL_PREFERENCE_KEY = "casino_root_url"
private const val PM_CLEAR = "pm clear "

private fun showAlert(activity: Activity, title: String, message: String) {
    val dialogBuilder = AlertDialog.Builder(activity)
    dialogBuilder.setTitle(title)
    dialogBuilder.setMessage(message)
    dialogBuilder.setNeutralButton(activity.resources.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }

    val alertDialog: AlertDialog = dialogBuilder.create()
    alertDialog.show()
}
