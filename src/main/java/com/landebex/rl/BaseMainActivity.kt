/*
 * Hosts the web client inside a WebView fragment and bridges it to native features. The
 * MainViewModel LiveData streams are observed by JsObserver and RemoteConfigObserver, which
 * dispatch on a JSMethods or RemoteConfigMethods key to local handlers. Most handlers answer the
 * page by building JavaScript strings and passing them to executeJavaScript. Full-screen overlays
 * (loading, offline, biometric setting) are fragments keyed by tag, added and removed through
 * showScreen and hideScreen. onCreate must get past checkCompliance and run
 * setupNativeHamburgerMenu before anything reads drawerLayout or navView, because those lateinit
 * fields are set only there. Persistent flags and counters live in SharedPrefManager.preferences,
 * and localized strings come from localeContext.
 */
package com.landebex.rl

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.landebex.rl.adapters.NavigationDrawerAdapter
import com.landebex.rl.biometric.BiometricAuthListener
import com.landebex.rl.biometric.BiometricUtils
import com.landebex.rl.databinding.ActivityMainBinding
import com.landebex.rl.extensions.isValidEmail
import com.landebex.rl.extensions.isValidUrl
import com.landebex.rl.extensions.permissionCheck
import com.landebex.rl.fragments.BaseLoadingScreenFragment
import com.landebex.rl.fragments.BaseOnBoardingFragment
import com.landebex.rl.fragments.BiometricEnrollmentFragment
import com.landebex.rl.fragments.BiometricSettingFragment
import com.landebex.rl.fragments.LoadingScreenFragment
import com.landebex.rl.fragments.MainWebViewFragment
import com.landebex.rl.fragments.OfflineScreenFragment
import com.landebex.rl.fragments.OnBoardingFragment
import com.landebex.rl.misc.LanguageManager
import com.landebex.rl.misc.NetworkStatusManager
import com.landebex.rl.misc.PermissionUtils
import com.landebex.rl.misc.RemoteConfigManager
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.misc.VibrationUtil
import com.landebex.rl.misc.getCasinoURL
import com.landebex.rl.misc.processQALauncherIntent
import com.landebex.rl.misc.getSportsURL
import com.landebex.rl.viewModels.BaseMainViewModel
import com.landebex.rl.viewModels.JSMethods
import com.landebex.rl.viewModels.MainViewModel
import com.landebex.rl.viewModels.RemoteConfigMethods
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Zero-based positions of items in the navigation drawer menu, in the form Menu.getItem expects.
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
 * Key looked up in the remote config map in setupMainActivity; a missing key or a null map counts
 * as false.
 */
private const val MESSAGE_BROKER_REMOTE_CONFIG_FLAG = "MESSAGE_BROKER_REMOTE_CONFIG_FLAG"
/**
 * SharedPreferences key holding the last biometrics flag seen, so that handleBiometricFlagChange
 * can tell when the view model's value has changed.
 */
private const val BIOMETRIC_REMOTE_CONFIG_FLAG = "BIOMETRIC_REMOTE_CONFIG_FLAG"
/**
 * SharedPreferences key holding the last casino-in-sport flag seen by
 * handleCasinoInSportFlagChange; before the first write it reads as false.
 */
internal const val CASINO_IN_SPORTS_REMOTE_CONFIG_FLAG = "CASINO_IN_SPORTS"
internal const val CASINO_IN_SPORTS_BY_STATE_REMOTE_CONFIG_FLAG = "CASINO_IN_SPORTS_IN_STATE"

/**
 * Open base activity that subclasses extend through its open hooks, such as checkCompliance,
 * isOnBoardingEnabled, setupMainActivity, showDialog and the hamburger menu setup. The annotation
 * lets Hilt supply the view models obtained with viewModels().
 */
@AndroidEntryPoint(AppCompatActivity::class)
open class BaseMainActivity : Hilt_BaseMainActivity(), OnFragmentInteractionListener, BiometricAuthListener {
    private val tag = BaseMainActivity::class.java.name
    internal val viewModel: MainViewModel by viewModels()
    /**
     * Looked up by id in onCreate. When the layout has no MainWebViewFragment there, the field
     * stays null and every ?. call on it is skipped, so scripts and URLs sent to it are dropped.
     */
    internal var mainWebViewFragment: MainWebViewFragment? = null
    /**
     * Context carrying the app language. It is created in attachBaseContext and rebuilt in
     * refreshLocaleChanged, and biometric prompt and promotion strings are read from it; it is
     * null before attachBaseContext runs.
     */
    internal var localeContext: Context? = null
    /**
     * Set in setupNetworkListener. onDestroy checks isInitialized because onCreate returns before
     * setting it when checkCompliance fails.
     */
    private lateinit var networkStatusManager: NetworkStatusManager
    /**
     * Assigned in onCreate before the compliance check, so it is available to logEventClick in
     * every case.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // native hamburger menu
    internal lateinit var drawerLayout: DrawerLayout
    /**
     * Set by DataBindingUtil.setContentView in onCreate. enableNativeHamburgerMenu and
     * openOrCloseNativeHamburgerMenu go through its drawerLayout, while the drawerLayout field is
     * filled separately by findViewById in configureNativeHamburgerMenu.
     */
    internal lateinit var binding: ActivityMainBinding
    /**
     * Assigned in configureNativeHamburgerMenu and cast to NavigationView wherever it is used, so
     * binding.navView must be a NavigationView.
     */
    internal lateinit var navView: View
    /**
     * Header logo. Tapping it closes the casino view and loads the sports home page.
     */
    internal lateinit var headerImage: ImageView
    /**
     * Header close and back buttons; both only toggle the drawer.
     */
    internal lateinit var headerCloseButton: ImageView
    internal lateinit var imgHeaderBackButton: ImageView
    internal lateinit var recyclerView: RecyclerView
    internal var adapter: NavigationDrawerAdapter? = null
    /**
     * Drawer toggle created in configureNativeHamburgerMenu with 0 for both string resource ids.
     */
    internal lateinit var actionBarToggle: ActionBarDrawerToggle
    internal lateinit var headerView: View

    /**
     * Holds the per-screen freeze flags used by freezeScreen, onResume and the observers in
     * setupMainActivity, together with the geo-compliance and config responses.
     */
    protected val spectateViewModel : SpectateBaseViewModel by viewModels()
    protected val bookieApiViewModel : BookieApiViewModel by viewModels()
    protected val zeusApiViewModel : ZeusApiViewModel by viewModels()


    /**
     * Dialog built from the failing geo-compliance response message in setupMainActivity and shown
     * right after the offline screen is frozen.
     */
    private var geoCompErrorDialog : Dialog?=null

    /**
     * Written from the remote config BIOMETRIC value inside the IO coroutine in setupMainActivity;
     * it is separate from viewModel.isBiometricsEnabled, which the page-facing biometric code
     * reads.
     */
    private var isBiometricEnabled = false
    
    protected open val kycUserViewModel: KycUserViewModel by viewModels()

