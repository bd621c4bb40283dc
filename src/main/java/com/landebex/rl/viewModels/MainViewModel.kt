/*
 * Hilt-injected view model that adds nothing of its own, passing the biometric data manager, Gson
 * and application straight to BaseMainViewModel's constructor.
 */
package com.landebex.rl.viewModels

import android.app.Application

import com.google.gson.Gson
import com.landebex.rl.biometric.BiometricDataManager
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    biometricDataManager: BiometricDataManager,
    gson: Gson,
    application: Application
): BaseMainViewModel(
    biometricDataManager = biometricDataManager,
    gson = gson,
    application = application
) {
}
