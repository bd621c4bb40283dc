/*
 * Small standalone helpers for the main activity: a flag that only initialise() sets, a LiveData
 * observer that drops null values, a non-cancelable dialog with one OK button, an
 * installed-package check, and a biometric callback that hands success and errors to lambdas.
 */
package com.landebex.rl

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

enum class DialogType {
    Notification,
    Network
}

object MessageBrokerUtil {
    var isInitialised = false
        private set

    fun initialise() {
        isInitialised = true
    }
}

/**
 * Like observe, but null values (a reset response) never reach action.
 */
fun <T> LiveData<T?>.observeNonNull(owner: LifecycleOwner, action: (T) -> Unit) {
    observe(owner) { value -> value?.let(action) }
}

fun Activity.getGeoCompErrorDialog(message: String): Dialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .setCancelable(false)
        .create()

/**
 * getPackageInfo throws NameNotFoundException for a package the manager cannot find, and only that
 * case returns false.
 */
fun Context.appInstalledOrNot(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * A rejected attempt reaches onAuthenticationFailed, which is left to the base class, so neither
 * lambda hears of it.
 */
fun biometricAuthenticationCallback(onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
    object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            onSuccess()
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            onError(errorCode, errString.toString())
        }
    }
