package com.landebex.rl.misc

import android.os.Build
import androidx.fragment.app.FragmentManager
import com.landebex.rl.customViews.RootedDeviceDialog
import java.io.File

/**
 * The app runs only on a device that is neither rooted nor an emulator; otherwise it shows
 * RootedDeviceDialog, tagged with the reason.
 */
object ComplianceUtil {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    fun checkCompliance(fragmentManager: FragmentManager): Boolean {
        val tag = when {
            isRooted() -> RootedDeviceDialog.ROOTED_DEVICE
            isEmulator() -> RootedDeviceDialog.EMULATOR_DEVICE
            else -> return true
        }
        RootedDeviceDialog().show(fragmentManager, tag)
        return false
    }

    private fun isRooted() = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    private fun isEmulator() = Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
