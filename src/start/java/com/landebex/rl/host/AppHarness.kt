/*
 * Drives MainActivity under Robolectric while playing the outside parties: user, page, system,
 * sensor and servers. prepareDevice comes before launch. settle then runs pending main-looper and
 * background work, and it reapplies the test's Remote Config overrides, as launch and remoteConfig
 * also do. poll turns what the shadows recorded into lines in Events: started activities and
 * services, toasts, PlayCore logs, permission requests, dialogs and finishing. poll also fills
 * pendingPermission and lastForResult, which answerPermission and answerResult consume.
 */
package com.landebex.rl.host

import org.json.JSONObject
import com.appsflyer.deeplink.DeepLinkResult
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerConversionListener
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.biometrics.BiometricManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.landebex.rl.MainActivity
import com.landebex.rl.R
import com.landebex.rl.customViews.NavBarButton
import com.landebex.rl.stubs.keystore.AndroidKeyStoreProvider
import com.urbanairship.UAirship
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.IdentityHashMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowWebView

/**
 * Runs the app under Robolectric as Android would and stands in for the page, the user, the system,
 * the device and the servers. Use inside a Robolectric test whose @Config lists HostWebViewShadow,
 * HostBiometricPromptShadow, HostVibratorShadow and HostAnalyticsShadow. What the app did collects in [Events]; [drain]
 * hands over what is new.
 */
class AppHarness {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Null until launch, and replaced by relaunch; activity throws while it is null.
     */
    var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller?.get() ?: error("the app is not launched")
    /**
     * Set by poll when a new permission request appears, and cleared by answerPermission or
     * relaunch.
     */
    var pendingPermission: ShadowActivity.PermissionsRequest? = null
    /**
     * The latest activity started with a request code of 0 or more; answerResult consumes it.
     */
    var lastForResult: ShadowActivity.IntentForResult? = null
    /**
     * Each service intent poll has seen, in start order; startService picks the last matching one.
     */
    val startedServices = mutableListOf<Intent>()
    /**
     * Overrides laid over the SDK's values on each applyRemoteConfig; while the map is empty,
     * nothing is written.
     */
    val remoteConfig = LinkedHashMap<String, String>()
    /**
     * The position in Events.lines up to which drain has already returned lines.
     */
    private var drained = 0
    /**
     * Maps each dialog already reported as shown to its text, by identity. This lets poll report
     * the close with the text captured at show time, after the dialog's views are gone.
     */
    private val dialogs = IdentityHashMap<Dialog, String>()
    /**
     * The numbers of toasts and PlayCore log lines already turned into events; poll reports only
     * entries past these counts.
     */
    private var toasts = 0
    private var playLogs = 0
    /**
     * Denials per permission; the first denial turns the rationale on and any later one turns it
     * off.
     */
    private val denials = HashMap<String, Int>()
    /**
     * The last request object seen, compared by identity so that one request is never reported
     * twice.
     */
    private var seenPermission: Any? = null
    /**
     * The activity whose finishing was already reported, or that relaunch finished itself; this
     * makes "activity finishing" appear at most once per activity.
     */
    private var finishSeen: Activity? = null
    /**
     * Kept so that network(true) can still name the network when activeNetwork returns null after
     * the network was turned off.
     */
    private var lastNetwork: Network? = null

    init { Events.lines.clear(); HostBiometricPromptShadow.pending = null } // statics outlive a test in a reused sandbox