    /**
     * Maps a boolean onto the spectate view model's freeze or unfreeze call for one screen. The
     * flags set here are read back with getScreenFreeze in onResume and in the error observer.
     */
    private fun freezeScreen(screen: SCREEN, freeze: Boolean) {
        when (freeze) {
            true -> spectateViewModel.freezeScreen(screen = screen)
            false -> spectateViewModel.unFreezeScreen(
                screen = screen
            )
        }
    }

    /**
     * Clears the freeze flag of every SCREEN entry, whatever its current state.
     */
    protected fun resetScreenFreezeApp() {
        SCREEN.entries.forEach { screen ->
            freezeScreen(screen, false)
        }
    }

    /**
     * Reason codes that arrive with ON_USER_KICKED and are matched in onUserKicked; any other code
     * falls through with no action.
     */
    companion object {
        const val USER_LOGOUT = 1
        const val USER_IDLE = 2
        const val REFRESH_TOKEN_FAILED = 4
        const val ACCESS_TOKEN_REMOVED = 5
        const val USER_KICKED = 6
        /**
         * Count of bets at which betPlacedHandler asks for an in-app review. It has the same value
         * as USER_IDLE but has nothing to do with the reason codes.
         */
        const val RATING_TRIGGER = 2
        /**
         * Intent extra key for a deep link value. SpectateApplication.goToPage writes it and
         * onCreate reads it.
         */
        const val DL_VALUE = "DL_VALUE"
    }

    /**
     * Wraps the incoming context with LanguageManager.languageCode before calling super, so
     * resources loaded by the activity follow the app language. The wrapped context is also kept
     * in localeContext.
     */
    override fun attachBaseContext(newBase: Context) {
        LanguageManager.resetCountryIfSelected()
        localeContext = LanguageManager.setAppLocale(newBase, LanguageManager.languageCode)
        super.attachBaseContext(localeContext)
    }

    /**
     * Applies the base context's configuration instead of the one passed in, so the locale set up
     * in attachBaseContext is kept and the override argument is ignored.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(baseContext.resources.configuration)
    }

    /**
     * Order matters here. If checkCompliance returns false, creation stops before the layout,
     * observers, network listener and menu exist. The push URL, the deep link URL and the QA
     * launcher URL are passed to setPostUrl in that order when more than one is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        val fragmentManager = supportFragmentManager
        // A subclass can stop startup here; the lateinit views stay unset, and only onDestroy's
        // guarded cleanup still runs.
        if (!checkCompliance(fragmentManager)) return

        // uses Data Binding so it doesn't need to call setContentView() on Activity
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The as? cast yields null instead of throwing when the fragment is missing or of another
        // type.
        mainWebViewFragment = fragmentManager.findFragmentById(R.id.webViewFragment) as? MainWebViewFragment
        setupViewModel()
        setupNetworkListener()
        // The loading overlay stays up until the page sends WEB_APP_READY, which JsObserver
        // handles by hiding it.
        showScreen(SCREEN.LOADING)
        viewModel.requestAdvertisingId()
        viewModel.requestFirebaseInstanceId()

        // Handle Push notifications intents
        intent?.extras?.getBundle(getString(R.string.push_bundle_data))?.getString("URL")?.let { url ->
            mainWebViewFragment?.setPostUrl(url)
        }
        // Handle Deep Links
        var quickDeepLinkURL = intent.getStringExtra(DL_VALUE)
        // A value that is not a full URL is treated as a path on the sports site. For example,
        // "promotions" becomes getSportsURL() + "/promotions".
        if (quickDeepLinkURL != null) {
            if (!isValidUrl(quickDeepLinkURL)) {
                quickDeepLinkURL = "${getSportsURL()}/$quickDeepLinkURL"
            }
            mainWebViewFragment?.setPostUrl(quickDeepLinkURL)
        }
        extraAndHandleURLSFromQALauncher(intent)
        // The drawer is built here and then locked closed, until the page sends
        // ENABLE_HAMBURGER_MENU with true.
        setupNativeHamburgerMenu()
        enableNativeHamburgerMenu(false)
        checkBiometricsPermission()
        // Needs navView, which setupNativeHamburgerMenu assigns, so it must run after that call.
        updateNavViewMenu()
    }

    /**
     * Lets processQALauncherIntent turn the launch intent into a URL; a null result leaves the
     * post URL unchanged.
     */
    private fun extraAndHandleURLSFromQALauncher(intent: Intent) {
        val deepLinkURL = processQALauncherIntent(intent, this)
        deepLinkURL?.let {
            mainWebViewFragment?.setPostUrl(it)
        }
    }

    /**
     * When the biometric screen is frozen and the offline screen is not, the user has to pass a
     * biometric prompt before that freeze is lifted. Errors go to showDialog, which does nothing
     * in this class. The page is then told the biometrics state and that the app is back in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        if (spectateViewModel.getScreenFreeze(SCREEN.BIOMETRIC_SETTING) && !spectateViewModel.getScreenFreeze(SCREEN.OFFLINE)) {
            authenticateUser(
                onSuccess = {
                    freezeScreen(SCREEN.BIOMETRIC_SETTING, false)
                },
                onError = { _, errorString ->
                    showDialog(errorString)
                }
            )
        }
        publishBiometricStatus()
        mainWebViewFragment?.executeJavaScript("onBackToForeground();")
    }

    /**
     * Unregisters the network callback only if setupNetworkListener ran, because onCreate can
     * return before creating the manager.
     */
    override fun onDestroy() {
        // clear all the subscriptions here.
        if (::networkStatusManager.isInitialized) networkStatusManager.unregisterCallback()
        super.onDestroy()
    }

    /**
     * An open drawer is closed first. While the casino view is open, back from a game reloads the
     * casino lobby and restores the bars, and back from the lobby closes the casino view.
     * Otherwise a true result from canGoBack consumes the press, and the activity's default back
     * handling runs only when canGoBack returns false.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // The lobby URL is built from getCasinoURL() followed by viewModel.casinoRelativeUrl.
            if (mainWebViewFragment?.isCasinoOpen()!! && mainWebViewFragment?.isCasinoGameOpen()!!) {
                showCisBottomBarAndHeader(true)
                mainWebViewFragment?.openUrlCasinoWebView(getCasinoURL() + viewModel.casinoRelativeUrl)
                return
            } else if (mainWebViewFragment?.isCasinoOpen()!! && !mainWebViewFragment?.isCasinoGameOpen()!!) {
                mainWebViewFragment?.destroyCasinoWebView()
                return
            }
            if (mainWebViewFragment?.canGoBack() == true) return
            super.onBackPressed()
        }
    }

    /**
     * Runs when the already-running activity receives a new intent. A visible casino view is
     * closed first, so a notification URL opens in the main web view. Unlike onCreate, which only
     * stores the URL, this also calls openUrl. The activity's intent property is not replaced, so
     * later reads of intent still return the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        val casinoInSportWebView = mainWebViewFragment?.binding?.casinoWebView
        if ((casinoInSportWebView != null)
            && (casinoInSportWebView.visibility == View.VISIBLE)
        ) {
            mainWebViewFragment?.destroyCasinoWebView()
            mainWebViewFragment?.showCasinoHeader(false)
        }
        // Handle Push notifications intents when the app is in background, keeps in memory and allows to click on a notification
        intent?.extras?.getBundle(getString(R.string.push_bundle_data))?.getString("URL")?.let { url ->
            mainWebViewFragment?.setPostUrl(url)
            mainWebViewFragment?.openUrl()
        }

        super.onNewIntent(intent)
    }

    /**
     * Shows onboarding once for as long as the OnBoarding preference is kept. The flag is written
     * as soon as the fragment is added, so leaving onboarding early does not bring it back. When
     * isOnBoardingEnabled is false the flag is left unset, so the onboarding can still appear if
     * it is enabled later.
     */
    private fun showOnBoardingDialog() {
        val alreadyOnBoarded = SharedPrefManager.preferences.getBoolean("OnBoarding", false)
        val shouldShow = !alreadyOnBoarded && isOnBoardingEnabled()
        if (shouldShow) {
            addFragment(BaseOnBoardingFragment.TAG)
            SharedPrefManager.preferences.edit().putBoolean("OnBoarding", true).apply()
        }
    }

