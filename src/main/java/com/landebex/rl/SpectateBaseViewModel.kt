package com.landebex.rl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landebex.rl.interfaces.onViewModelListener

/**
 * Outcome of a check or a request: whether it succeeded, and its message when it did not.
 */
data class ApiResponse(val isSuccess: Boolean, val responseMessage: String = "")

/**
 * State behind BaseMainActivity's own screens: which screens are frozen, and the responses of the
 * geo check and the website config.
 */
class SpectateBaseViewModel : ViewModel() {
    private val frozenScreens = mutableSetOf<SCREEN>()
    var onViewModel: onViewModelListener? = null
    var conversionData = ""
    val checkGeoComplyResponse = MutableLiveData<ApiResponse?>()
    val errorResponse = MutableLiveData<ApiResponse?>()
    val myWebsiteConfigResponse = MutableLiveData<ApiResponse?>()

    fun freezeScreen(screen: SCREEN) {
        frozenScreens += screen
    }

    fun unFreezeScreen(screen: SCREEN) {
        frozenScreens -= screen
    }

    fun getScreenFreeze(screen: SCREEN) = screen in frozenScreens

    /**
     * A device with a fake GPS app installed fails the geo check.
     */
    fun checkGeoComply(fakeGpsList: Boolean) {
        checkGeoComplyResponse.value =
            if (fakeGpsList) ApiResponse(false, "A fake GPS app is installed") else ApiResponse(true)
    }

    fun resetCheckGeoComplyResponse() {
        checkGeoComplyResponse.value = null
    }

    fun resetErrorResponse() {
        errorResponse.value = null
    }

    fun getZeusConfig() {
        myWebsiteConfigResponse.value = ApiResponse(true)
    }
}

class BookieApiViewModel : ViewModel()

class ZeusApiViewModel : ViewModel()

class KycUserViewModel : ViewModel()
