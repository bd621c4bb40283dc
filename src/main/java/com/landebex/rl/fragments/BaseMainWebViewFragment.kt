/*
 * Runs a sports page and a casino page in two WebViews inside one screen, showing one and hiding
 * the other, and wires both to the shared activity view model as a JavaScript bridge. The bottom
 * nav bar buttons and the casino header views are the switches: they return to the sports view,
 * ask its page to navigate through message-broker scripts, or request auto-login data, which
 * arrives through openCasinoInSportFeature and opens the casino view. The inner WebViewClient sets
 * the shared offline flag on connectivity errors, and onPageFinished consumes that flag to swap
 * the loading screen for the offline screen. The inner chrome client keeps the page's file-chooser
 * callback, and the camera or gallery result launchers answer it. onAttach must supply the
 * listener, and onCreateView must assign binding before any other method runs.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.gson.Gson
import com.landebex.rl.BuildConfig
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.SCREEN
import com.landebex.rl.SpectateApplication
import com.landebex.rl.customViews.NavBarButton
import com.landebex.rl.databinding.FragmentMainWebViewBinding
import com.landebex.rl.extensions.addQueryParams
import com.landebex.rl.extensions.openFileChooserOptions
import com.landebex.rl.misc.getCasinoURL
import com.landebex.rl.misc.getSportsURL
import com.landebex.rl.model.AutoLoginResponse
import com.landebex.rl.viewModels.BaseMainViewModel
import com.landebex.rl.viewModels.MainViewModel
import com.urbanairship.UAirship
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class BaseMainWebViewFragment : Fragment() {
    /**
     * Assigned in onCreateView; every method that touches a view reads it, so calling any of them
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentMainWebViewBinding

    /**
     * Activity-scoped, so the fragment and its host share this instance; the same object is also
     * registered as the JavaScript interface of both web views.
     */
    internal val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Set in onAttach and cleared in onDetach; every use goes through ?., so WebView callbacks
     * that arrive after detach skip the screen and navigation calls.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Pending file-chooser callback from the page, held between onShowFileChooser and the
     * takePicture or choosePicture result.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Written by createImageFile just before the camera launches, and read by takePicture when the
     * capture succeeds.
     */
    private lateinit var photoFilePath: String

    /**
     * Receives the last loaded URL that contains "CashierHostedInIframe", as seen in
     * shouldOverrideUrlLoading.
     */
    private var cashierUrl = ""

    /**
     * One-shot target: while it is non-empty, the next openUrl posts to it instead of the
     * requested URL and then clears it.
     */
    private var postUrl: String = ""

    /**
     * Chooses the branch of openCasinoInSportFeature; the casino nav button resets it to false
     * before it requests auto-login data.
     */
    private var isAutoLoginRetry: Boolean = false

    /**
     * While true, nav button taps still switch back to the sports view but skip the page
     * navigation that normally follows.
     */
    var loginVerification: Boolean = false

    /**
     * Set by SpectateWebViewClient on a connectivity error and reset in onPageFinished after the
     * offline screen is shown; while set, reloadWebView reopens through openUrl.
     */
    private var offline: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_web_view, container, false)

        // Needs binding, so it can only run after the inflate above.
        showBottomNavbar(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both web views get their settings and clients before openUrl starts the first load, and
        // the nav buttons get their callbacks before updateNavBar adjusts their visibility.
        setupWebView()

        setupCasinoWebView()

        // With no arguments this posts the launch parameters to the sports URL, or consumes a
        // pending postUrl.
        openUrl()

        setupNavigationBar()

        updateNavBar()

        setupCasinoInSportHeader()

        setupCasinoInSportRegulatoryHeader()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not an OnFragmentInteractionListener fails immediately
        // rather than on the first callback.
        if (context is OnFragmentInteractionListener)
            listener = context
        else
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun navigateTo(page: String) {
        // Runs in the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed; calling this before the view exists throws.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            navigateByMessageBroker(page = page)
        }
    }

    /**
     * Suspends until evaluateJavascript hands back the script's result string, which navigateTo
     * then drops.
     */
    private suspend fun navigateByMessageBroker(page: String) = suspendCoroutine<String> {
        // The script comes from a format string resource with the page name as its argument.
        val messageBroker = resources.getString(R.string.messageBroker, page)
        executeJavaScript(messageBroker) { result -> it.resume(result) }
    }

    fun setupNavigationBar() {
        // Walks the nav container's children by index and skips any child that is not a
        // NavBarButton.
        for (i in 0 until binding.navBarView.binding.navbarContainer.childCount) {
            val navbarItem = binding.navBarView.binding.navbarContainer.getChildAt(i)
            if (navbarItem is NavBarButton) {
                // Navigate tap: closes the casino, shows the sports view again with the header
                // matching the button URL, then asks the sports page through the message broker to
                // change page without a reload.
                navbarItem.navigate = setNavigate@{
                    // Back to Sport Page
                    checkCasinoInSportHeader(navbarItem.url())
                    destroyCasinoWebView()
                    checkCasinoInSportRegulatoryHeader(navbarItem.url())
                    binding.casinoWebView.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                    mainViewModel.enableHamburgerMenu(false)

                    if (loginVerification)
                        return@setNavigate

                    navigateTo(page = navbarItem.msgBrokerPage())
                }
                // Home tap: the same switch back, but it reloads the button URL with loadUrl
                // (isLaunch false), so no launch parameters are posted.
                navbarItem.navigateToHome = setNavigateToHome@{
                    // Back to Sport Page
                    checkCasinoInSportHeader(navbarItem.url())
                    destroyCasinoWebView()
                    checkCasinoInSportRegulatoryHeader(navbarItem.url())
                    binding.casinoWebView.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                    mainViewModel.enableHamburgerMenu(false)

                    if (loginVerification)
                        return@setNavigateToHome

                    openUrl(navbarItem.url(), false)
                }
                navbarItem.navigateToCasino = {
                    // Casino In Sport Page
                    setupCasinoInSportHeader()
                    if (binding.casinoWebView.visibility == View.GONE) {
                        // Only requests auto-login while the casino view is hidden, so tapping
                        // again while it is shown sends nothing; clearing the retry flag makes the
                        // response take the opening branch of openCasinoInSportFeature.
                        mainViewModel.publishGetAutoLoginData(BaseMainViewModel.AUTO_LOGIN_ACTION_ID)
                        setAutoLoginRetry(false)
                    }
                }
                // Logs the button's enum type name.
                navbarItem.logEventClick = {
                    mainViewModel.logEventClick(navbarItem.type.name)
                }
            }
        }
    }

    private fun setupWebView() {
        // Multiple windows plus window.open from script route new-window requests to
        // SpectateChromeClient.onCreateWindow.
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
        }
        configureWebViewClient()

        configureCookieManager(binding.webView)

        // Registers the same view-model object under two JavaScript names, so the page can reach
        // its exposed methods through either name.
        binding.webView.addJavascriptInterface(mainViewModel, BaseMainViewModel.ANDROID)
        binding.webView.addJavascriptInterface(mainViewModel, BaseMainViewModel.INTERFACE)

        // Consuming long clicks and disabling them stops the WebView's text-selection and context
        // popups.
        binding.webView.setOnLongClickListener { true }
        binding.webView.isLongClickable = false
        binding.webView.isHapticFeedbackEnabled = false
    }

    /**
     * Open so that subclasses can install their own clients; the base installs the inner classes
     * below.
     */
    open fun configureWebViewClient() {
        binding.webView.apply {
            webViewClient = SpectateWebViewClient()
            webChromeClient = SpectateChromeClient()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Colour 0 is fully transparent, so the fragment background shows through until the
            // page paints.
            setBackgroundColor(0)
        }
    }

    /**
     * Same settings as the sports view, but the view model is exposed under CASINO_INTERFACE
     * instead of INTERFACE, and third-party cookies are not set up for this view here.
     */
    private fun setupCasinoWebView() {
        binding.casinoWebView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
        }
        configureCasinoWebViewClient()

        binding.casinoWebView.addJavascriptInterface(mainViewModel, BaseMainViewModel.ANDROID)
        binding.casinoWebView.addJavascriptInterface(mainViewModel, BaseMainViewModel.CASINO_INTERFACE)

        binding.casinoWebView.setOnLongClickListener { true }
        binding.casinoWebView.isLongClickable = false
        binding.casinoWebView.isHapticFeedbackEnabled = false
    }

    open fun configureCasinoWebViewClient() {
        binding.casinoWebView.apply {
            webViewClient = SpectateWebViewClient()
            webChromeClient = SpectateChromeClient()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setBackgroundColor(0)
        }
    }

    /**
     * Three paths: a pending postUrl is posted with OpenFromPush=true; with isLaunch, url gets
     * query params added and is posted with OpenFromPush=false; otherwise url is loaded as a plain
     * GET exactly as given.
     */
    fun openUrl(url: String = getSportsURL(), isLaunch: Boolean = true) {
        if (postUrl.isNotEmpty()) {
            val postUrl = Uri.parse(this.postUrl).addQueryParams(context, mainViewModel)
            binding.webView.postUrl(
                postUrl.toString(),
                webLoadParams(true).toByteArray(Charsets.UTF_8)
            )
            // Clearing the field makes the pending URL one-shot; later calls fall back to the url
            // argument.
            this.postUrl = ""
        } else {
            if (isLaunch) {
                val urlBrand = Uri.parse(url).addQueryParams(context, mainViewModel)
                binding.webView.postUrl(
                    urlBrand.toString(),
                    webLoadParams().toByteArray(Charsets.UTF_8)
                )
            } else {
                // This path adds neither query params nor a POST body.
                binding.webView.loadUrl(url)
            }
        }
    }

    private fun checkCasinoInSportHeader(url: String) {
        // Substring match, so any URL that contains the casino base URL shows the casino header.
        if (url.contains(getCasinoURL())) {
            showCasinoHeader(true)
        } else {
            showCasinoHeader(false)
        }
    }

    /**
     * The base hides the regulatory header whatever the url is; subclasses may override this.
     */
    open fun checkCasinoInSportRegulatoryHeader(url: String) {
        showCisRegulatoryHeader(false)
    }

    /**
     * A call with only a script resolves to this public overload, because Kotlin prefers a
     * candidate that needs no default arguments.
     */
    fun executeJavaScript(jsScript: String) {
        binding.webView.evaluateJavascript(jsScript, null)
    }

    /**
     * Private overload for callers that need the script's result, such as navigateByMessageBroker.
     */
    private fun executeJavaScript(
        jsScript: String,
        callback: ValueCallback<String>? = null
    ) {
        binding.webView.evaluateJavascript(jsScript, callback)
    }

    /**
     * Targets the casino view, unlike the executeJavaScript overloads, which target the sports
     * view.
     */
    fun executeCasinoJavaScript(jsScript: String) {
        binding.casinoWebView.evaluateJavascript(jsScript, null)
    }

    fun reloadWebView() {
        // While the offline flag is set, a plain reload would repeat the failed entry, so openUrl
        // rebuilds the load with the sports URL or a pending postUrl.
        if (offline)
            openUrl()
        else
            binding.webView.reload()
    }

    fun setInfoForWeb() {
        // infoForWeb is rebuilt on each call and inserted as a JavaScript object literal argument.
        executeInterfaceJavascript("SetInfoForWeb($infoForWeb)")
    }

    fun setClientVersion() {
        // The version name is passed as a single-quoted JavaScript string.
        executeInterfaceJavascript("setHybridVer('${BuildConfig.VERSION_NAME}')")
    }

    fun setScreenSize() {
        // Sent as height x width in pixels; for example, a 2400 by 1080 display gives '2400x1080'.
        executeInterfaceJavascript("ScreenSizeFromWrapper('${resources.displayMetrics.heightPixels}x${resources.displayMetrics.widthPixels}')")
    }

    fun showBottomNavbar(status: Boolean) {
        // executePendingBindings applies the binding at once instead of on the next frame.
        binding.showNavbar = status
        binding.executePendingBindings()
    }

    fun showCasinoHeader(status: Boolean) {
        // A kicked-out user never gets the casino header, whatever status is.
        if (!mainViewModel.isUserKickedOut) {
            binding.showCasinoHeader = status
        } else {
            binding.showCasinoHeader = false
        }
        binding.executePendingBindings()
    }

    /**
     * The base always hides the header whatever status is; subclasses may override this.
     */
    open fun showCisRegulatoryHeader(status: Boolean) {
        binding.showCisRegulatoryHeader = false
        binding.executePendingBindings()
    }

    private fun executeInterfaceJavascript(data: String) {
        // Every call built by the setters above targets the page's NativeInterface object.
        executeJavaScript("NativeInterface.$data")
    }

    private val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // This avoids repeating the maker: MANUFACTURER "Maker" with MODEL "Maker M1" gives
            // "Maker M1", and with MODEL "M1" gives "Maker M1"; the check is case-sensitive.
            return if (model.startsWith(manufacturer)) {
                Build.MODEL
            } else manufacturer + " " + Build.MODEL
        }

    /**
     * Goes back as a side effect when it returns true; only the sports view's history is
     * consulted.
     */
    fun canGoBack(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    fun setPostUrl(url: String) {
        // Kept until the next openUrl call consumes it.
        postUrl = url
    }

    private val infoForWeb: String
        get() {
            // Serialised with toString and passed by setInfoForWeb as the argument of
            // SetInfoForWeb.
            val infoForWeb = JSONObject()
            try {
                // Falls back to an empty string when there is no activity, the application is not
                // SpectateApplication, or the conversion data is null.
                val conversionData =
                    (this.activity?.application as? SpectateApplication)?.conversionData ?: ""
                infoForWeb.put("Version", getString(R.string.brand_version))
                infoForWeb.put("AppsFlayer Key", mainViewModel.advertisingId)
                infoForWeb.put("AppsFlayer", AppsFlyerLib.getInstance().sdkVersion)
                infoForWeb.put("SecondWebView", false)
                infoForWeb.put("UA", "16.6.0")
                infoForWeb.put("GEO", "")
                infoForWeb.put("ChannelId", UAirship.shared().channel.id)
                infoForWeb.put("WebUrl", getSportsURL())
                infoForWeb.put("AppsFlyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(requireContext()))
                infoForWeb.put("DeviceId", mainViewModel.advertisingId)
                infoForWeb.put("Serial", conversionData)
                infoForWeb.put("AppId", getString(R.string.app_unique_id))
                infoForWeb.put("FirebaseAppID", Firebase.app.options.applicationId)
                infoForWeb.put("FirebaseAppInstanceID", mainViewModel.instanceId)
                infoForWeb.put("BiometricsFlowEnabled", mainViewModel.isBiometricsEnabled)
                infoForWeb.put("ApplicationVersion", BuildConfig.VERSION_NAME)
                infoForWeb.put(
                    "bundlePath",
                    "android/sport/${Random(10000).nextInt()}/888sport_us.app"
                )
                infoForWeb.put("IDFV", Random(1000).nextInt().toString())
                // Goes through the overridable checkCasinoInSportRemoteConfig, so a subclass
                // override changes this value too.
                infoForWeb.put("CasinoInSportEnabled", checkCasinoInSportRemoteConfig())
            } catch (e: JSONException) {
            }
            // A JSONException stops filling at the failing key, and the keys already put are still
            // returned.
            return infoForWeb.toString()
        }

    /**
     * Builds a form-encoded body: each value is URL-encoded as UTF-8 and the pairs are joined with
     * &, for example "Language=en&lang=en&...&OpenFromPush=true" when called from the pending
     * postUrl path.
     */
    private fun webLoadParams(openFromPush: Boolean = false): String {
        val conversionData =
            (this.activity?.application as? SpectateApplication)?.conversionData ?: ""
        var urlParameters = ""
        try {
            urlParameters = "DeviceType=" + URLEncoder.encode(
                deviceName,
                "UTF-8"
            ) + "&" + "OS=" + URLEncoder.encode("Android " + Build.VERSION.RELEASE, "UTF-8") + "&" +
                    "UDID=" + URLEncoder.encode(
                "",
                "UTF-8"
            ) + "&" + "Language=" + URLEncoder.encode(
                Locale.getDefault().language,
                "UTF-8"
            ) + "&" + "lang=" + URLEncoder.encode(
                Locale.getDefault().language,
                "UTF-8"
            ) + "&" + "NativeClientVersion=" + URLEncoder.encode(
                getString(R.string.brand_version),
                "UTF-8"
            ) + "&" + "AppName=" + URLEncoder.encode(getString(R.string.app_unique_id), "UTF-8") +
                    "&" + "ProductPackage=" + URLEncoder.encode("62", "UTF-8") + "&" + "IsHybrid=" + URLEncoder.encode(
                getString(R.string.is_hybrid),
                "UTF-8"
            ) +
                    "&" + "ADX_MCD=" + URLEncoder.encode(conversionData, "UTF-8") + "&" + "APPS_FLAYER_ID=" + URLEncoder.encode(
                AppsFlyerLib.getInstance().getAppsFlyerUID(requireContext()),
                "UTF-8"
            ) + "&" + "ADX_DeviceID=" + URLEncoder.encode(
                "",
                "UTF-8"
            ) + "&" + "OpenFromPush=" + URLEncoder.encode(openFromPush.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, urlParameters keeps its initial empty string.
            e.printStackTrace()
        }

        // The caller posts this string as UTF-8 bytes, so an empty string means an empty POST
        // body.
        return urlParameters
    }

    fun setOffline(status: Boolean) {
        // Consulted by reloadWebView and replaced by the web client's own error handling.
        offline = status
    }

    fun updateNavBar() {
        // listener?.currentContext is null after detach, and update receives that null as is.
        binding.navBarView.update(listener?.currentContext)
        // For each button, the casino-in-sport visibility is applied again, and the content is
        // refreshed against the sports view's current URL, which is skipped while no URL has
        // loaded.
        binding.navBarView.buttons.forEach { button ->

            checkCasinoInSportNavBar()

            binding.webView.url?.let {
                button.updateContent(listener?.currentContext, it)
            }
        }
    }

    fun setupCasinoInSportHeader() {
        // Assigning replaces the header's previous lambdas rather than adding more, so the
        // repeated calls from the casino nav tap and openCasinoInSportFeature are not cumulative.
        binding.casinoInSportHeaderView.openHamburgerMenu = {
            mainViewModel.openOrCloseHamburgerMenu()
        }
        binding.casinoInSportHeaderView.openMyBetsPage = {
            val openMyBetsScript = when {
                // On the page whose URL contains the promotion nav URL, the pre-open variant of
                // the my-bets topic is published; elsewhere the plain openMyBets topic is.
                binding.webView.url?.contains(resources.getString(R.string.navbar_btn_promotion_url))!! -> {
                    "uc.channels.sport.topics.preOpenMyBets.publish({publisher: 'MobileApp'},{})"
                }

                else -> {
                    "uc.channels.sport.topics.openMyBets.publish({publisher: 'MobileApp'},{})"
                }
            }

            destroyCasinoWebView()
            executeJavaScript(openMyBetsScript)
        }
        // Closes the casino first, then asks the sports page to show its user area.
        binding.casinoInSportHeaderView.openAccountPage = {
            destroyCasinoWebView()
            publishOpenMyAccountPage()
        }
        // Home posts the launch parameters to the sports URL again (isLaunch defaults to true)
        // before closing the casino.
        binding.casinoInSportHeaderView.openHomePage = {
            openUrl(getSportsURL())
            destroyCasinoWebView()
        }
    }

    internal fun hideCasinoInSportWebView() {
        // Only flips visibility and menu state; the casino page stays loaded until
        // destroyCasinoWebView blanks it.
        mainViewModel.enableHamburgerMenu(false)
        binding.webView.visibility = View.VISIBLE
        binding.casinoWebView.visibility = View.GONE
        binding.casinoInSportHeaderView.visibility = View.GONE
        showCisRegulatoryHeader(false)
    }

    fun openUrlCasinoWebView(url: String) {
        // Listeners are attached before the load, so scrolling and touching the casino page send
        // heartbeats from the start.
        configureCasinoInSportWebViewClicks()
        binding.casinoWebView.loadUrl(url)
    }

    fun openCasinoInSportFeature(data: String) {
        // Reset before anything else so that showCasinoHeader, reached through
        // checkCasinoInSportHeader below, is allowed to show the header.
        mainViewModel.isUserKickedOut = false
        val responseAutoLogin = Gson().fromJson(
            data,
            AutoLoginResponse::class.java
        )

        // Retry branch: builds a JSON of the token and the numeric fields and hands it to the view
        // model without touching the views; the other branch opens the casino view.
        if (isAutoLoginRetry()) {
            val jsonObject = JSONObject()
            jsonObject.put("token", responseAutoLogin.resultData.queryObject.userInfo)
            // Each field is converted with toInt, so the JSON carries numbers rather than the
            // response's own representation.
            jsonObject.put("sessionTimer", responseAutoLogin.resultData.queryObject.sessionTimer.toInt())
            jsonObject.put("sourceProductPackage", responseAutoLogin.resultData.queryObject.sourceProductPackage.toInt())
            jsonObject.put("brandId", responseAutoLogin.resultData.queryObject.brandId.toInt())
            jsonObject.put("sourceSubBrand", responseAutoLogin.resultData.queryObject.sourceSubBrand.toInt())
            jsonObject.put("targetSubBrand", responseAutoLogin.resultData.queryObject.targetSubBrand.toInt())

            // Both branches store the relative URL, so a later casino open can reuse it.
            mainViewModel.casinoRelativeUrl = responseAutoLogin.resultData.relativeUrl

            mainViewModel.onUserKickedSuccessCallback(jsonObject)
        } else {
            mainViewModel.casinoRelativeUrl = responseAutoLogin.resultData.relativeUrl
            setupCasinoInSportHeader()
            mainViewModel.configureHamburgerMenu()
            // Passing the casino base URL makes checkCasinoInSportHeader's contains test true, so
            // the header is shown, since the kicked-out flag was cleared above.
            checkCasinoInSportRegulatoryHeader(getCasinoURL())
            checkCasinoInSportHeader(getCasinoURL())
            binding.casinoWebView.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            // Base and relative URL are joined with no separator, so the relative part must carry
            // any leading slash itself.
            openUrlCasinoWebView("${getCasinoURL()}${mainViewModel.casinoRelativeUrl}")
            mainViewModel.enableHamburgerMenu(true)
            binding.casinoWebView.visibility = View.VISIBLE
        }
    }

    private fun checkCasinoInSportNavBar() {
        configureCasinoInSportNavBar(checkCasinoInSportRemoteConfig())
    }

    private fun configureCasinoInSportNavBar(isCasinoInSportEnable: Boolean) {
        if (isCasinoInSportEnable) {
            // Swaps the third button with the last: enabled shows the last and hides index 2,
            // disabled does the reverse; the list needs at least three buttons.
            binding.navBarView.buttons[2].visibility = View.GONE
            binding.navBarView.buttons.last().visibility = View.VISIBLE
        } else {
            binding.navBarView.buttons[2].visibility = View.VISIBLE
            binding.navBarView.buttons.last().visibility = View.GONE
        }
    }

    private fun configureCasinoInSportWebViewClicks() {
        // The heartbeat script runs in the sports view, not in the casino view that generated the
        // scroll or touch.
        binding.casinoWebView.setOnScrollChangeListener { _, _, _, _, _ ->
            publishSessionHeartBeat()
        }

        binding.casinoWebView.setOnTouchListener { view, motionEvent ->
            if (view.id == R.id.casinoWebView && motionEvent.action == MotionEvent.ACTION_DOWN) {
                publishSessionHeartBeat()
            }
            // Returning false leaves the touch unconsumed, so the casino page still receives it.
            return@setOnTouchListener false
        }
    }

    private fun publishSessionHeartBeat() {
        executeJavaScript("uc.channels.session.topics.heartBeat.publish({publisher: 'MobileApp'},{updateUserInteraction:true})")
    }

    open fun checkCasinoInSportRemoteConfig(): Boolean {
        // Open hook; both the nav bar layout and infoForWeb read it.
        return mainViewModel.isCasinoInSportEnabled
    }

    fun updateCasinoHeader() {
        // Uses resources from the listener's current context rather than the fragment's own, and
        // does nothing when that context is null.
        listener?.currentContext?.let {
            val resources = it.resources
            val accountTitle = resources.getString(R.string.header_account_text)
            val myBetsTitle = resources.getString(R.string.header_my_bets_text)

            binding.casinoInSportHeaderView.updateCasinoInSportHeaderTitles(
                myAccountTitle = accountTitle,
                myBetsTitle = myBetsTitle
            )
        }
    }

    fun updateCisMyBetsBadge(myBetsCounter: Int) {
        binding.casinoInSportHeaderView.updateCasinoInSportHeaderMyBetsBadge(myBetsCounter = myBetsCounter)
    }

    private fun publishOpenMyAccountPage() {
        // Published in the sports view, which owns the user area.
        executeJavaScript("uc.channels.ui.topics.toggleUserArea.publish({publisher: 'MobileApp'},{visible:true})")
    }

    private fun isAutoLoginRetry(): Boolean {
        return isAutoLoginRetry
    }

    fun setAutoLoginRetry(retry: Boolean) {
        isAutoLoginRetry = retry
    }

    fun isCasinoGameOpen(): Boolean {
        // Returns true whenever the casino header view is GONE, whichever web view is showing.
        return binding.casinoInSportHeaderView.visibility == View.GONE
    }

    fun isCasinoOpen(): Boolean {
        return binding.casinoWebView.visibility == View.VISIBLE
    }

    private fun configureCookieManager(webView: WebView) {
        // Third-party cookie acceptance is a per-WebView setting, and only the sports view is
        // passed here.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    fun destroyCasinoWebView() {
        // Hides first so the page is not seen while it is cleared; clearCache(true) also deletes
        // disk files, and loading about:blank drops the current page.
        hideCasinoInSportWebView()
        binding.casinoWebView.clearHistory()
        binding.casinoWebView.clearCache(true)
        binding.casinoWebView.loadUrl("about:blank")
        binding.casinoWebView.removeAllViews()
        // WebView timers are process-wide, so pauseTimers also pauses the sports view, and
        // resumeTimers right after restores timers for both.
        binding.casinoWebView.pauseTimers()
        binding.webView.resumeTimers()
    }

    open fun setupCasinoInSportRegulatoryHeader() {
        // Links one, three and four only open external URLs from string resources; link two also
        // hides the casino header and view after opening the control center.
        binding.cisRhvRegulatoryHeader.openFirstLink = {
            mainViewModel.openExternalLink(getString(R.string.regulatory_cis_eighteenPlus_url))
        }
        binding.cisRhvRegulatoryHeader.openSecondLink = {
            mainViewModel.publishOpenControlCenter()
            showCasinoHeader(false)
            hideCasinoInSportWebView()
        }
        binding.cisRhvRegulatoryHeader.openThirdLink = {
            mainViewModel.openExternalLink(getString(R.string.regulatory_cis_game_break_url))
        }
        binding.cisRhvRegulatoryHeader.openFourthLink = {
            mainViewModel.openExternalLink(getString(R.string.regulatory_cis_self_assessment_url))
        }
    }

    //region WebViewClient
    inner class SpectateWebViewClient : WebViewClient() {

        /**
         * Connectivity error descriptions are matched by exact equality, while a cache miss is
         * matched by substring below.
         */
        private val webOfflineErrors = listOf(
            // chrome
            "net::ERR_INTERNET_DISCONNECTED",
            "net::ERR_ADDRESS_UNREACHABLE",
            "net::ERR_TUNNEL_CONNECTION_FAILED",
            "net::ERR_PROXY_CONNECTION_FAILED"
        )

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // With no listener nothing counts as external, so every URL loads in place; returning
            // true for an external link stops the WebView from loading it.
            val isExternalLink = listener?.isExternalLink(request.url.toString()) ?: false
            if (!isExternalLink) {
                if (request.url.toString().contains("CashierHostedInIframe")) {
                    cashierUrl = request.url.toString()
                } else {
                    checkLanguage(request.url)
                }
            }
            return isExternalLink
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // A load that hit a connectivity error still ends here, so the loading screen is
            // swapped for the offline screen and the flag is reset for the next load.
            if (offline) {
                listener?.hideScreen(SCREEN.LOADING)
                listener?.showScreen(SCREEN.OFFLINE)
                offline = false
            } else {
                listener?.hideScreen(SCREEN.LOADING)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            if (description != null) {
                if (webOfflineErrors.contains(description)) {
                    offline = true
                    return
                } else if (description.contains("ERR_CACHE_MISS")) {
                    // On a cache miss the load is stopped and the failing URL is loaded again as a
                    // GET, without any POST body.
                    view?.stopLoading()
                    if (failingUrl != null) {
                        view?.loadUrl(failingUrl)
                    }
                    return
                }
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // There is no main-frame check, so an offline error on any subresource also sets the
            // flag.
            if (error != null) {
                error.description?.let {
                    if (webOfflineErrors.contains(it)) {
                        offline = true
                        return
                    } else if (it.contains("ERR_CACHE_MISS")) {
                        // Same cache-miss recovery as the older overload, using the request URL.
                        view?.stopLoading()
                        request?.url?.toString()?.let { url ->
                            view?.loadUrl(url)
                        }
                        return
                    }
                }
            }
            super.onReceivedError(view, request, error)
        }

        private fun checkLanguage(uri: Uri = Uri.parse(getSportsURL())) {
            listener?.currentContext
        }
    }
    //endregion

    //region ChromeClient
    inner class SpectateChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Progress is only logged; no progress UI is driven from here.
            Log.d(BaseMainViewModel.TAG, "WebChromeClient, onProgressChanged newProgress=$newProgress")
        }

        override fun onShowCustomView(
            fullScreenContent: View?,
            callback: CustomViewCallback?
        ) {
            super.onShowCustomView(fullScreenContent, callback)
            Log.d(BaseMainViewModel.TAG, "onShowCustomView")
            // Fullscreen video content replaces whatever is in videoFrame, which is nullable in
            // the binding, so every access is null-safe.
            if (fullScreenContent != null) {
                binding.videoFrame?.removeAllViews()
                binding.videoFrame?.visibility = View.VISIBLE
                binding.videoFrame?.addView(fullScreenContent)
            }
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            Log.d(BaseMainViewModel.TAG, "onHideCustomView")
            binding.videoFrame?.visibility = View.GONE
            binding.videoFrame?.removeAllViews()
        }

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // When the hit test carries extra data for the touched element, the href is requested
            // into a main-looper message, and its "url" entry is read back from the message data.
            view?.hitTestResult?.let {
                if (it.extra != null) {
                    @Suppress("DEPRECATION")
                    val currentUrlHandler = Handler(Looper.getMainLooper()).obtainMessage()
                    view.requestFocusNodeHref(currentUrlHandler)
                    currentUrlHandler.data?.getString("url")?.let { url ->
                        if (url.contains("bankid")) return false
                        // A URL with the marker substring returns false so that no window is made;
                        // any other URL goes to the listener and counts as handled.
                        listener?.openExternalUrl(url)
                        return true
                    }
                }
            }
            // Window requests without a readable link open CashierFragment as a dialog with the
            // window message; false is returned only when there is no message or no activity.
            resultMsg?.let { message ->
                activity?.supportFragmentManager?.let { fragmentManager ->
                    CashierFragment.newInstance(message).show(fragmentManager, null)
                    return true
                }
            }
            return false
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Grants only the protected-media resource, whatever resources the page requested.
            val permissions = arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
            request?.grant(permissions)
        }

        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Replaces any earlier pending callback; the option dialog then offers index 0 for the
            // camera and index 1 for the gallery.
            fileUploadCallback = filePathCallback

            activity?.let { activity ->
                activity.openFileChooserOptions(R.string.dialog_title_upload_options, arrayOf(getString(R.string.dialog_upload_options_1), getString(R.string.dialog_upload_options_2))) {
                    when (it) {
                        0 -> {
                            // The file gets a FileProvider content URI so that the camera app can
                            // write into it; the authority string has to match a declared
                            // provider.
                            createImageFile()?.let { file ->
                                val photoURI: Uri = FileProvider.getUriForFile(
                                    activity,
                                    "com.sisportsbook.us.fileprovider",
                                    file
                                )
                                takePicture.launch(photoURI)
                            }
                        }
                        1 -> {
                            // The gallery picker is limited to image MIME types.
                            choosePicture.launch("image/*")
                        }
                        else -> {

                        }
                    }
                }.show()
            }
            // The callback is kept and answered from the camera or gallery result.
            return true
        }

        private fun createImageFile(): File? {
            try {
                val storageDir: File? =
                    context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // The prefix is the current time in milliseconds, and createTempFile inserts
                // random digits before ".jpg"; a null storageDir makes it fall back to the system
                // temp directory.
                return File.createTempFile(
                    Calendar.getInstance().timeInMillis.toString(), /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
                ).apply {
                    // Saved so that takePicture can build the file URI once the camera reports
                    // success.
                    photoFilePath = absolutePath
                }
            } catch (ioException: IOException) {
                // Error occurred while creating the File
            }
            return null
        }
    }
    //endregion

    //region ActivityResultHandlers
    internal val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                fileUploadCallback?.onReceiveValue(
                    arrayOf(
                        Uri.fromFile(
                            File(photoFilePath)
                        )
                    )
                )
            } else {
                fileUploadCallback?.onReceiveValue(null)
            }
            fileUploadCallback = null
        }

    /**
     * GetContent returns null when the user cancels, and that is passed back to the page as null.
     */
    internal val choosePicture =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                fileUploadCallback?.onReceiveValue(
                    arrayOf(
                        uri
                    )
                )
            } else {
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }
        }
    //endregion
}
