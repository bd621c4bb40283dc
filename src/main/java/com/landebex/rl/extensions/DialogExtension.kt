/*
 * Activity helpers that build dialogs through AlertDialogHelper and run the runtime-permission
 * flow. permissionCheck returns true only when the permission is already granted. Otherwise it
 * either launches the system request or, when PermissionUtils reports never-ask-again, shows a
 * dialog that opens the app's settings page. In both cases the outcome comes back later through
 * the launchers' callbacks, not through the return value.
 */
package com.landebex.rl.extensions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.landebex.rl.R
import com.landebex.rl.misc.PermissionUtils

fun Activity.alert(title: Int,
                   message: Int? = null,
                   options: Array<String>? = null,
                   func: AlertDialogHelper.() -> Unit): AlertDialog {
    // func runs with the helper as receiver, so its buttons and cancelable setting are applied
    // before create.
    return AlertDialogHelper(this, title, message, options).apply {
        func()
    }.create()
}

fun Activity.openFileChooserOptions(title: Int,
                                    options: Array<String>,
                                    okBlock: ((Int) -> Unit)? = null): AlertDialog {
    return AlertDialogHelper(this, title, null, options).apply {
        // okBlock gets the selected index, which is -1 if the user taps OK without choosing.
        positiveButton(R.string.ok) { okBlock?.invoke(it) }
    }.create()
}

fun Activity.permissionDialogForNeverAskAgain(settingLauncher: ActivityResultLauncher<Intent>,
                                              title: Int,
                                              message: Int,
                                              cancelBlock: (() -> Unit)? = null): AlertDialog{
    return AlertDialogHelper(this, title, message, null).apply {
        // Making the dialog non-cancelable leaves settings or cancel as the only ways out.
        cancelable = false
        positiveButton(R.string.open_settings) {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI makes the settings screen open on this app's details page.
                data = Uri.fromParts("package", packageName, null)
            }.let { settingLauncher.launch(it) }
        }
        negativeButton(R.string.cancel) { cancelBlock?.invoke() }
    }.create()
}

fun Activity.permissionCheck(
    launcher: ActivityResultLauncher<String>,
    settingLauncher: ActivityResultLauncher<Intent>,
    permission: String,
    titleInDialog: Int,
    messageInDialog: Int,
    cancelBlock: (() -> Unit)? = null
): Boolean {
    if (ActivityCompat.checkSelfPermission(this, permission) !=
        PackageManager.PERMISSION_GRANTED
    ) {
        if (PermissionUtils.neverAskAgainSelected(this, permission)) {
            permissionDialogForNeverAskAgain(settingLauncher, titleInDialog, messageInDialog, cancelBlock).show()
        } else {
            launcher.launch(permission)
        }
        // False means "not granted yet"; callers must wait for the launcher result instead of
        // treating it as a denial.
        return false
    }

    return true
}
