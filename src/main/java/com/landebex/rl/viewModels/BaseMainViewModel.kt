/*
 * Bridges a hosted web page and the native Android screens in both directions. Methods marked
 * @JavascriptInterface are called by page script on a WebView background thread. Each one turns
 * its call into a Pair of a JSMethods tag and a payload, posted to one of the LiveData fields that
 * the UI observes. Native-to-page traffic runs the other way: the view model builds JavaScript
 * text, often a publish on a uc channel, and hands it out through jsMessageString or
 * jsCasinoMessageString. Biometric login state lives in BiometricDataManager and is gated by
 * device support, remote config and a permission flag, while push-notification tags go straight to
 * UAirship.
 */
package com.landebex.rl.viewModels

import android.app.Application
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.landebex.rl.OnViewModelImp
import com.landebex.rl.biometric.BiometricDataManager
import com.landebex.rl.biometric.BiometricUtils
import com.landebex.rl.biometric.CryptographyManager
import com.landebex.rl.extensions.emit
import com.landebex.rl.interfaces.onViewModelListener
import com.landebex.rl.misc.RemoteConfigManager
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.model.BiometricToken
import com.landebex.rl.model.EnrolledBiometricCallbackResponse
import com.landebex.rl.model.GeoComplyDataModel
import com.landebex.rl.model.NumberOfOpenBets
import com.landebex.rl.model.ThemeMode
import com.urbanairship.UAirship
import javax.crypto.Cipher
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class BaseMainViewModel @Inject constructor(
    private val biometricDataManager: BiometricDataManager, val gson: Gson,
    application: Application
    ) : AndroidViewModel(application) {
    /**
     * Every event LiveData carries its JSMethods tag as the first element, so an observer can
     * switch on the tag; when an event has no data, the payload is an empty String.
     */
    val getInfo = MutableLiveData<Pair<JSMethods, String>>()
    val getClientVer = MutableLiveData<Pair<JSMethods, String>>()
    /**
     * Shared by scripts, links, login, bet and biometric events, so an observer must check the tag
     * before treating the payload as script.
     */
    val jsMessageString = MutableLiveData<Pair<JSMethods, Any>>()
    val jsCasinoMessageString = MutableLiveData<Pair<JSMethods, Any>>()
    val removeDisplay = MutableLiveData<Pair<JSMethods, String>>()
    val getScreenSize = MutableLiveData<Pair<JSMethods, String>>()
    val onCheckLocation = MutableLiveData<Pair<JSMethods, String>>()
    val checkGeoComply = MutableLiveData<Pair<JSMethods, String>>()
    val showBottomBar = MutableLiveData<Pair<JSMethods, Boolean>>()
    val showCisBottomBarAndHeader = MutableLiveData<Pair<JSMethods, Boolean>>()
    val checkGeocomplyInProgress = MutableLiveData<Pair<JSMethods, Boolean>>()
    val openOrCloseHamburgerMenu = MutableLiveData<Pair<JSMethods, String>>()
    val enableHamburgerMenu = MutableLiveData<Pair<JSMethods, Boolean>>()
    val configureHamburgerMenu = MutableLiveData<Pair<JSMethods, String>>()
    val performAction = MutableLiveData<Pair<JSMethods, String>>()
    val userAuthenticated = MutableLiveData<Pair<JSMethods, Boolean>>()
    val userKicked = MutableLiveData<Pair<JSMethods, Int>>()
    val casinoExternalUrl = MutableLiveData<Pair<JSMethods, String>>()
    val closeCasinoWebView = MutableLiveData<Pair<JSMethods, String>>()
    val updateRemoteConfigFlags = MutableLiveData<Pair<JSMethods, String>>()
    val myBetsUpdate = MutableLiveData<Pair<JSMethods, Int>>()
    val logEventClick = MutableLiveData<Pair<JSMethods, String>>()
    val hapticFeedback = MutableLiveData<Pair<JSMethods, String>>()
    companion object {
        const val ANDROID = "Android"
        // Prefix joined to a call, e.g. "javascript:NativeInterface.onLocationResponse({...})".
        const val JAVASCRIPT_INTERFACE = "javascript:NativeInterface."
        const val JAVASCRIPT_CASINO_INTERFACE = "javascript:sportNativeInterface."
        const val BOTTOM_BAR_AREA = "bottom bar"
        const val NATIVE_APP_SOURCE = "Native App"
        const val CIS_BUTTON_ELEMENT = "CIS button"
        const val AUTO_LOGIN_ACTION_ID = "openCIS"
        const val USER_SELECTION_TRIGGER = "userSelection"
        const val CONTROL_CENTER_ELEMENT = "UD"
        const val CONTROL_CENTER_AREA = "UD"
        const val INTERFACE = "WrapperInterface"
        const val CASINO_INTERFACE = "sportNativeInterface"
        // The errorCode that makes enrolledBiometricLoginCallback reset biometric enrollment when
        // isOk is false.
        const val EXPIRED_TOKEN_ERROR_CODE = 20
        val TAG: String = BaseMainViewModel::class.java.name
    }

    /**
     * Set by checkGeoCompliy and read by startGeoComplyService; while it is null,
     * startGeoComplyService does nothing.
     */
    private var geoComplyDataModel: GeoComplyDataModel? = null
    private val mutableEnrollmentFinished: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()

    private var _casinoRelativeUrl: String = ""
    private var theme: String = ""
    /**
     * Set to true by loginIntent when a saved token exists; nothing in this class sets it back to
     * false.
     */
    var isBiometricLoginForInput = false
    val remoteConfigData: MutableLiveData<Pair<RemoteConfigMethods, Boolean>> =
        MutableLiveData()
    /**
     * One of the three conditions in isBiometricsEnabled; it defaults to false, so biometrics stay
     * off until setBiometricsPermission(true) is called.
     */
    private var isBiometricsPermitted: Boolean = false
    /**
     * Set to true by onUserKicked and performUCAction; it is not cleared anywhere in this class.
     */
    var isUserKickedOut = false

    private val remoteConfigManager = RemoteConfigManager()
    private val listener: onViewModelListener = OnViewModelImp()
    /**
     * Filled in asynchronously by requestAdvertisingId, and stays empty before that or on failure.
     */
    var advertisingId = ""
        private set
    var instanceId = ""
        private set

    /**
     * The remote config fetch starts as soon as the view model is built, so activation may finish
     * before any observer attaches.
     */
    init {
        fetchAndActiveRemoteConfigData()
    }

    /**
     * Assigns with value on the Main dispatcher, which makes the write legal even when the caller
     * is a JS binder thread, and delivers each script separately rather than keeping only the
     * latest, as repeated postValue calls can.
     */
    fun executeJavaScript(script: String) {
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.value = Pair(JSMethods.JAVASCRIPT, script)
        }
    }

    /**
     * A separate stream from jsMessageString, so scripts meant for the sportNativeInterface page
     * are never mixed with scripts for the main page.
     */
    private fun executeCasinoJavaScript(script: String) {
        viewModelScope.launch(Dispatchers.Main) {
            jsCasinoMessageString.postValue(Pair(JSMethods.CASINO_JAVASCRIPT, script))
        }
    }

    fun executeLocationCheckJSCode(locationEnabled: Boolean) {
        // For example, false yields the script
        // javascript:NativeInterface.onLocationResponse({"data":"DISABLED"}).
        val isEnabled: String = if (locationEnabled) "ENABLED" else "DISABLED"
        val data = JSONObject()
        data.put("data", isEnabled)

        executeJavaScript(
            "${JAVASCRIPT_INTERFACE}onLocationResponse($data)"
        )
    }

    /**
     * Same payload shape as executeLocationCheckJSCode, but it calls onLocationPermissionResponse
     * on the page.
     */
    fun executePermissionLocationCheckJSCode(locationEnabled: Boolean) {
        val isEnabled: String = if (locationEnabled) "ENABLED" else "DISABLED"
        val data = JSONObject()
        data.put("data", isEnabled)

        executeJavaScript(
            "${JAVASCRIPT_INTERFACE}onLocationPermissionResponse($data)"
        )
    }

    /**
     * The JSONObject is interpolated through its toString, so it lands in the script as a literal
     * object argument.
     */
    fun onUserKickedSuccessCallback(userKickedResponse: JSONObject) {
        executeCasinoJavaScript(
            "${JAVASCRIPT_CASINO_INTERFACE}onUserKickedSuccessCallback($userKickedResponse)"
        )
    }

    /**
     * The typeof guard makes the script a no-op on pages where rllogin is not defined;
     * showRegistration relies on the same guard.
     */
    fun showLogin() {
        executeJavaScript("if(typeof rllogin !=\"undefined\"){rllogin.show();}")
    }

    fun showRegistration() {
        executeJavaScript("if(typeof rllogin !=\"undefined\"){rllogin.registerClicked();}")
    }

    /**
     * With a saved token, the token is decrypted with the cipher unlocked by the biometric prompt,
     * and the plain text is spliced verbatim into the object literal after the callback member;
     * the page then answers through Android.enrolledBiometricLoginCallback. With no saved token,
     * the current token data is encrypted and saved instead, and the result is posted as
     * BIOMETRIC_ENROLLMENT_STATUS.
     */
    fun proceedAfterBiometricAuthSuccess(cipher: Cipher) {
        biometricDataManager.getEncryptedTouchIDToken()?.let {
            val decryptedTouchIDToken = CryptographyManager.decryptData(it.cipherText, cipher)
            try {
                executeJavaScript("uc.channels.biometrics.topics.login.publish(" +
                        "{publisher: 'MobileApp'}, " +
                        "{callback: function(response) { Android.enrolledBiometricLoginCallback(response); }, " +
                        "$decryptedTouchIDToken" +
                        "})")
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, e.localizedMessage ?: "Construct a BiometricTokenData object from json is failure")
            }
        } ?: run {
            val encryptedTouchIDToken = biometricDataManager.encryptTokenDataAndSave(cipher)
            viewModelScope.launch(Dispatchers.Main) {
                jsMessageString.postValue(Pair(JSMethods.BIOMETRIC_ENROLLMENT_STATUS, encryptedTouchIDToken))
            }
        }
    }

    /**
     * loginIntent treats a non-null result as meaning the user is enrolled.
     */
    fun getSavedEncryptedToken() = biometricDataManager.getEncryptedTouchIDToken()

    fun removeSavedEncryptedToken() = biometricDataManager.removeEncryptedTouchIDToken()

    /**
     * onRemoteConfigActivated runs only when the task succeeds and its Boolean result is true; a
     * failed task or a false result skips it.
     */
    private fun fetchAndActiveRemoteConfigData() {
        remoteConfigManager.fetchAndActivate { task ->
            if (task.isSuccessful && task.result) {
                viewModelScope.launch(Dispatchers.Main) {
                    onRemoteConfigActivated(this@BaseMainViewModel)
                }
            }
        }
    }

    @JavascriptInterface
    fun userLoggedIn(hashedCID: String) {
        // Page calls arrive off the main thread, so the hashed id is posted unchanged as a
        // USER_LOGGED_IN event.
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.postValue(Pair(JSMethods.USER_LOGGED_IN, hashedCID))
        }
    }

    @JavascriptInterface
    fun biometricLoginCallback(response: String) {
        // When biometrics are disabled, the whole response is ignored, with no parsing and no
        // event.
        if (isBiometricsEnabled) {
            try {
                // BIOMETRIC_AUTHENTICATION is posted only after parsing succeeds; malformed JSON
                // is logged and produces no event.
                val biometricTokenData = gson.fromJson(response, BiometricToken::class.java).data
                biometricDataManager.biometricTokenData = biometricTokenData
                viewModelScope.launch(Dispatchers.Main) {
                    jsMessageString.postValue(Pair(JSMethods.BIOMETRIC_AUTHENTICATION, true))
                }
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, e.localizedMessage ?: "Parse biometric token failure")
            }
        }
    }

    @JavascriptInterface
    fun enrolledBiometricLoginCallback(response: String) {
        try {
            val result = gson.fromJson(response, EnrolledBiometricCallbackResponse::class.java)
            // Only the pair isOk false with errorCode 20 resets enrollment: the page is told
            // isEnrolled false, the asked flag is saved as false, and the saved token is removed.
            // The next proceedAfterBiometricAuthSuccess then takes the enrollment path. An
            // errorCode of 21 with isOk false changes nothing.
            if (!result.isOk && result.errorCode == EXPIRED_TOKEN_ERROR_CODE) {
                publishEnrollmentStatus(false)
                saveAskedBiometrics(false)
                removeSavedEncryptedToken()
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, e.localizedMessage ?: "Parse biometric login failure")
        }
    }

    @JavascriptInterface
    fun loginIntent() {
        Log.d(TAG, "LoginIntent called")
        // Enrolled means an encrypted token is saved; the JSON sent becomes {"isEnrolled":true} or
        // {"isEnrolled":false}.
        val isEnrolled = getSavedEncryptedToken()?.let {
            isBiometricLoginForInput = true
            true
        } ?: false
        val data = JSONObject()
        data.put("isEnrolled", isEnrolled)
        executeJavaScript("uc.channels.biometrics.topics.enrollmentStatus.publish({publisher: 'MobileApp'}, $data)")
        // Continue with the enrolled biometric login after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            if (isEnrolled) {
                viewModelScope.launch(Dispatchers.Main) {
                    loginIntentDelayed(this@BaseMainViewModel)
                }
            }
        }, 500)
    }

    @JavascriptInterface
    fun biometricSettings() {
        // With no dispatcher given, viewModelScope runs on Dispatchers.Main.immediate.
        viewModelScope.launch {
            jsMessageString.postValue(Pair(JSMethods.BIOMETRIC_SETTING, String()))
        }
    }

    @JavascriptInterface
    fun webAppReady() {
        viewModelScope.launch(Dispatchers.Main) {
            removeDisplay.postValue(Pair(JSMethods.WEB_APP_READY, String()))
        }
        // The page being ready also triggers an UPDATE_REMOTE_CONFIG_FLAGS event, as
        // setPlayerState does.
        updateRemoteConfigFlags()
    }

    @JavascriptInterface
    fun betPlaced() {
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.postValue(Pair(JSMethods.BET_PLACED_TRIGGER, String()))
        }
    }

    @JavascriptInterface
    fun openExternalLink(url: String) {
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.value = Pair(JSMethods.OPEN_EXTERNAL_LINK, url)
        }
    }

    @JavascriptInterface
    fun GetInfoForWeb() {
        // These request events carry no data; whoever observes getInfo, getClientVer or
        // getScreenSize is left to produce the reply.
        viewModelScope.launch(Dispatchers.Main) {
            getInfo.value = Pair(JSMethods.GET_INFO, String())
        }
    }

    @JavascriptInterface
    fun GetClientVer() {
        viewModelScope.launch(Dispatchers.Main) {
            getClientVer.value = Pair(JSMethods.GET_CLIENT_VERSION, String())
        }
    }

    @JavascriptInterface
    fun getScreenSize() {
        viewModelScope.launch(Dispatchers.Main) {
            getScreenSize.value = Pair(JSMethods.GET_SCREEN_SIZE, String())
        }
    }

    @JavascriptInterface
    fun setPushNotificationAlias(alias: String) {
        // Runs directly on the calling binder thread, with no LiveData step.
        UAirship.shared().namedUser.id = alias
    }

    @JavascriptInterface
    fun setPushNotificationTag(tag: String) {
        // setPushNotificationTag and setPushNotificationRiskTag do the same thing: each adds its
        // argument as a plain channel tag.
        UAirship.shared().channel
            .editTags()
            .addTag(tag)
            .apply()
    }

    @JavascriptInterface
    fun setPushNotificationRiskTag(riskTag: String) {
        UAirship.shared().channel
            .editTags()
            .addTag(riskTag)
            .apply()
    }

    @JavascriptInterface
    fun removePushNotificationTag(tag: String) {
        UAirship.shared().channel
            .editTags()
            .removeTag(tag)
            .apply()
    }

    @JavascriptInterface
    fun setPushNotificationTagGroup(tag: String, tagGroupKey: String) {
        // The tag-group editor takes the group key first and the tag second.
        UAirship.shared().channel
            .editTagGroups()
            .setTag(tagGroupKey, tag)
            .apply()
    }

    @JavascriptInterface
    fun checkLocationStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            // checkLocationStatus and requestLocationPermission share onCheckLocation and differ
            // only in their tag.
            onCheckLocation.postValue(Pair(JSMethods.ON_CHECK_LOCATION, String()))
        }
    }

    @JavascriptInterface
    fun requestLocationPermission() {
        viewModelScope.launch(Dispatchers.Main) {
            onCheckLocation.postValue(Pair(JSMethods.REQUEST_LOCATION_PERMISSION, String()))
        }
    }

    @JavascriptInterface
    fun checkGeoCompliy(
        userId: String,
        geolocationReason: String,
        license: String,
        sessionKey: String,
        phoneNumber: String
    ) {
        // The model is stored before the event is posted, so an observer that reacts by calling
        // startGeoComplyService finds the data in place.
        viewModelScope.launch(Dispatchers.IO) {
            geoComplyDataModel =
                GeoComplyDataModel(userId, geolocationReason, license, sessionKey, phoneNumber)
            checkGeoComply.postValue(Pair(JSMethods.CHECK_GEOCOMPLY, String()))
        }
    }

    @JavascriptInterface
    fun showBottomBar(status: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            showBottomBar.postValue(Pair(JSMethods.SHOW_BOTTOM_BAR, status))
        }
    }

    @JavascriptInterface
    fun showCasinoNavbar(status: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            showCisBottomBarAndHeader.postValue(Pair(JSMethods.SHOW_CIS_BOTTOM_BAR_AND_HEADER, status))
        }
    }

    fun startGeoComplyService() {
        // Runs on IO because startCheckGeoComply returns its result synchronously. The in-progress
        // flag is posted true before the check and false after it, and the returned string is sent
        // to the page verbatim as script.
        viewModelScope.launch(Dispatchers.IO) {
            geoComplyDataModel?.let {
                checkGeocomplyInProgress.postValue(Pair(JSMethods.CHECK_GEOCOMPLY_IN_PROGRESS, true))
                val result = listener.startCheckGeoComply(getApplication(), it)
                executeJavaScript(result)
                checkGeocomplyInProgress.postValue(Pair(JSMethods.CHECK_GEOCOMPLY_IN_PROGRESS, false))
            }
        }
    }

    fun requestAdvertisingId() {
        // getAdvertisingIdInfo must not be called on the main thread, so it runs on the AsyncTask
        // executor. Any exception leaves an empty string, and a null id becomes the text "null"
        // through interpolation.
        AsyncTask.execute {
            val adInfo = try {
                "${AdvertisingIdClient.getAdvertisingIdInfo(getApplication()).id}"
            } catch (ex: Exception) {
                ""
            }
            advertisingId = adInfo
        }
    }

    fun requestFirebaseInstanceId() {
        AsyncTask.execute {
            // appInstanceId returns a Task, so instanceId is set only when the listener fires. A
            // failed task or a null result gives an empty string, as does an exception thrown
            // while making the request.
            try {
                FirebaseAnalytics.getInstance(getApplication()).appInstanceId
                    .addOnCompleteListener { task ->
                        instanceId = if (task.isSuccessful && task.result != null)
                            "${task.result}" else ""
                    }
            } catch (ex: Exception) {
                instanceId = ""
            }
        }
    }

    fun checkAskedBiometrics() = biometricDataManager.getBiometricsAsked()

    fun saveAskedBiometrics(hasAsked: Boolean) =
        biometricDataManager.saveBiometricsAsked(hasAsked)

    /**
     * Recomputed on every read and true only when all three hold. For example, if the device
     * supports biometrics and remote config allows them but setBiometricsPermission was never
     * called, the result is false.
     */
    val isBiometricsEnabled: Boolean get() {
        val biometricsEnabled = BiometricUtils.isBiometricEnabled(getApplication())
        val remoteConfigEnabled = remoteConfigManager.isBiometricsEnabled()
        return biometricsEnabled && remoteConfigEnabled && getBiometricsPermission()
    }

    /**
     * Open, so a subclass can replace the remote-config rule.
     */
    open val isCasinoInSportEnabled: Boolean get() {
        return remoteConfigManager.isCasinoInSportEnabled()
    }
    
    fun isCasinoInSportByStateEnabled(selectedState: String?) =
        remoteConfigManager.isCasinoInSportByStateEnabled(selectedState)

    fun saveEnrollmentFinished(isFinished: Boolean) {
        // Written through the emit extension and exposed read-only as liveDataEnrollment.
        mutableEnrollmentFinished.emit(isFinished)
    }

    val cIDForBiometrics get() = biometricDataManager.getCIDForBiometrics()

    fun saveCIDForBiometrics(cid: String)  = biometricDataManager.saveCIDForBiometrics(cid)

    private fun getBiometricsPermission() = isBiometricsPermitted

    fun setBiometricsPermission(isPermitted: Boolean) {
        isBiometricsPermitted = isPermitted
    }

    /**
     * The cast lets outside code observe enrollment without being able to set it through this
     * property.
     */
    val liveDataEnrollment get() = mutableEnrollmentFinished as LiveData<Boolean>

    private fun publishEnrollmentStatus(isEnrolled: Boolean) {
        val data = JSONObject()
        data.put("isEnrolled", isEnrolled)
        // For example, false produces publish({publisher: 'MobileApp'}, {"isEnrolled":false}).
        executeJavaScript("uc.channels.biometrics.topics.enrollmentStatus.publish({publisher: 'MobileApp'}, $data)")
    }

    /**
     * Native-side menu triggers; each one posts on its own LiveData, with no script sent to the
     * page.
     */
    fun openOrCloseHamburgerMenu(){
        viewModelScope.launch(Dispatchers.Main) {
            openOrCloseHamburgerMenu.postValue(
                Pair(
                    JSMethods.OPEN_CLOSE_HAMBURGER_MENU,
                    String()
                )
            )
        }
    }

    fun enableHamburgerMenu( enable:Boolean){
        viewModelScope.launch(Dispatchers.Main) {
            enableHamburgerMenu.postValue(
                Pair(
                    JSMethods.ENABLE_HAMBURGER_MENU,
                    enable
                )
            )
        }
    }

    fun configureHamburgerMenu(){
        viewModelScope.launch(Dispatchers.Main) {
            configureHamburgerMenu.postValue(
                Pair(
                    JSMethods.CONFIGURE_HAMBURGER_MENU,
                    String()
                )
            )
        }
    }

    /**
     * The payload contains actionID, a fixed correlationID of "0", an empty actionData object, and
     * launchInfo, which holds the trigger "userSelection" and a channel of area "bottom bar",
     * source "Native App" and element "CIS button".
     */
    fun publishGetAutoLoginData(actionId: String) {
        val actionData = JSONObject()
        val channel = JSONObject()
        channel.put("area", BOTTOM_BAR_AREA)
        channel.put("source", NATIVE_APP_SOURCE)
        channel.put("element", CIS_BUTTON_ELEMENT)

        val launchInfo = JSONObject()
        launchInfo.put("channel",channel)
        launchInfo.put("trigger",USER_SELECTION_TRIGGER)

        val data = JSONObject()
        data.put("actionID",actionId)
        data.put("correlationID","0")
        data.put("launchInfo",launchInfo)
        data.put("actionData",actionData)

        executeJavaScript("uc.channels.navigation.topics.performAction.publish({publisher: 'MobileApp'}, $data)")
    }

    @JavascriptInterface
    fun performActionResult(resultData : String){
        // The page's result string is forwarded unparsed.
        viewModelScope.launch {
            performAction.postValue(Pair(JSMethods.PERFORM_ACTION_RESULT,resultData))
        }
    }

    /**
     * Stored exactly as given; reads as an empty string until it is first set.
     */
    var casinoRelativeUrl: String
        get() = _casinoRelativeUrl
        set(url) {
            _casinoRelativeUrl = url
        }

    @JavascriptInterface
    fun setPlayerState(authenticated: Boolean){
        // Alongside the authentication event, the remote config flags are refreshed so they can
        // follow the new login state.
        viewModelScope.launch {
            userAuthenticated.postValue(Pair(JSMethods.SET_PLAYER_AUTHENTICATED,authenticated))
        }
       updateRemoteConfigFlags()
    }

    @JavascriptInterface
    fun onUserKicked(logoutReason: Int) {
        // The flag is set on the calling thread before the event is posted.
        isUserKickedOut = true
        viewModelScope.launch {
            userKicked.postValue(Pair(JSMethods.ON_USER_KICKED,logoutReason))
        }
    }

    @JavascriptInterface
    fun openUrlInExternalBrowser(url: String) {
        viewModelScope.launch {
            casinoExternalUrl.postValue(Pair(JSMethods.OPEN_CASINO_URL_EXTERNALLY,url))
        }
    }

    @JavascriptInterface
    fun performUCAction(data: String){
        isUserKickedOut = true
        try {
            // Parsing first means only text that forms a JSON object gets published,
            // re-serialized. Invalid text is logged, but CLOSE_CASINO_WEB_VIEW is still posted.
            val actionData = JSONObject(data)
            executeJavaScript("uc.channels.navigation.topics.performAction.publish({publisher: 'MobileApp'}, $actionData)")
        } catch (e: JSONException) {
            Log.e(TAG, e.localizedMessage ?: "Parse perform action data failure")
        }
        viewModelScope.launch {
            closeCasinoWebView.postValue(Pair(JSMethods.CLOSE_CASINO_WEB_VIEW,String()))
        }
    }

    /**
     * Same publish shape as publishGetAutoLoginData, with actionID "openControlCenterFull",
     * launchInfo.sequentialCorrelationID "1", and appSpecificParameters of clientPlatform 1 and
     * source "lobby".
     */
    fun publishOpenControlCenter() {
        val actionData = JSONObject()
        val channel = JSONObject()
        channel.put("area", CONTROL_CENTER_AREA)
        channel.put("source", NATIVE_APP_SOURCE)
        channel.put("element", CONTROL_CENTER_ELEMENT)

        val appSpecificParameters = JSONObject()
        appSpecificParameters.put("clientPlatform", 1)
        appSpecificParameters.put("source", "lobby")

        val launchInfo = JSONObject()
        launchInfo.put("channel",channel)
        launchInfo.put("trigger",USER_SELECTION_TRIGGER)
        launchInfo.put("sequentialCorrelationID","1")
        launchInfo.put("appSpecificParameters",appSpecificParameters)

        val data = JSONObject()
        data.put("actionID","openControlCenterFull")
        data.put("correlationID","0")
        data.put("launchInfo",launchInfo)
        data.put("actionData",actionData)

       executeJavaScript("uc.channels.navigation.topics.performAction.publish({publisher: 'MobileApp'}, $data)")
    }

    /**
     * Called by webAppReady and setPlayerState, and only posts an event with an empty payload.
     */
    private fun updateRemoteConfigFlags(){
        viewModelScope.launch(Dispatchers.Main) {
            updateRemoteConfigFlags.postValue(Pair(JSMethods.UPDATE_REMOTE_CONFIG_FLAGS,String()))
        }
    }

    @JavascriptInterface
    fun betsUpdate(openBets : String){
        // Gson maps the page JSON onto NumberOfOpenBets, and only its numberOfOpenBets count is
        // posted.
        val bets = gson.fromJson(openBets, NumberOfOpenBets::class.java)
        viewModelScope.launch(Dispatchers.Main) {
            myBetsUpdate.postValue(Pair(JSMethods.MY_BETS_UPDATE,bets.numberOfOpenBets))
        }
    }

    @JavascriptInterface
    fun themeModeUpdate(themeMode : String){
        val appTheme = gson.fromJson(themeMode, ThemeMode::class.java)
        val json = gson.toJson(theme)
            // The value stored under "APP_THEME" is Gson's JSON form of appTheme.themeMode, not
            // its raw field value.
            json?.let { SharedPrefManager.put("APP_THEME", gson.toJson(appTheme.themeMode)) }

    }

    fun logEventClick(buttonName : String){
        viewModelScope.launch(Dispatchers.Main) {
            logEventClick.postValue(Pair(JSMethods.LOG_EVENT_CLICK,buttonName))
        }
    }

    @JavascriptInterface
    fun triggerHapticFeedback(hapticFeedbackResponse : String){
        // The page's response string is forwarded unchanged for the observer to act on.
        viewModelScope.launch(Dispatchers.Main) {
            hapticFeedback.postValue(Pair(JSMethods.TRIGGER_HAPTIC_FEEDBACK,hapticFeedbackResponse))
        }
    }

    fun publishAppThemeMode(theme : String){
        // The comparison is case-sensitive: only "Dark" sends themeMode 1, and anything else,
        // including "dark" or an empty string, sends 2.
        if(theme=="Dark")
            executeJavaScript("uc.channels.native.topics.themeModeUpdate.publish({publisher: 'MobileApp'}, {'themeMode': 1})")
        else
            executeJavaScript("uc.channels.native.topics.themeModeUpdate.publish({publisher: 'MobileApp'}, {'themeMode': 2})")
    }

    /**
     * Delegates to RemoteConfigManager, so the key's value depends on the fetched remote config.
     */
    fun getAppsFlyerKey() = remoteConfigManager.getAppsFlyerKey()
}
