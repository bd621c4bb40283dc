package com.landebex.rl

/**
 * The native screens that BaseMainActivity shows over the web view, one fragment each.
 */
enum class SCREEN {
    LOADING,
    OFFLINE,
    BIOMETRIC_SETTING
}
