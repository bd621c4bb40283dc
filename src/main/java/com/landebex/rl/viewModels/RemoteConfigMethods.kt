package com.landebex.rl.viewModels

enum class RemoteConfigMethods {
    FETCH_AND_ACTIVATED
}

/**
 * Tells the activity that freshly fetched remote config values are active.
 */
fun onRemoteConfigActivated(viewModel: BaseMainViewModel) {
    viewModel.remoteConfigData.postValue(Pair(RemoteConfigMethods.FETCH_AND_ACTIVATED, true))
}

/**
 * Starts the enrolled biometric login: the prompt that decrypts the saved token.
 */
fun loginIntentDelayed(viewModel: BaseMainViewModel) {
    viewModel.jsMessageString.postValue(Pair(JSMethods.BIOMETRIC_AUTHENTICATION, false))
}