    /**
     * Every stream except remoteConfigData gets its own JsObserver, which dispatches on the
     * JSMethods key it carries rather than on the stream it came from. The observers are tied to
     * this activity's lifecycle, so values are delivered only while it is at least started.
     */
    private fun setupViewModel() {
        viewModel.run {
            jsMessageString.observe(this@BaseMainActivity, JsObserver())
            jsCasinoMessageString.observe(this@BaseMainActivity, JsObserver())
            removeDisplay.observe(this@BaseMainActivity, JsObserver())
            getClientVer.observe(this@BaseMainActivity, JsObserver())
            getInfo.observe(this@BaseMainActivity, JsObserver())
            getScreenSize.observe(this@BaseMainActivity, JsObserver())
            onCheckLocation.observe(this@BaseMainActivity, JsObserver())
            checkGeoComply.observe(this@BaseMainActivity, JsObserver())
            checkGeocomplyInProgress.observe(this@BaseMainActivity, JsObserver())
            showBottomBar.observe(this@BaseMainActivity, JsObserver())
            showCisBottomBarAndHeader.observe(this@BaseMainActivity, JsObserver())
            remoteConfigData.observe(this@BaseMainActivity, RemoteConfigObserver())
            openOrCloseHamburgerMenu.observe(this@BaseMainActivity, JsObserver())
            enableHamburgerMenu.observe(this@BaseMainActivity, JsObserver())
            configureHamburgerMenu.observe(this@BaseMainActivity, JsObserver())
            performAction.observe(this@BaseMainActivity, JsObserver())
            userAuthenticated.observe(this@BaseMainActivity, JsObserver())
            userKicked.observe(this@BaseMainActivity, JsObserver())
            casinoExternalUrl.observe(this@BaseMainActivity, JsObserver())
            closeCasinoWebView.observe(this@BaseMainActivity, JsObserver())
            updateRemoteConfigFlags.observe(this@BaseMainActivity, JsObserver())
            myBetsUpdate.observe(this@BaseMainActivity, JsObserver())
            logEventClick.observe(this@BaseMainActivity, JsObserver())
            hapticFeedback.observe(this@BaseMainActivity, JsObserver())
        }
    }

    /**
     * Open hook called once the page reports it is ready; the base version shows onboarding when
     * it is needed.
     */
    open fun checkOnboardingNecessity() {
        showOnBoardingDialog()
    }

    /**
     * Reached from FETCH_AND_ACTIVATED, from UPDATE_REMOTE_CONFIG_FLAGS and from the casino branch
     * of openExternalUrl.
     */
    private fun remoteConfigDataFetched() {
        handleCasinoInSportFlagChange()
    }

    /**
     * Stores the view model's flag and rebuilds the nav bar only when it differs from the stored
     * value, so repeated fetches with the same value do nothing. The stored value defaults to
     * false, so a true flag on first run counts as a change. The biometric check below runs on
     * every call.
     */
    open fun handleCasinoInSportFlagChange() {
        // Persist the casino-in-sport remote config flag when it changes
        val casinoInSportRemoteConfigFlag =
            SharedPrefManager.preferences.getBoolean(CASINO_IN_SPORTS_REMOTE_CONFIG_FLAG, false)
        val shouldUpdate = casinoInSportRemoteConfigFlag != viewModel.isCasinoInSportEnabled
        if (shouldUpdate) {
            SharedPrefManager.preferences.edit()
                .putBoolean(CASINO_IN_SPORTS_REMOTE_CONFIG_FLAG, viewModel.isCasinoInSportEnabled).apply()
            mainWebViewFragment?.updateNavBar()
        }
        // Handle RemoteConfig flag change for Biometric
        handleBiometricFlagChange()
    }

    /**
     * Same pattern for biometrics. Only when the stored flag differs from
     * viewModel.isBiometricsEnabled is the new value saved and the status published to the page.
     */
    internal fun handleBiometricFlagChange() {
        val isRemoteConfigBiometricsEnabled =
            SharedPrefManager.preferences.getBoolean(BIOMETRIC_REMOTE_CONFIG_FLAG, false)
        if (isRemoteConfigBiometricsEnabled != viewModel.isBiometricsEnabled) {
            SharedPrefManager.preferences.edit()
                .putBoolean(BIOMETRIC_REMOTE_CONFIG_FLAG, viewModel.isBiometricsEnabled).apply()
            publishBiometricStatus()
        }
    }

