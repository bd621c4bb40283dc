package com.landebex.rl.misc

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Haptic feedback asked for by the page: "light", "medium" and "heavy" taps, anything else a
 * default one.
 */
object VibrationUtil {
    fun vibrate(type: String, context: Context) {
        val effect = when (type.lowercase()) {
            "light" -> VibrationEffect.createOneShot(20, 80)
            "medium" -> VibrationEffect.createOneShot(40, 160)
            "heavy" -> VibrationEffect.createOneShot(60, 255)
            else -> VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE)
        }
        context.getSystemService(Vibrator::class.java)?.vibrate(effect)
    }
}