    /** The device before the app starts: keystore, strong biometrics, Wi-Fi with internet, install-time permissions, a browser, mail and dialer. */
    fun prepareDevice() {
        AndroidKeyStoreProvider.install()
        // App exceptions on other threads are reported; library ones (e.g. Firebase's service binding here) go to stderr.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val d = describe(e)
            // describe adds ", app at" only when an app frame differs from the top frame. The
            // second test catches the case where the top frame is itself in the app.
            if (", app at" in d || " at com.landebex.rl." in d) Events.add("error: uncaught in ${t.name}: $d")
            else System.err.println("host: uncaught in ${t.name}: ${e.stackTraceToString()}")
        }
        // Makes canAuthenticate succeed on this manager, with BIOMETRIC_STRONG as the
        // authenticator type.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Runs only if a default network exists; it then marks that network as Wi-Fi with
        // internet.
        cm.activeNetwork?.let { net ->
            Shadow.extract<ShadowConnectivityManager>(cm).setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
        val pm = app.packageManager
        val requested = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: emptyArray()
        // Grants only permissions whose protection level is normal, as an install would; dangerous
        // ones are left for runtime requests. If the info lookup fails, any name outside DANGEROUS
        // is treated as normal.
        shadowOf(app).grantPermissions(*requested.filter { p ->
            runCatching { pm.getPermissionInfo(p, 0).protection == PermissionInfo.PROTECTION_NORMAL }.getOrDefault(p !in DANGEROUS)
        }.toTypedArray())
        // Registers handler activities so that the app's ACTION_VIEW intents for http(s), mailto
        // and tel resolve.
        listOf("com.android.browser" to listOf("http", "https"), "com.android.email" to listOf("mailto"), "com.android.dialer" to listOf("tel")).forEach { (pkg, schemes) ->
            val cn = ComponentName(pkg, "$pkg.Main")
            shadowOf(pm).addActivityIfNotPresent(cn)
            shadowOf(pm).addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); schemes.forEach { addDataScheme(it) }
            })
        }
    }

    /** The launcher intent for MainActivity with extras `key=value` (true/false become booleans) and `push-url <url>`. */
    fun intentOf(args: List<String>): Intent {
        val intent = Intent(Intent.ACTION_MAIN).setClass(app, MainActivity::class.java).addCategory(Intent.CATEGORY_LAUNCHER)
        var k = 0
        while (k < args.size) {
            val a = args[k++]
            when {
                // --extra is skipped, so both "k=v" and "--extra k=v" are accepted.
                a == "--extra" -> {}
                a == "push-url" || a == "--push-url" -> intent.putExtra(app.getString(R.string.push_bundle_data),
                    Bundle().apply { putString("URL", args.getOrNull(k++) ?: error("push-url needs a url")) })
                "=" in a -> a.split("=", limit = 2).let { (key, v) -> if (v == "true" || v == "false") intent.putExtra(key, v.toBoolean()) else intent.putExtra(key, v) }
                else -> error("not key=value: $a")
            }
        }
        return intent
    }

    fun launch(intent: Intent = intentOf(emptyList())): MainActivity {
        // The callbacks are registered on the built but not yet created activity, so fragments
        // added during setup() are reported too. The false argument leaves child fragments
        // unreported.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).apply {
            // Screens in the order the activity's fragment manager adds and removes them.
            get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentAttached(fm: FragmentManager, f: Fragment, c: Context) { Events.add("screen shown: ${fragmentText(f)}") }
                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) { Events.add("screen removed: ${fragmentText(f)}") }
            }, false)
        }.setup()
        // The overrides are reapplied after creation, for the reason given in settle.
        applyRemoteConfig()
        return activity
    }

    /**
     * Throws if launch was never called.
     */
    fun newIntent(intent: Intent) { controller!!.newIntent(intent) }

    fun relaunch(intent: Intent): MainActivity {
        // Marks the old activity as seen finishing before destroying it, so poll does not report a
        // finish that the harness itself caused.
        controller?.let { it.get().finish(); finishSeen = it.get(); it.pause().stop().destroy() }
        // The old activity's request is gone with it; clearing seenPermission lets the new
        // activity's first request be reported.
        pendingPermission = null; seenPermission = null
        return launch(intent)
    }

    /** Lets the main looper and background threads finish, running main-looper tasks due within ~1 s. */
    fun settle(maxMs: Long = 5000) {
        // Each new RemoteConfigManager resets the SDK's defaults from the XML; the "server" values stay.
        applyRemoteConfig()
        val looper = shadowOf(Looper.getMainLooper())
        // A wall-clock deadline, separate from the looper's virtual clock. When it passes, the
        // loop breaks with work still pending and only logs the busy threads.
        val end = System.currentTimeMillis() + maxMs
        var advanced = 0L
        var quiet = 0
        // Three consecutive quiet passes are required, since a background thread can post to the
        // main looper between checks.
        while (quiet < 3) {
            if (System.currentTimeMillis() > end) {
                System.err.println("host: still busy after $maxMs ms: ${busyThreads().map { it.name }}"); break
            }
            looper.idle()
            poll()
            if (!looper.isIdle || busyThreads().isNotEmpty()) { quiet = 0; Thread.sleep(5); continue }
            // A negative delay falls outside the range below, so the clock is not moved for it.
            val next = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            // The clock jumps to the next task only while the total jump stays within 1000 ms. For
            // example, tasks at +300 and +800 advance the clock by 300 and then by 500; a task 400
            // ms later then exceeds the 200 ms left and stays pending.
            if (looper.nextScheduledTaskTime != Duration.ZERO && next in 0..(1000 - advanced)) {
                // Rendering after each jump lets draw-driven animations advance with the clock.
                looper.idleFor(Duration.ofMillis(next)); advanced += next; quiet = 0; renderFrame(); continue
            }
            quiet++
            Thread.sleep(10)
        }
    }

    /**
     * RUNNABLE threads count as busy, except this thread, JVM housekeeping threads and Surefire's;
     * blocked or waiting threads count as idle.
     */
    private fun busyThreads() = Thread.getAllStackTraces().keys.filter {
        it !== Thread.currentThread() && it.state == Thread.State.RUNNABLE && it.name !in JVM_THREADS && !it.name.startsWith("surefire-")
    }

    /** Advances the clock frame by frame. */
    fun advance(ms: Long) {
        // Steps in 16 ms slices, with a shorter last slice: advance(40) idles for 16, 16 and then
        // 8 ms, rendering after each step.
        for (t in 0 until ms step 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16, ms - t))); renderFrame() }
    }

    private var frame: Bitmap? = null

    /** Draws the window as the display would each frame (no surface here), so draw-driven animations (e.g. the drawer) go on. */
    fun renderFrame() {
        // Nothing is drawn before launch, after destroy, or before layout has given the decor view
        // a size.
        val v = controller?.get()?.takeIf { !it.isDestroyed }?.window?.decorView ?: return
        if (v.width <= 0 || v.height <= 0) return
        // Reuses the bitmap while the window size is unchanged, and allocates a new one otherwise.
        frame = frame?.takeIf { it.width == v.width && it.height == v.height } ?: Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(frame!!))
    }

    /** Events since the last call. */
    fun drain(): List<String> = synchronized(Events.lines) { Events.lines.subList(drained, Events.lines.size).toList().also { drained = Events.lines.size } }

    /** Turns what the system saw (started activities/services, dialogs, toasts, permission requests, finishing) into events. */
    fun poll() {
        // Does nothing before launch.
        val a = controller?.get() ?: return
        val sa = shadowOf(app)
        while (true) {
            val r = sa.nextStartedActivityForResult ?: break
            // The plain queue is popped too, so it stays in step with the for-result queue read
            // above.
            sa.nextStartedActivity
            if (r.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue // reported as "permission requested"
            // A negative request code means a plain startActivity; only codes of 0 or more are
            // kept for answerResult.
            Events.add("activity started: ${intentText(r.intent)}" + if (r.requestCode >= 0) " for result" else "")
            if (r.requestCode >= 0) lastForResult = r
        }
        while (true) {
            val s = sa.nextStartedService ?: break
            Events.add("service started: ${s.component?.className} extras=${bundleText(s.extras)}")
            startedServices += s
        }
        // The toast text is read by reflection from the shadow's field; drop(toasts) skips toasts
        // reported earlier.
        sa.shownToasts.drop(toasts).forEach { Events.add("toast: ${ReflectionHelpers.getField<String>(Shadow.extract<Any>(it), "text")}") }
        toasts = sa.shownToasts.size
        ShadowLog.getLogsForTag("PlayCore").let { logs -> logs.drop(playLogs).forEach { Events.add("play: ${it.msg}") }; playLogs = logs.size }
        // A new request replaces pendingPermission even if the old one was never answered.
        shadowOf(a).lastRequestedPermission?.takeIf { it !== seenPermission }?.let {
            seenPermission = it; pendingPermission = it
            Events.add("permission requested: ${it.requestedPermissions.joinToString(" ")}")
        }
        val shown = shownDialogs()
        // Closed dialogs are reported before new ones, using the text captured when each was
        // shown.
        dialogs.keys.filter { d -> shown.none { it === d } }.forEach { Events.add("dialog closed: ${dialogs.remove(it)}") }
        shown.filter { !dialogs.containsKey(it) }.forEach { dialogs[it] = dialogText(it); Events.add("dialog shown: ${dialogs[it]}") }
        if (a.isFinishing && finishSeen !== a) { finishSeen = a; Events.add("activity finishing") }
    }

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    // region finding views
    /** The ids with this name: the app's (libraries' included) and the framework's. */
    fun idsOf(name: String): List<Int> = listOf(app.packageName, "android").map { app.resources.getIdentifier(name, "id", it) }.filter { it != 0 }
        .ifEmpty { error("no id named $name") }

    /**
     * The activity's decor view comes first, then each showing dialog's, in the order ShadowDialog
     * lists them; this fixes the search order of views and state.
     */
    fun roots(): List<View> = listOf(activity.window.decorView) + shownDialogs().mapNotNull { it.window?.decorView }

    /**
     * Depth-first, parent before its children, and the root itself is included when it matches.
     */
    fun <T : View> allViews(root: View, type: Class<T>): List<T> =
        (if (type.isInstance(root)) listOf(type.cast(root)) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it), type) } } ?: emptyList())

    /** Shown views with this id name, activity window first, then dialogs in the order shown. */
    fun views(name: String): List<View> = idsOf(name).let { ids -> roots().flatMap { allViews(it, View::class.java) }.filter { it.id in ids && it.isShown } }

    /**
     * Takes the last match in roots order, so a web view in a shown dialog beats the activity's
     * web view with the same id name.
     */
    fun webView(name: String = "webView"): WebView =
        roots().flatMap { allViews(it, WebView::class.java) }.lastOrNull { idName(it) == name } ?: error("no web view named $name")

    fun webShadow(view: WebView): HostWebViewShadow = Shadow.extract(view)
    // endregion

    // region the user
    fun tap(name: String, index: Int = 0) {
        val v = views(name).getOrNull(index) ?: error("no shown view $name #$index")
        val list = v.parent as? AdapterView<*>
        // Views inside an AdapterView are clicked through performItemClick, because item clicks go
        // to the list's listener rather than to the row.
        if (list != null) list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) } else v.performClick()
    }

    /**
     * The topmost shown dialog gets Back; the activity gets it only when no dialog is showing.
     */
    @Suppress("DEPRECATION")
    fun back() { shownDialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressed() }

    /** A system night-mode change: the process configuration changes, then the activity's (it handles uiMode itself). */
    fun night(on: Boolean) {
        RuntimeEnvironment.setQualifiers(if (on) "+night" else "+notnight")
        controller!!.configurationChange()
    }
    // endregion

    // region the page and the web engine
    /** Calls a @JavascriptInterface method of the object the main web view exposes as `Android`, on a bridge thread as the engine does. */
    fun js(method: String, args: List<String>): Any? {
        val target = jsTarget()
        // Takes the first overload with a matching parameter count; overloads with the same count
        // but different types are not distinguished.
        val m = jsMethods(method).firstOrNull { it.parameterCount == args.size } ?: error("no @JavascriptInterface $method with ${args.size} argument(s)")
        // Booleans must be exactly "true" or "false", and a malformed number throws
        // NumberFormatException before the call.
        val values: List<Any> = m.parameterTypes.zip(args).map { (t, s) ->
            when (t) {
                Boolean::class.javaPrimitiveType, java.lang.Boolean::class.java -> s.toBooleanStrict()
                Int::class.javaPrimitiveType, java.lang.Integer::class.java -> s.toInt()
                Long::class.javaPrimitiveType -> s.toLong()
                Double::class.javaPrimitiveType -> s.toDouble()
                else -> s
            }
        }
        // An exception thrown by the method comes back as InvocationTargetException, which
        // describe unwraps.
        return onThread("JavaBridge") { m.invoke(target, *values.toTypedArray()) }
    }

    fun jsTarget(): Any = webShadow(webView()).getJavascriptInterface("Android") ?: error("no Android interface on webView")

    fun jsMethods(name: String) = jsTarget().javaClass.methods.filter { it.name == name && it.isAnnotationPresent(JavascriptInterface::class.java) }

    /**
     * Waits up to 10 s, after which the call fails but the thread keeps running. join orders the
     * block's write to result before the read here, and getOrThrow rethrows the block's exception
     * on this thread.
     */
    fun <T> onThread(name: String, block: () -> T): T {
        var result: Result<T>? = null
        Thread({ result = runCatching(block) }, name).apply { start(); join(10_000) }
        return (result ?: error("$name call still running after 10 s")).getOrThrow()
    }

    /**
     * Throws when the app has installed no client on that view.
     */
    fun client(view: WebView): WebViewClient = webShadow(view).webViewClient ?: error("${idName(view)} has no WebViewClient")
    fun chrome(view: WebView): WebChromeClient = webShadow(view).webChromeClient ?: error("${idName(view)} has no WebChromeClient")

    /**
     * Only the app's onPageFinished runs; no page is loaded.
     */
    fun pageFinished(view: WebView, url: String? = view.url) = client(view).onPageFinished(view, url)

    /**
     * Reported as a host-lookup failure on the main frame, with the given description.
     */
    fun pageError(view: WebView, description: String, url: String? = view.url) =
        client(view).onReceivedError(view, request(url ?: ""), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = description
        })

    /** A link in the page: the app's shouldOverrideUrlLoading decides; if it lets it through the engine loads it. */
    fun navigate(view: WebView, url: String): Boolean =
        client(view).shouldOverrideUrlLoading(view, request(url)).also { if (!it) webShadow(view).engineLoad(url) }

    /**
     * window.open(url) in the main web view: the engine hands a transport to onCreateWindow and navigates the web view put in it;
     * [href] is the link it came from, if any (the engine's hit test).
     */
    fun newWindow(url: String, href: String? = null): Boolean {
        val view = webView()
        // The app's onCreateWindow sees href as the anchor that was hit.
        webShadow(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, href))
        // Runs when the app sends the message after putting a web view into the transport; a null
        // web view becomes an event instead.
        val msg = Message.obtain(Handler(Looper.getMainLooper()) { m ->
            (m.obj as WebView.WebViewTransport).webView?.let { navigate(it, url) } ?: Events.add("new window: no web view handed back")
            true
        })
        msg.obj = view.WebViewTransport()
        // isDialog is false and isUserGesture is true; the return value says whether the app took
        // the window.
        return chrome(view).onCreateWindow(view, false, true, msg)
    }

    fun fileChooser(): Boolean {
        val view = webView()
        // The app's chosen URIs, or "null" on cancel, surface as an event when the app calls back.
        val callback = ValueCallback<Array<Uri>> { Events.add("file chooser result: ${it?.joinToString() ?: "null"}") }
        return chrome(view).onShowFileChooser(view, callback, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        })
    }

    /**
     * Each request looks like a main-frame GET with a user gesture, no redirect and no headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun cookie(url: String, nameValue: String) { CookieManager.getInstance().setCookie(url, nameValue) }
    // endregion

    // region the system
    /** Creates and starts, with its intent, the last service the app started (whose class name contains [name]). */
    @Suppress("UNCHECKED_CAST")
    fun startService(name: String? = null): Service {
        // Matches on a substring of the class name; a null name takes the last service started.
        val intent = startedServices.lastOrNull { name == null || it.component?.className?.contains(name) == true } ?: error("the app started no such service")
        // create() followed by startCommand(flags 0, startId 1) runs onCreate and then
        // onStartCommand with the recorded intent, as on a first start.
        return Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1).get()
    }

    /**
     * Answers the pending runtime permission request (all of it, or only [name] granted) as the system dialog would. As on
     * Android 11 and later, a permission denied once shows a rationale; denied twice, it is never asked again (no rationale).
     */
    fun answerPermission(grant: Boolean, name: String? = null) {
        val req = pendingPermission ?: error("no pending permission request")
        // Cleared first, so a second answer to the same request fails.
        pendingPermission = null
        val perms = req.requestedPermissions
        // When granting, name selects by full name or by suffix: "CAMERA" matches
        // android.permission.CAMERA, and the other permissions are denied.
        val results = perms.map { p -> if (grant && (name == null || p == name || p.endsWith(".$name"))) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        perms.zip(results).forEach { (p, r) ->
            if (r == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(p)
            else {
                shadowOf(app).denyPermissions(p)
                // merge returns the new count, so the first denial sets the rationale to true and
                // the second to false. This state persists across later requests.
                shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(p, denials.merge(p, 1, Int::plus) == 1)
            }
        }
        // Clears the pending-request flag, as Activity.dispatchRequestPermissionsResult does.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // The shadow grants are applied before this call, so checkSelfPermission inside the
        // callback already sees the new state.
        activity.onRequestPermissionsResult(req.requestCode, perms, results.toIntArray())
    }

    /** Answers the last activity started for a result. */
    fun answerResult(ok: Boolean, uri: String? = null) {
        val r = lastForResult ?: error("no activity was started for a result")
        // Consumed, so each activity started for a result is answered once.
        lastForResult = null
        // A cancel still delivers an empty Intent rather than null; uri, when given, becomes its
        // data.
        shadowOf(activity).receiveResult(r.intent, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent().also { i -> uri?.let { i.data = Uri.parse(it) } })
    }

    /** Network on/off: the default network's state, and the registered callbacks told on a connectivity thread. */
    fun network(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val shadow = Shadow.extract<ShadowConnectivityManager>(cm)
        val net = cm.activeNetwork ?: lastNetwork ?: error("no default network")
        lastNetwork = net
        // The shadow's state changes before the callbacks run, so a callback that queries the
        // manager sees the new state.
        shadow.setDefaultNetworkActive(on)
        // Copied, so a callback that unregisters during delivery does not change the list being
        // iterated.
        val callbacks = shadow.networkCallbacks.toList()
        // Each callback gets onAvailable or onLost with the same network, on a thread other than
        // the test's.
        onThread("ConnectivityThread") { callbacks.forEach { if (on) it.onAvailable(net) else it.onLost(net) } }
    }
    // endregion

    // region the device and the servers
    /** The fingerprint sensor answers the pending prompt: success with the prompt's own CryptoObject, or an error. */
    fun fingerprint(ok: Boolean, code: Int = android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
        // A prompt whose cancellation signal has fired is treated as gone.
        val p = HostBiometricPromptShadow.pending?.takeIf { !it.cancel.isCanceled } ?: error("no biometric prompt is waiting")
        // Cleared before delivery, so one prompt cannot be answered twice.
        HostBiometricPromptShadow.pending = null
        // Delivered through the executor that the app passed with the prompt, so the callback runs
        // where the app expects it.
        p.executor.execute {
            // On success, the app gets back the CryptoObject it prepared; an unknown error code
            // gets the text "Biometric error N".
            if (ok) p.callback.onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult(p.crypto,
                android.hardware.biometrics.BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
            else p.callback.onAuthenticationError(code, SENSOR_ERRORS[code] ?: "Biometric error $code")
        }
    }

    fun location(lat: Double, lng: Double) {
        val shadow = Shadow.extract<ShadowLocationManager>(app.getSystemService(LocationManager::class.java))
        // Both providers get the same fix, with 5 m accuracy and current times, so a listener on
        // either one receives it.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            val fix = Location(provider).apply {
                latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            shadow.simulateLocation(fix)
        }
    }

    /** Plays AppsFlyer's server: conversion data to the listener the app gave init() (SDK 6.13.0's field). */
    fun conversionData(json: String) {
        // Only top-level keys become map entries; nested objects stay JSONObject values.
        val data = JSONObject(json).let { o -> o.keys().asSequence().associateWith { o.get(it) } }
        // The listener given to init() is read from the SDK instance by reflection and called
        // directly on this thread.
        ReflectionHelpers.getField<AppsFlyerConversionListener>(AppsFlyerLib.getInstance(), "values").onConversionDataSuccess(data.toMutableMap())
    }

    /** Plays AppsFlyer's server: a found deep link to the app's subscribeForDeepLink listener (SDK 6.13.0's holders). */
    fun deepLink(value: String) {
        val sdk = AppsFlyerLib.getInstance()
        // Finds, by reflection on SDK internals, the object that holds the subscribed deep link
        // listener.
        val links = Class.forName("com.appsflyer.internal.AFd1nSDK").getMethod("afErrorLog").invoke(sdk.javaClass.getMethod("AFInAppEventType").invoke(sdk))
        // Builds a DeepLink whose JSON carries only deep_link_value.
        val link = DeepLink::class.java.getMethod("AFInAppEventType", JSONObject::class.java).invoke(null, JSONObject().put("deep_link_value", value)) as DeepLink
        // Delivered on this thread with no error.
        ReflectionHelpers.getField<DeepLinkListener>(links, "valueOf").onDeepLinking(DeepLinkResult(link, null))
    }

    /** A Remote Config value as if the server had it: set through setDefaultsAsync, merged with the values in force. */
    fun remoteConfig(key: String, value: String) { remoteConfig[key] = value; applyRemoteConfig() }

    fun applyRemoteConfig() {
        // With no overrides, nothing is written and the SDK's own defaults stand.
        if (remoteConfig.isEmpty()) return
        val rc = FirebaseRemoteConfig.getInstance()
        // setDefaultsAsync replaces the whole default set, so the values in force are copied as
        // strings first and the overrides laid on top. Keys the test never set keep their current
        // values.
        val task = rc.setDefaultsAsync(HashMap<String, Any>().apply { rc.all.forEach { (k, v) -> put(k, v.asString()) }; putAll(remoteConfig) })
        // Writes may finish out of order; wait for this one so an older one can't land after it.
        while (!task.isComplete) Thread.sleep(1)
    }
    // endregion

    // region on request
    fun state(): List<String> {
        // Requires launch.
        val a = activity
        // A null view reads "absent", and any visibility other than VISIBLE or INVISIBLE reads
        // "gone".
        fun vis(v: View?) = when (v?.visibility) { null -> "absent"; View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        // Prefers a shown view and otherwise falls back to findViewById with the first id, so
        // hidden views still report their visibility. Any failure, such as an unknown name, gives
        // null.
        fun one(name: String) = runCatching { views(name).firstOrNull() ?: a.findViewById<View>(idsOf(name)[0]) }.getOrNull()
        val out = mutableListOf<String>()
        out += "state screens: " + a.supportFragmentManager.fragments.joinToString { fragmentText(it) }
        out += "state dialogs: " + shownDialogs().joinToString { dialogText(it) }
        // A missing web view reads "absent" instead of failing.
        for (n in listOf("webView", "casinoWebView")) out += "state $n: " + runCatching { webView(n).let { "${vis(it)} url=${it.url}" } }.getOrDefault("absent")
        // Takes nav bar buttons only from the activity window, not from dialogs.
        val buttons = roots().take(1).flatMap { allViews(it, NavBarButton::class.java) }
        out += "state navbar: ${vis(one("navBarView"))} " + buttons.joinToString { b ->
            "${b.type}(${b.findViewById<TextView>(idsOf("title")[0])?.text}) ${vis(b)}"
        }
        // Any lock mode other than unlocked or locked open reads "locked closed".
        allViews(a.window.decorView, DrawerLayout::class.java).firstOrNull()?.let { d ->
            val lock = when (d.getDrawerLockMode(GravityCompat.START)) { DrawerLayout.LOCK_MODE_UNLOCKED -> "unlocked"; DrawerLayout.LOCK_MODE_LOCKED_OPEN -> "locked open"; else -> "locked closed" }
            out += "state drawer: ${if (d.isDrawerOpen(GravityCompat.START)) "open" else "closed"} $lock"
        }
        val badge = one("txtMyBetsBadge") as? TextView
        out += "state casino header: ${vis(one("casinoInSportHeaderView"))} badge=${badge?.text} (${vis(badge)}) regulatory header: ${vis(one("cisRhvRegulatoryHeader"))}"
        out += "state fullscreen: ${a.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0}"
        val airship = UAirship.shared()
        out += "state airship: channel=${airship.channel.id} named user=${airship.namedUser.id} tags=${airship.channel.tags} tag groups=${airship.channel.tagGroups}"
        return out
    }

    fun png(path: String): File {
        val v = activity.window.decorView
        val dm = app.resources.displayMetrics
        // Before layout, falls back to the display size, so an unlaid window still gives a
        // screen-sized image.
        val bitmap = Bitmap.createBitmap(v.width.takeIf { it > 0 } ?: dm.widthPixels, v.height.takeIf { it > 0 } ?: dm.heightPixels, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        // Writes to the absolute path, overwriting any existing file; use closes the stream even
        // if compress throws.
        return File(path).absoluteFile.also { f -> FileOutputStream(f).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
    // endregion

    // region text
    fun fragmentText(f: Fragment) = f.javaClass.simpleName + (f.tag?.let { " tag=$it" } ?: "")

    fun dialogText(d: Dialog): String {
        // When a DialogFragment owns the dialog, its class and tag name the dialog.
        val owner = activity.supportFragmentManager.fragments.firstOrNull { (it as? DialogFragment)?.dialog === d }
        // Without a window, only the name is available.
        val root = d.window?.decorView ?: return owner?.let { fragmentText(it) } ?: d.javaClass.simpleName
        fun text(id: Int) = root.findViewById<View>(id)?.takeIf { it.isShown && it is TextView }?.let { (it as TextView).text?.toString() }
        // alertTitle is looked up among the app's package ids, then android:id/title; only a shown
        // TextView counts.
        val title = text(app.resources.getIdentifier("alertTitle", "id", app.packageName)) ?: text(android.R.id.title)
        val message = text(android.R.id.message)
        val items = allViews(root, ListView::class.java).firstOrNull()?.adapter?.let { ad -> (0 until ad.count).map { ad.getItem(it) } }
        val texts = allViews(root, TextView::class.java).filter { it.isShown && !it.text.isNullOrEmpty() }.map { it.text.toString() }
        // The positive, negative and neutral buttons, in that order, skipping any that are absent
        // or hidden.
        val buttons = listOf(android.R.id.button1, android.R.id.button2, android.R.id.button3).mapNotNull { text(it) }
        // The title and message form is used when either one exists; otherwise every shown
        // non-empty text is listed.
        return (owner?.let { fragmentText(it) } ?: d.javaClass.simpleName) +
            (if (title != null || message != null) " title=$title text=$message" else " texts=[${texts.joinToString(" | ")}]") +
            (items?.let { " items=$it" } ?: "") + (if (buttons.isNotEmpty()) " buttons=$buttons" else "")
    }

    /**
     * "-" marks a missing action, data or component.
     */
    fun intentText(i: Intent) = "${i.action ?: "-"} ${i.dataString ?: "-"} ${i.component?.className ?: "-"} extras=${bundleText(i.extras)}"

    /**
     * Keys are sorted so the text is stable, and nested bundles are expanded recursively.
     */
    @Suppress("DEPRECATION")
    fun bundleText(b: Bundle?): String = "{" + (b?.keySet()?.sorted()?.joinToString { k ->
        b.get(k).let { v -> "$k=" + if (v is Bundle) bundleText(v) else "$v" }
    } ?: "") + "}"

    /**
     * Returns the outermost non-reflection exception, its deepest cause, that cause's top frame,
     * and the first app frame outside this package when it differs. For example, a wrapped
     * IllegalStateException caused by a library NullPointerException gives "IllegalStateException
     * caused by NullPointerException at lib frame, app at com.landebex.rl.X".
     */
    fun describe(e: Throwable): String {
        var t = e
        // Peels only InvocationTargetException wrappers that have a cause, as Method.invoke
        // produces in js.
        while (t is InvocationTargetException && t.cause != null) t = t.cause!!
        // The last exception in the cause chain.
        val root = generateSequence(t) { it.cause }.last()
        val top = root.stackTrace.firstOrNull()
        val appFrame = root.stackTrace.firstOrNull { it.className.startsWith("com.landebex.rl.") && !it.className.startsWith("com.landebex.rl.host.") }
        return "$t" + (if (root !== t) " caused by $root" else "") + " at $top" + (appFrame?.takeIf { it != top }?.let { ", app at $it" } ?: "")
    }
    // endregion

    companion object {
        /**
         * Threads that the JVM and the renderer keep, which settle must not wait for.
         */
        private val JVM_THREADS = setOf("Reference Handler", "Signal Dispatcher", "Finalizer", "Common-Cleaner", "Notification Thread", "Attach Listener", "process reaper", "RenderThread")
        /**
         * Consulted only when a permission's protection level cannot be looked up.
         */
        private val DANGEROUS = setOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES", "android.permission.RECORD_AUDIO")
        /**
         * Texts for the error codes fingerprint passes to the app; any other code gets a generic
         * text.
         */
        private val SENSOR_ERRORS = mapOf(5 to "Fingerprint operation canceled.", 7 to "Too many attempts. Try again later.",
            9 to "Too many attempts. Fingerprint sensor disabled.", 10 to "Fingerprint operation canceled by user.", 13 to "Cancel")
    }
}
