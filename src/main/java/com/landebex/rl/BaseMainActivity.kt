package com.landebex.rl

import android.app.Dialog
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.landebex.rl.fragments.BaseLoadingScreenFragment
import com.landebex.rl.fragments.BiometricSettingFragment
import com.landebex.rl.fragments.OfflineScreenFragment
import com.landebex.rl.misc.RemoteConfigManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Positions 0 to 7 of the navigation menu entries, one per entry with no gaps, so reordering the
 * menu means renumbering these.
 */
internal const val HOME_MENU_ITEM_INDEX = 0

internal const val DEPOSIT_MENU_ITEM_INDEX = 1
internal const val PROMOTION_MENU_ITEM_INDEX = 2
internal const val LIVE_NOW_MENU_ITEM_INDEX = 3
private const val FOOTBALL_MENU_ITEM_INDEX = 4
private const val BASKETBALL_MENU_ITEM_INDEX = 5
private const val TENNIS_MENU_ITEM_INDEX = 6
internal const val BACK_TO_LOBBY_MENU_ITEM_INDEX = 7

/**
 * Remote config keys whose values are read as booleans; a missing key or map counts as false.
 */
private const val MESSAGE_BROKER_REMOTE_CONFIG_FLAG = "MESSAGE_BROKER_REMOTE_CONFIG_FLAG"
private const val BIOMETRIC_REMOTE_CONFIG_FLAG = "BIOMETRIC_REMOTE_CONFIG_FLAG"
internal const val CASINO_IN_SPORTS_REMOTE_CONFIG_FLAG = "CASINO_IN_SPORTS"
internal const val CASINO_IN_SPORTS_BY_STATE_REMOTE_CONFIG_FLAG = "CASINO_IN_SPORTS_IN_STATE"

@AndroidEntryPoint
abstract class BaseMainActivity : FragmentActivity(){
    protected val spectateViewModel : SpectateBaseViewModel by viewModels()
    protected val bookieApiViewModel : BookieApiViewModel by viewModels()
    protected val zeusApiViewModel : ZeusApiViewModel by viewModels()


    private var geoCompErrorDialog : Dialog?=null

    private var isBiometricEnabled = false
    
    protected open val kycUserViewModel: KycUserViewModel by viewModels()

    private fun freezeScreen(screen: SCREEN, freeze: Boolean) {
        when (freeze) {
            true -> spectateViewModel.freezeScreen(screen = screen)
            false -> spectateViewModel.unFreezeScreen(
                screen = screen
            )
        }
    }

    protected fun resetScreenFreezeApp() {
        SCREEN.entries.forEach { screen ->
            freezeScreen(screen, false)
        }
    }

    /**
     * Prompts again on every resume while the biometric screen stays frozen, but not over the
     * offline state. Success lifts the biometric freeze. An error only shows its message, so the
     * next resume prompts again.
     */
    override fun onResume() {
        super.onResume()
        if (spectateViewModel.getScreenFreeze(SCREEN.BIOMETRIC_SETTING) && !spectateViewModel.getScreenFreeze(SCREEN.OFFLINE)) {
            authenticateUser(
                onSuccess = onSuccess@{
                    freezeScreen(SCREEN.BIOMETRIC_SETTING, false)
                },
                onError = onErr@{ _, errorString ->
                    showDialog(errorString)
                }
            )
        }
    }

    protected open fun navigationItemSelectedBaseMainActivity(menuItem: MenuItem){

    }

    protected open fun showDialog(
        message: String? = null,
        dialogInterface: DialogType = DialogType.Notification
    ) { }

    /**
     * With no biometrics enrolled this shows a dialog and returns without calling onSuccess or
     * onError, so the biometric freeze stays in place. Any other canAuthenticate result still goes
     * on to the prompt.
     */
    private fun authenticateUser(onSuccess: () -> Unit, onError: (Int, String) -> Unit) {
        val biometricResult = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        if (biometricResult == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
            return showDialog(getString(R.string.nobiwithdeff))
        val executor = ContextCompat.getMainExecutor(this)
        // Callbacks run on the main thread through the main executor.
        val prompt = BiometricPrompt(this, executor, biometricAuthenticationCallback(onSuccess, onError))
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setDescription("Log in using your biometric credential")
            .setConfirmationRequired(false)
            .setNegativeButtonText("Cancel")
            .build()
        prompt.authenticate(promptInfo)
    }

    /**
     * Does not call super, so back presses never reach the default handling that would finish this
     * activity.
     */
    override fun onBackPressed() {
    }

    protected open fun setupMainActivity(){
        // Runs alongside the observer setup below, so the biometric freeze may be set after the
        // geo check has started.
        CoroutineScope(Dispatchers.IO).launch {
            val config = RemoteConfigManager()
            config.getConfig()
            isBiometricEnabled = config.getRemoteMapValues()?.get(config.BIOMETRIC) ?: false
            if (isBiometricEnabled) {
                freezeScreen(SCREEN.BIOMETRIC_SETTING, true)
                authenticateUser(
                    onSuccess = onSuccess@{
                        freezeScreen(SCREEN.BIOMETRIC_SETTING, false)
                    },
                    onError = onErr@{ _, errorString ->
                        showDialog(errorString)
                    }
                )
            }
        }


        spectateViewModel.onViewModel = OnViewModelImp()
        spectateViewModel.conversionData = (application as SpectateApplication).conversionData
        spectateViewModel.checkGeoComplyResponse.observeNonNull(this) { value ->
            if (!value.isSuccess) {
                spectateViewModel.resetCheckGeoComplyResponse()
                geoCompErrorDialog = getGeoCompErrorDialog(value.responseMessage)
                freezeScreen(SCREEN.OFFLINE, true)
                geoCompErrorDialog?.show()
            }
            else {
                // The message broker starts only when its flag is true. The Zeus config fetch does
                // not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    val config = RemoteConfigManager()
                    config.getConfig()
                    val isEnabled: Boolean =
                        config.getRemoteMapValues()?.get(MESSAGE_BROKER_REMOTE_CONFIG_FLAG) ?: false
                    if (isEnabled)
                        MessageBrokerUtil.initialise()
                }
                spectateViewModel.getZeusConfig()
            }
        }
        spectateViewModel.errorResponse.observeNonNull(this) { _ ->
            spectateViewModel.resetErrorResponse()
            // While offline is already frozen, further errors show no more network dialogs.
            if (!spectateViewModel.getScreenFreeze(SCREEN.OFFLINE)) {
                freezeScreen(SCREEN.OFFLINE, true)
                showDialog(dialogInterface = DialogType.Network)
            }
        }
        spectateViewModel.myWebsiteConfigResponse.observeNonNull(this) { response ->
            if (response.isSuccess) {
                // A successful website config response is what lifts the offline freeze.
                freezeScreen(SCREEN.OFFLINE, false)
                return@observeNonNull
            }
        }
        // Loading is frozen before the geo check starts.
        spectateViewModel.freezeScreen(SCREEN.LOADING)
        spectateViewModel.checkGeoComply(fakeGpsList = appInstalledOrNot("com.lexa.fakegps"))
    }

}

/**
 * Exhaustive when: a new SCREEN value needs its own fragment tag here.
 */
private fun SCREEN.tag(): String {
    return when(this) {
        SCREEN.LOADING -> BaseLoadingScreenFragment.TAG
        SCREEN.OFFLINE -> OfflineScreenFragment.TAG
        SCREEN.BIOMETRIC_SETTING -> BiometricSettingFragment.TAG
    }
}