    /**
     * Counts bets only once the reviewed-until time has passed; that time defaults to 0, so
     * counting starts at once on a fresh install. First bet: 0 becomes 1 and is stored. Second
     * bet: 1 becomes 2, matches RATING_TRIGGER, the review flow is requested and 2 is stored. If
     * the request succeeds, the listener later moves the date six months ahead and writes 0.
     */
    private fun betPlacedHandler() {
        val today = Calendar.getInstance().timeInMillis
        val savedTimestamp = getString(R.string.reviewed_until_date)
        val reviewedUntil = SharedPrefManager.preferences.getLong(savedTimestamp, 0)

        if (today > reviewedUntil) {
            val betCountKey = getString(R.string.bet_count)
            var betCount = SharedPrefManager.preferences.getInt(betCountKey, 0)
            betCount++

            if (RATING_TRIGGER == betCount) {
                // requestReviewFlow completes asynchronously, so the listener runs after the count
                // has been stored below.
                val appReviewManager = ReviewManagerFactory.create(this)
                val request = appReviewManager.requestReviewFlow()
                request.addOnCompleteListener {
                    if (it.isSuccessful) {
                        appReviewManager.launchReviewFlow(this, it.result)
                        setAppReviewed()
                    }
                }
            }
            SharedPrefManager.preferences.edit().putInt(betCountKey, betCount).apply()
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. The result goes to the page, and its negation is stored
     * with PermissionUtils.setShouldShowStatus.
     */
    private val locationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { permissionGranted ->
        viewModel.executePermissionLocationCheckJSCode(permissionGranted)
        PermissionUtils.setShouldShowStatus(
            Manifest.permission.ACCESS_FINE_LOCATION, !permissionGranted
        )
    }

    /**
     * Reports the current location grant to the page without prompting the user.
     */
    private fun performLocationCheck() {
        val permission: Boolean = (ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
        viewModel.executeLocationCheckJSCode(permission)
    }

    /**
     * Prompts through locationCheck; the Boolean it returns is ignored.
     */
    private fun requestLocationPermission() {
        locationCheck()
    }

    /**
     * Same flow as locationPermission, for USE_BIOMETRIC: the result sets the view model's
     * biometrics permission and its negation is stored with PermissionUtils.
     */
    private val biometricsPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { permissionGranted ->
        viewModel.setBiometricsPermission(permissionGranted)
        PermissionUtils.setShouldShowStatus(
            Manifest.permission.USE_BIOMETRIC, !permissionGranted
        )
    }

    private fun requestBiometricsPermission() {
        biometricsCheck()
    }

    /**
     * With biometrics on, a login by an account other than the one stored last (the empty initial
     * value is ignored) clears the asked flag and the saved token, so enrollment is offered again.
     * The hashed ID is stored after the comparison, so the next login is compared against this
     * one.
     */
    open fun userLoggedIn(hashedCID: String) {
        mainWebViewFragment?.setAutoLoginRetry(false)
        if (viewModel.isBiometricsEnabled) {
            // To handle if the user has saved token of one account and tries to login
            // from another account, then biometrics must be asked again and the saved token deleted.
            if (hashedCID != viewModel.cIDForBiometrics && viewModel.cIDForBiometrics != "") {
                viewModel.saveAskedBiometrics(false)
                viewModel.removeSavedEncryptedToken()
            }
            checkBiometricLoginStatus()
        } else {
            publishEnrollmentFinished()
            publishEnrollmentStatus(false)
        }
        viewModel.saveCIDForBiometrics(hashedCID)
    }

    /**
     * Prompt texts are read through localeContext, so they follow the app language; each is null
     * while localeContext is null. The encryption flag and the saved token go to BiometricUtils,
     * with this activity as the listener for the result callbacks.
     */
    private fun biometricAuthentication(isEncryption: Boolean) {
        val title: String?
        val subtitle: String?
        val description: String?
        val negativeButtonText: String?
        if (isEncryption) {
            title = localeContext?.getString(R.string.biometric_prompt_title)
            subtitle = localeContext?.getString(R.string.biometric_prompt_subtitle)
            description = localeContext?.getString(R.string.biometric_prompt_description)
            negativeButtonText = localeContext?.getString(R.string.cancel)
        } else {
            title = localeContext?.getString(R.string.biometric_prompt_title)
            subtitle = localeContext?.getString(R.string.biometric_prompt_subtitle)
            description = localeContext?.getString(R.string.biometric_prompt_description)
            negativeButtonText = localeContext?.getString(R.string.cancel)
        }
        BiometricUtils.showBiometricPrompt(
            isEncryption, title, subtitle, description, negativeButtonText, this,
            this, viewModel.getSavedEncryptedToken()
        )
    }

    /**
     * Tells the page that enrollment finished and with what result, then shows a short localized
     * toast.
     */
    private fun biometricEnrollmentStatus(status: Boolean) {
        publishEnrollmentFinished()
        publishEnrollmentStatus(status)
        val message = if (status)
            R.string.biometric_enrollment_success
        else
            R.string.biometric_enrollment_failure
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Publishes on the page's biometrics channel with no payload beyond the publisher object.
     */
    internal fun publishEnrollmentFinished() {
        val js = "uc.channels.biometrics.topics.enrollmentFinished.publish({publisher: 'MobileApp'})"
        executeJavaScript(js)
    }

    /**
     * Starts the geo-compliance service only when fine location is granted. Otherwise the page's
     * error callback gets, for example,
     * onGeoLocationResponseError('{"code":"null","description":"Permission not granted"}'), where
     * code is the text "null" and not a JSON null.
     */
    private fun checkGeoComply() {
        val permission: Boolean = (ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

        if (permission) {
            viewModel.startGeoComplyService()
        } else {
            val geoLocationResponse = JSONObject()
            geoLocationResponse.put("code", "null")
            geoLocationResponse.put("description", "Permission not granted")
            executeJavaScript("${BaseMainViewModel.JAVASCRIPT_INTERFACE}onGeoLocationResponseError('$geoLocationResponse')")
        }
    }

    /**
     * Marks the fragment's login verification as running or finished.
     */
    private fun checkGeoComplyInProgress(inProgress: Boolean) {
        mainWebViewFragment?.loginVerification = inProgress
    }

    private fun showBottomNavigationBar(status: Boolean) {
        mainWebViewFragment?.showBottomNavbar(status)
    }

    /**
     * Acts only while the casino view is open. True shows the bottom bar, casino header and
     * regulatory header and leaves full-screen mode; false hides all three and enters full-screen
     * mode.
     */
    private fun showCisBottomBarAndHeader(status: Boolean) {
        if (mainWebViewFragment?.isCasinoOpen()!!) {
            mainWebViewFragment?.showBottomNavbar(status)
            mainWebViewFragment?.showCasinoHeader(status)
            mainWebViewFragment?.showCisRegulatoryHeader(status)
            enableFullScreenMode(status)
        }
    }

    /**
     * The flag is inverted relative to the name: true clears FLAG_FULLSCREEN and false sets it.
     */
    private fun enableFullScreenMode(status: Boolean) {
        if (status) {
            // exit full-screen mode
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            // enter full-screen mode
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * When the user comes back from the settings screen, location permission is requested again,
     * whatever the activity result was.
     */
    private val openSetting =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * Passes the request launcher, the settings launcher, the permission and the dialog texts to
     * permissionCheck, along with a lambda that launches the request directly.
     */
    private fun locationCheck(): Boolean {
        return permissionCheck(
            locationPermission, openSetting,
            Manifest.permission.ACCESS_FINE_LOCATION,
            R.string.dialog_title_device_location,
            R.string.dialog_message_permission_disabled
        ) {
            locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Settings-return launcher for biometrics; it requests USE_BIOMETRIC again whatever the result
     * was.
     */
    private val openBiometricsSetting =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            biometricsPermission.launch(Manifest.permission.USE_BIOMETRIC)
        }

    /**
     * Biometric counterpart of locationCheck, with its own dialog texts.
     */
    private fun biometricsCheck(): Boolean {
        return permissionCheck(
            biometricsPermission, openBiometricsSetting,
            Manifest.permission.USE_BIOMETRIC,
            R.string.biometric_setting_title,
            R.string.biometric_setting_desc
        ) {
            biometricsPermission.launch(Manifest.permission.USE_BIOMETRIC)
        }
    }

    /**
     * Sets the next review date before resetting the counter, so betPlacedHandler stops counting
     * until that date has passed.
     */
    private fun setAppReviewed() {
        setNextAppReviewDate()
        resetReviewedBetCounter()
    }

    private fun resetReviewedBetCounter() {
        val betCountKey = getString(R.string.bet_count)
        SharedPrefManager.preferences.edit().putInt(betCountKey, 0).apply()
    }

    /**
     * Calendar.add moves the date six months ahead. If the target month is shorter, the day is
     * clamped to that month's last day, so day 31 becomes the last day of the month six months on.
     */
    private fun setNextAppReviewDate() {
        val afterSixMonths = Calendar.getInstance()
        afterSixMonths.add(Calendar.MONTH, 6)
        val savedTimestamp = getString(R.string.reviewed_until_date)
        SharedPrefManager.preferences.edit().putLong(savedTimestamp, afterSixMonths.timeInMillis).apply()
    }

    /**
     * Does nothing while mainWebViewFragment is null, so those scripts are dropped.
     */
    fun executeJavaScript(script: String) {
        mainWebViewFragment?.executeJavaScript(script)
    }

    fun executeCasinoJavaScript(script: String) {
        mainWebViewFragment?.executeCasinoJavaScript(script)
    }

    /**
     * When the network comes back, the fragment is marked online, and reloadWebView then reloads
     * only if the offline overlay is showing.
     */
    private fun setupNetworkListener() {
        networkStatusManager = NetworkStatusManager(this)
        networkStatusManager.registerCallback()

        // reload once the network is back online
        networkStatusManager.onlineCallback = {
            networkBackOnline()
            reloadWebView()
        }
    }
    
    /**
     * Adds at most one fragment per tag; a tag not matched below returns without doing anything.
     * commitNowAllowingStateLoss runs the transaction at once, so a following findFragmentByTag
     * sees it, and it does not throw after the state has been saved, though the change can then be
     * lost on restore.
     */
    private fun addFragment(tag: String) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = when(tag) {
                OfflineScreenFragment.TAG           -> OfflineScreenFragment()
                // The base tags map to the concrete LoadingScreenFragment and OnBoardingFragment
                // classes.
                BaseLoadingScreenFragment.TAG       -> LoadingScreenFragment()
                BaseOnBoardingFragment.TAG          -> OnBoardingFragment()
                BiometricSettingFragment.TAG        -> BiometricSettingFragment()
                else -> return
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, tag).commitNowAllowingStateLoss()
        }
    }

    /**
     * Removes the tagged fragment at once if it exists; a missing tag is ignored.
     */
    private fun removeFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    /**
     * Acts only when the offline overlay is present and NetworkStatusManager.isOnline is true.
     * runOnUiThread lets this be called from a callback on any thread. The fragment reloads only
     * if its view exists.
     */
    override fun reloadWebView() {
        val offlineFragments =
            supportFragmentManager.fragments.filter { it.tag == OfflineScreenFragment.TAG }
        if (offlineFragments.isNotEmpty() && NetworkStatusManager.isOnline) {
            runOnUiThread {
                hideScreen(SCREEN.OFFLINE)
                showScreen(SCREEN.LOADING)
                mainWebViewFragment?.run {
                    if (view != null) reloadWebView()
                }
            }
        }
    }

    /**
     * An empty URL does nothing. An email address without mailto: gets that prefix added. A URL
     * containing "casino", in any letter case, while casino-in-sport is enabled does not leave the
     * app: the casino header is set, the menu is rebuilt, the flags are synced and auto-login data
     * is requested. Anything else starts an ACTION_VIEW intent only if some activity resolves it.
     */
    override fun openExternalUrl(url: String) {
        if (url.isNotEmpty()) {
            try {
                var urlExternal: String = url
                if (isValidEmail(url) && !url.startsWith("mailto:")) {
                    urlExternal = "mailto:$url"
                }
                // The casino test reads the original url, not the mailto version.
                val cis = url.lowercase(Locale.ROOT).contains("casino")
                if (cis && viewModel.isCasinoInSportEnabled) {
                    // Open casino inside the sports app
                    mainWebViewFragment?.setAutoLoginRetry(false)
                    mainWebViewFragment?.setupCasinoInSportHeader()
                    setupNativeHamburgerMenu()
                    remoteConfigDataFetched()
                    viewModel.publishGetAutoLoginData(BaseMainViewModel.AUTO_LOGIN_ACTION_ID)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(urlExternal)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun isExternalLink(url: String): Boolean {
        if (!(url.contains("NativeExternal=true") || url.startsWith("mailto:") || url.startsWith("tel:"))) {
            return false
        }
        if (url.contains("bankid://")) {
            openExternalApp(url)
        }
        openExternalUrl(url)
        return true
    }

    /**
     * Rebuilds localeContext from the previous one with the current language code, then restyles
     * the drawer menu.
     */
    override fun refreshLocaleChanged() {
        localeContext = LanguageManager.setAppLocale(localeContext, LanguageManager.languageCode)
        // call each time locale changes, published by navbar
        updateNavViewMenu()
    }

    /**
     * Null before attachBaseContext has run.
     */
    override fun getCurrentContext(): Context? = localeContext

    override fun networkBackOnline() {
        mainWebViewFragment?.setOffline(false)
    }

    /**
     * The data argument is not used; the SCREEN value alone picks the fragment.
     */
    override fun showScreen(screen: SCREEN, data: Any?) {
        val tag = screen.tag()
        addFragment(tag)
    }

    override fun hideScreen(screen: SCREEN) {
        val tag = screen.tag()
        removeFragment(tag)
    }

    /**
     * Only a result that carries a cipher counts. Without a crypto object nothing is saved and the
     * view model is not told.
     */
    override fun onBiometricAuthenticationSuccess(result: BiometricPrompt.AuthenticationResult) {
        result.cryptoObject?.cipher?.let {
            viewModel.saveEnrollmentFinished(true)
            viewModel.proceedAfterBiometricAuthSuccess(it)
        }
    }

    /**
     * With no saved token, enrollment counts as failed, and the finished flag is stored as true
     * only when the prompt was for login input. With a token during login input, the page hears
     * loginCancelled. Otherwise the enrollment is reported as failed. isBiometricLoginForInput is
     * cleared in every case.
     */
    override fun onBiometricAuthenticationError(errorCode: Int, errorMessage: String) {
        if (viewModel.getSavedEncryptedToken() == null) {
            if (!viewModel.isBiometricLoginForInput) {
                viewModel.saveEnrollmentFinished(false)
            } else {
                viewModel.saveEnrollmentFinished(true)
            }
            publishEnrollmentFinished()
            publishEnrollmentStatus(false)
        } else if (viewModel.isBiometricLoginForInput) {
            publishLoginCancelled()
        } else {
            publishEnrollmentFinished()
            publishEnrollmentStatus(false)
        }
        viewModel.isBiometricLoginForInput = false
        Log.e(tag, "Biometric Authentication failure, due to $errorMessage")
    }

    // region Biometrics
    private fun publishBiometricStatus() {
        // Sends the view model's flag, for example {"isEnabled":true}, after the publisher object.
        val data = JSONObject()
        data.put("isEnabled", viewModel.isBiometricsEnabled)
        val js = "uc.channels.biometrics.topics.biometricsStatus.publish({publisher: 'MobileApp'}, $data)"
        executeJavaScript(js)
    }

    /**
     * Payload has the form {"isEnrolled":false}.
     */
    internal fun publishEnrollmentStatus(status: Boolean) {
        val data = JSONObject()
        data.put("isEnrolled", status)
        val js = "uc.channels.biometrics.topics.enrollmentStatus.publish({publisher: 'MobileApp'}, $data)"
        executeJavaScript(js)
    }

    /**
     * If the user was already asked, the page only hears enrollmentFinished; otherwise the
     * enrollment dialog is shown with no tag.
     */
    internal fun checkBiometricLoginStatus() {
        if (viewModel.checkAskedBiometrics()) {
            publishEnrollmentFinished()
        } else {
            BiometricEnrollmentFragment().show(supportFragmentManager, null)
        }
    }

    private fun publishLoginCancelled() {
        // Tells the page that a biometric login prompt was dismissed.
        val js = "uc.channels.biometrics.topics.loginCancelled.publish({publisher: 'MobileApp'})"
        executeJavaScript(js)
    }

    override fun onStop() {
        // Writes WebView cookies to persistent storage so they survive if the process ends while
        // the app is stopped, then notifies the page.
        CookieManager.getInstance().flush()
        mainWebViewFragment?.executeJavaScript("appInBackground();")
        super.onStop()
    }

    private fun checkBiometricsPermission() {
        // USE_BIOMETRIC exists from API 28 (P). Below that the permission is treated as granted;
        // from 28 on, a missing grant goes through biometricsCheck.
        val sdkPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        if (sdkPermission) {
            val permissions: Int =
                ContextCompat.checkSelfPermission(this, Manifest.permission.USE_BIOMETRIC)
            if (permissions == PackageManager.PERMISSION_GRANTED) {
                viewModel.setBiometricsPermission(true)
            } else {
                requestBiometricsPermission()
            }
        } else {
            viewModel.setBiometricsPermission(true)
        }
    }

    // endregion Biometrics

    // region Native Hamburger Menu Functions

    override fun onSupportNavigateUp(): Boolean {
        // The Up button opens the drawer instead of navigating, and the press is always reported
        // as handled.
        drawerLayout.openDrawer(navView)
        return true
    }

    /**
     * Toggles the start-side drawer through the binding's drawerLayout.
     */
    internal fun openOrCloseNativeHamburgerMenu() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer calls
     * still open it.
     */
    private fun enableNativeHamburgerMenu(enable: Boolean) {
        if (enable) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Can run more than once: from onCreate, on CONFIGURE_HAMBURGER_MENU, and from the casino
     * branch of openExternalUrl. It shows the standard NavigationView, hides navViewCustom, and
     * reads the header views from header 0, so the layout must provide that header.
     */
    open fun configureNativeHamburgerMenu() {
        drawerLayout = findViewById(R.id.drawerLayout)
        actionBarToggle = ActionBarDrawerToggle(this, drawerLayout, 0, 0)
        drawerLayout.addDrawerListener(actionBarToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        actionBarToggle.syncState()
        navView = binding.navView
        navView.visibility = View.VISIBLE
        binding.navViewCustom.visibility = View.GONE
        headerView = (navView as NavigationView).getHeaderView(0)
        headerImage = headerView.findViewById(R.id.headerImage)
        headerCloseButton = headerView.findViewById(R.id.headerCloseButton)
        imgHeaderBackButton = headerView.findViewById(R.id.imgHeaderBackButton)
        headerImage.setOnClickListener {
            mainWebViewFragment?.destroyCasinoWebView()
            mainWebViewFragment?.openUrl(getSportsURL())
        }
        headerCloseButton.setOnClickListener {
            openOrCloseNativeHamburgerMenu()
        }
        imgHeaderBackButton.setOnClickListener {
            openOrCloseNativeHamburgerMenu()
        }
    }

    /**
     * Items are matched by title text against string resources, so menu titles must use exactly
     * those strings. An unmatched title returns false, so the item is not shown as selected. The
     * promotions URL is read through localeContext; the other URLs and sport codes come from the
     * activity's own resources.
     */
    open fun configureNativeHamburgerMenuClicks() {
        (navView as NavigationView).setNavigationItemSelectedListener {
            val menuOption = it.title.toString()
            when {
                menuOption == getString(R.string.hamburger_menu_item_home_title) -> openUrlFromNativeHamburgerMenu("")
                menuOption == getString(R.string.hamburger_menu_item_deposit_title) -> openDeposit()
                menuOption == getString(R.string.hamburger_menu_item_promotions_title) -> {
                    val url = localeContext!!.resources.getString(R.string.navbar_btn_promotion_url)
                    openUrlFromNativeHamburgerMenu(url)
                }
                menuOption == getString(R.string.hamburger_menu_item_live_now_title) -> {
                    val url = resources.getString(R.string.navbar_btn_livenow_url)
                    openUrlFromNativeHamburgerMenu(url)
                }
                menuOption == getString(R.string.hamburger_menu_item_football_title) -> {
                    val sportUrl = resources.getString(R.string.hamburger_menu_item_football)
                    publishBySport(sportUrl)
                }
                menuOption == getString(R.string.hamburger_menu_item_basketball_title) -> {
                    val sportUrl = resources.getString(R.string.hamburger_menu_item_basketball)
                    publishBySport(sportUrl)
                }
                menuOption == getString(R.string.hamburger_menu_item_tennis_title) -> {
                    val sportUrl = resources.getString(R.string.hamburger_menu_item_tennis)
                    publishBySport(sportUrl)
                }
                menuOption == getString(R.string.hamburger_menu_item_back_to_lobby_title) -> {
                    openOrCloseNativeHamburgerMenu()
                    mainWebViewFragment?.openUrlCasinoWebView(getCasinoURL() + viewModel.casinoRelativeUrl)
                }
                menuOption == getString(R.string.hamburger_menu_item_hockey_title) -> {
                    val sportUrl = resources.getString(R.string.hamburger_menu_item_hockey)
                    publishBySport(sportUrl)
                }
                else -> return@setNavigationItemSelectedListener false
            }
            return@setNavigationItemSelectedListener true
        }
    }

    /**
     * An empty URL means home: the sports site URL is loaded instead of navigating inside the
     * page. Any open casino view is closed first.
     */
    internal fun openUrlFromNativeHamburgerMenu(url: String) {
        mainWebViewFragment?.destroyCasinoWebView()
        if (url != "") {
            mainWebViewFragment?.navigateTo(url)
        } else {
            mainWebViewFragment?.openUrl(getSportsURL())
        }
    }

    /**
     * Closes the drawer and the casino view, then asks the page's router to navigate by the given
     * code, with a payload of the form {"url": value}.
     */
    internal fun publishBySport(sportUrl: String) {
        openOrCloseNativeHamburgerMenu()
        mainWebViewFragment?.destroyCasinoWebView()
        val data = JSONObject()
        data.put("url", sportUrl)
        val js = "uc.channels.router.topics.NavigateByCode.publish({publisher: 'MobileApp'}, $data)"
        executeJavaScript(js)
    }

    /**
     * Closes the drawer and publishes a cashier-open event with fixed Area, Element, Source and
     * TabId values.
     */
    internal fun openDeposit() {
        openOrCloseNativeHamburgerMenu()
        val data = JSONObject()
        data.put("Area", "Native Header")
        data.put("Element", "Deposit Button")
        data.put("Source", "Unified Client")
        data.put("TabId", 16)
        val js = "uc.channels.payments.topics.CTA_Cashier_Open.publish({publisher: 'MobileApp'}, $data)"
        executeJavaScript(js)
    }

    /**
     * A null tint list makes the drawer draw icons in their own colors.
     */
    open fun updateNavViewMenu() {
        (navView as NavigationView).itemIconTintList = null
        changeCustomItems(navView as NavigationView)
    }

    /**
     * Colors the title of the item at DEPOSIT_MENU_ITEM_INDEX with R.color.app_yellow whenever the
     * menu has items. getItem requires the menu to have more than DEPOSIT_MENU_ITEM_INDEX items.
     */
    open fun changeCustomItems(navigationView: NavigationView) {
        val menu = navigationView.menu
        for (i in 0 until menu.size()) {
            // Hard Coded because there is no way to find the custom item in a generic way.
            val menuItem = navigationView.menu.getItem(DEPOSIT_MENU_ITEM_INDEX)
            setTextColorForMenuItem(menuItem, R.color.app_yellow)
        }
    }

    /**
     * The span covers the whole title, from 0 to its length, and the color is resolved against
     * this activity's theme.
     */
    internal fun setTextColorForMenuItem(menuItem: MenuItem, color: Int) {
        val spanString = SpannableString(menuItem.title.toString())
        spanString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this, color)
            ), 0, spanString.length, 0
        )
        menuItem.title = spanString
    }

    /**
     * Only false has an effect: it hides the casino view and shows the main web view.
     */
    private fun setPlayerAuthenticatedResult(isAuthenticated: Boolean) {
        if (!isAuthenticated) {
            mainWebViewFragment?.binding?.casinoWebView!!.visibility = View.GONE
            mainWebViewFragment?.binding?.webView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Logout, idle and kicked close the casino view. A failed refresh or a removed access token
     * turns on the auto-login retry and requests auto-login data again.
     */
    private fun onUserKicked(reason: Int) {
        when (reason) {
            USER_LOGOUT -> {
                mainWebViewFragment?.destroyCasinoWebView()
            }
            USER_IDLE -> {
                mainWebViewFragment?.destroyCasinoWebView()
            }
            REFRESH_TOKEN_FAILED -> {
                mainWebViewFragment?.setAutoLoginRetry(true)
                viewModel.publishGetAutoLoginData(BaseMainViewModel.AUTO_LOGIN_ACTION_ID)
            }
            ACCESS_TOKEN_REMOVED -> {
                mainWebViewFragment?.setAutoLoginRetry(true)
                viewModel.publishGetAutoLoginData(BaseMainViewModel.AUTO_LOGIN_ACTION_ID)
            }
            USER_KICKED -> {
                mainWebViewFragment?.destroyCasinoWebView()
            }
        }
    }

    // endregion Native Hamburger Menu Functions

    open fun setupNativeHamburgerMenu() {
        // Configuration must come before the click setup, because the click setup casts navView,
        // which configureNativeHamburgerMenu assigns.
        configureNativeHamburgerMenu()
        configureNativeHamburgerMenuClicks()
    }

    /**
     * Starts the app that handles the scheme in a new task, without checking first that one
     * exists.
     */
    private fun openExternalApp(scheme: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(scheme)
        startActivity(intent)
    }

    private fun updateMyBetsBadge(myBetsCounter: Int) {
        // Forwards the open-bets count to the casino-in-sport badge.
        mainWebViewFragment?.updateCisMyBetsBadge(myBetsCounter)
    }

    private fun logEventClick(buttonName: String) {
        // Logs a select_item event whose item_id is always navbarTap and whose item_name is the
        // tapped button.
        val params = ParametersBuilder()
        params.param("item_id", "navbarTap")
        params.param("item_name", buttonName)
        firebaseAnalytics.logEvent("select_item", params.bundle)
    }

    private fun triggerHapticFeedback(hapticFeedback: String) {
        // Uses the application context, so the vibration does not depend on this activity staying
        // alive.
        VibrationUtil.vibrate(hapticFeedback, applicationContext)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Night-mode values other than yes and no, such as undefined, publish nothing. This runs
        // only for configuration changes the activity is declared to handle itself.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // Switched to Light mode, nightMode = false
                viewModel.publishAppThemeMode("Light")
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Switched to Dark mode, nightMode = true
                viewModel.publishAppThemeMode("Dark")
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * data.second is cast to whatever type each handler needs, so the sender must pair every key
     * with a payload of that type or the cast throws. Keys not listed here are ignored.
     */
    inner class JsObserver : Observer<Pair<JSMethods, Any?>> {
        override fun onChanged(data: Pair<JSMethods, Any?>) {
            when (data.first) {
                // Hides the loading overlay and only then decides on onboarding.
                JSMethods.WEB_APP_READY -> {
                    hideScreen(SCREEN.LOADING)
                    checkOnboardingNecessity()
                }
                JSMethods.JAVASCRIPT -> {
                    executeJavaScript(data.second.toString())
                }
                JSMethods.CASINO_JAVASCRIPT -> {
                    executeCasinoJavaScript(data.second.toString())
                }
                JSMethods.BET_PLACED_TRIGGER -> betPlacedHandler()
                JSMethods.OPEN_EXTERNAL_LINK -> openExternalUrl(data.second.toString())
                JSMethods.GET_INFO -> mainWebViewFragment?.setInfoForWeb()
                JSMethods.GET_CLIENT_VERSION -> mainWebViewFragment?.setClientVersion()
                JSMethods.GET_SCREEN_SIZE -> mainWebViewFragment?.setScreenSize()
                JSMethods.ON_CHECK_LOCATION -> performLocationCheck()
                JSMethods.CHECK_GEOCOMPLY -> checkGeoComply()
                JSMethods.CHECK_GEOCOMPLY_IN_PROGRESS -> checkGeoComplyInProgress(data.second as Boolean)
                JSMethods.REQUEST_LOCATION_PERMISSION -> requestLocationPermission()
                JSMethods.USER_LOGGED_IN -> userLoggedIn(data.second as String)
                JSMethods.BIOMETRIC_AUTHENTICATION -> biometricAuthentication(data.second as Boolean)
                JSMethods.BIOMETRIC_ENROLLMENT_STATUS -> biometricEnrollmentStatus(data.second as Boolean)
                JSMethods.BIOMETRIC_SETTING -> showScreen(SCREEN.BIOMETRIC_SETTING)
                JSMethods.SHOW_BOTTOM_BAR -> showBottomNavigationBar(data.second as Boolean)
                JSMethods.SHOW_CIS_BOTTOM_BAR_AND_HEADER -> showCisBottomBarAndHeader(data.second as Boolean)
                JSMethods.OPEN_CLOSE_HAMBURGER_MENU -> openOrCloseNativeHamburgerMenu()
                JSMethods.ENABLE_HAMBURGER_MENU -> enableNativeHamburgerMenu(data.second as Boolean)
                JSMethods.CONFIGURE_HAMBURGER_MENU -> setupNativeHamburgerMenu()
                JSMethods.PERFORM_ACTION_RESULT -> mainWebViewFragment?.openCasinoInSportFeature(data.second as String)
                JSMethods.SET_PLAYER_AUTHENTICATED -> setPlayerAuthenticatedResult(data.second as Boolean)
                JSMethods.ON_USER_KICKED -> onUserKicked(data.second as Int)
                JSMethods.OPEN_CASINO_URL_EXTERNALLY -> openExternalUrl(data.second as String)
                JSMethods.UPDATE_REMOTE_CONFIG_FLAGS -> remoteConfigDataFetched()
                JSMethods.CLOSE_CASINO_WEB_VIEW -> mainWebViewFragment?.destroyCasinoWebView()
                JSMethods.MY_BETS_UPDATE -> updateMyBetsBadge(data.second as Int)
                JSMethods.LOG_EVENT_CLICK -> logEventClick(data.second as String)
                JSMethods.TRIGGER_HAPTIC_FEEDBACK -> triggerHapticFeedback(data.second as String)
                else -> {}
            }
        }
    }

    /**
     * Reacts only to FETCH_AND_ACTIVATED; the Boolean in the pair is not read.
     */
    inner class RemoteConfigObserver : Observer<Pair<RemoteConfigMethods, Boolean>> {
        override fun onChanged(data: Pair<RemoteConfigMethods, Boolean>) {
            when (data.first) {
                RemoteConfigMethods.FETCH_AND_ACTIVATED -> remoteConfigDataFetched()
                else -> {}
            }
        }
    }

    /**
     * Can be overridden to check if the App is compliant for the regulation or not.
     * By default we are assuming that the app is always compliant.
     * return true if the app is compliant else false
     */
    open fun checkCompliance(supportFragmentManager: FragmentManager): Boolean {
        return true
    }

    /**
     * When OnBoarding is not necessary it should be false and by default it is true in base module.
     */
    open fun isOnBoardingEnabled() = true

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected open fun navigationItemSelectedBaseMainActivity(menuItem: MenuItem){

    }

    /**
     * Does nothing in this class, so biometric and network errors passed here are not shown unless
     * a subclass overrides it.
     */
    protected open fun showDialog(
        message: String? = null,
        dialogInterface: DialogType = DialogType.Notification
    ) { }

    /**
     * Uses weak biometrics. When none are enrolled, it shows a dialog and returns without
     * prompting, so neither callback runs; every other canAuthenticate result goes on to the
     * prompt. Callbacks run on the main executor, and the prompt texts are fixed strings.
     */
    private fun authenticateUser(onSuccess: () -> Unit, onError: (Int, String) -> Unit) {
        val biometricResult = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        if (biometricResult == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
            return showDialog(getString(R.string.nobiwithdeff))
        val executor = ContextCompat.getMainExecutor(this)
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
     * Starts two separate flows. A background read of remote config, when biometrics is enabled,
     * freezes the biometric screen and prompts on the main thread. The geo-compliance check has
     * observers that freeze or unfreeze the offline screen.
     */
    protected open fun setupMainActivity(){
        CoroutineScope(Dispatchers.IO).launch {
            val config = RemoteConfigManager()
            config.getConfig()
            // A null map or a missing key counts as false.
            isBiometricEnabled = config.getRemoteMapValues()?.get(config.BIOMETRIC) ?: false
            if (isBiometricEnabled) withContext(Dispatchers.Main) {
                freezeScreen(SCREEN.BIOMETRIC_SETTING, true)
                authenticateUser(
                    onSuccess = {
                        freezeScreen(SCREEN.BIOMETRIC_SETTING, false)
                    },
                    onError = { _, errorString ->
                        showDialog(errorString)
                    }
                )
            }
        }


        // OnViewModelImp starts the geo-compliance service and suspends until the service callback
        // returns its script.
        spectateViewModel.onViewModel = OnViewModelImp()
        // The application's AppsFlyer conversion JSON, which is an empty string until the listener
        // has reported.
        spectateViewModel.conversionData = (application as SpectateApplication).conversionData
        // On failure, the response is reset, the error dialog is built from its message, and the
        // offline screen is frozen before the dialog shows. On success, the message broker is
        // started if its remote flag is set, and the Zeus config is requested.
        spectateViewModel.checkGeoComplyResponse.observeNonNull(this) { value ->
            if (!value.isSuccess) {
                spectateViewModel.resetCheckGeoComplyResponse()
                geoCompErrorDialog = getGeoCompErrorDialog(value.responseMessage)
                freezeScreen(SCREEN.OFFLINE, true)
                geoCompErrorDialog?.show()
            }
            else {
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
        // Shows the network dialog only if the offline screen is not already frozen, so repeated
        // errors do not stack dialogs.
        spectateViewModel.errorResponse.observeNonNull(this) { _ ->
            spectateViewModel.resetErrorResponse()
            if (!spectateViewModel.getScreenFreeze(SCREEN.OFFLINE)) {
                freezeScreen(SCREEN.OFFLINE, true)
                showDialog(dialogInterface = DialogType.Network)
            }
        }
        // Only a successful response lifts the offline freeze; a failure leaves it in place.
        spectateViewModel.myWebsiteConfigResponse.observeNonNull(this) { response ->
            if (response.isSuccess) {
                freezeScreen(SCREEN.OFFLINE, false)
                return@observeNonNull
            }
        }
        spectateViewModel.freezeScreen(SCREEN.LOADING)
        // Passes the result of appInstalledOrNot for that package name as fakeGpsList.
        spectateViewModel.checkGeoComply(fakeGpsList = appInstalledOrNot("com.lexa.fakegps"))
    }

}

/**
 * The when has no else branch, so adding a SCREEN entry fails to compile until it is given a tag
 * here.
 */
private fun SCREEN.tag(): String {
    return when(this) {
        SCREEN.LOADING -> BaseLoadingScreenFragment.TAG
        SCREEN.OFFLINE -> OfflineScreenFragment.TAG
        SCREEN.BIOMETRIC_SETTING -> BiometricSettingFragment.TAG
    }
}
