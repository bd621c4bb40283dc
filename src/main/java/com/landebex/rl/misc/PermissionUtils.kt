package com.landebex.rl.misc

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Remembers which permissions the user denied. A denied permission for which the system no
 * longer shows a rationale was denied with "never ask again".
 */
object PermissionUtils {
    fun setShouldShowStatus(permission: String, denied: Boolean) {
        SharedPrefManager.put(permission, denied)
    }

    fun neverAskAgainSelected(activity: Activity, permission: String): Boolean =
        SharedPrefManager.get(permission, false) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
