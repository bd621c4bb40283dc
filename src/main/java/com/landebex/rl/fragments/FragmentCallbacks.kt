/*
 * Callback interfaces for dismissing onboarding and for reporting biometric option and setting
 * button taps.
 */
package com.landebex.rl.fragments

interface OnBoardingListener {
    fun dismissOnBoarding()
}

interface BiometricOptionCallbacks {
    fun closeButtonClicked()
    fun enabledButtonClicked()
}

interface BiometricSettingCallbacks {
    fun closeButtonClicked()
    fun toggleButtonClicked(isChecked: Boolean)
}
