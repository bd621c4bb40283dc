/*
 * Robolectric tests for the location-permission flow and the GeoComply check that the web page
 * starts through the JavaScript bridge. Each private helper performs one harness action, calls
 * settle() and returns drain(), so an assertion sees only the event lines that this one step
 * produced. The first test walks through the checks in order: the status check and the GeoComply
 * check while permission is missing, then the grant, then a location fix and the check through
 * GeoComplyService. The other tests drive the service callback directly, run startCheckGeoComply
 * on its own thread, and cover the never-ask-again branch that ends in the app settings screen.
 */
package com.landebex.rl

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.util.Base64
import com.geocomply.client.Error
import com.landebex.rl.fragments.BaseMainWebViewFragment
import com.landebex.rl.host.AppHarness
import com.landebex.rl.misc.PermissionUtils
import com.landebex.rl.model.GeoComplyDataModel
import com.landebex.rl.service.GeoComplyService
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GeolocationTest {
    private val h = AppHarness()
    /**
     * Prefix of the event line for each script that the main web view evaluates to call a
     * NativeInterface callback on the page.
     */
    private val page = "webView js: javascript:NativeInterface."

    private fun start() { h.prepareDevice(); h.launch(); h.settle(); h.drain() }
    private fun js(method: String, vararg args: String): List<String> { h.js(method, args.toList()); h.settle(); return h.drain() }
    private fun answer(grant: Boolean): List<String> { h.answerPermission(grant); h.settle(); return h.drain() }
    /**
     * The arguments after the license come back as the fields of the GeoComplyDataModel that the
     * service receives (asserted in geoComplyCheck).
     */
    private fun geo(license: String) = js("checkGeoCompliy", "u1", "login", license, "sk", "555")
    /**
     * Takes the argument of onGeoLocationResponseError(...) and wraps it in brackets, so org.json
     * reads the single-quoted JavaScript literal as a string, then parses that string as an
     * object. For example, `('{"code":"null",...}')` becomes `['{"code":"null",...}']`, then the
     * string, then a JSONObject.
     */
    private fun error(script: String) =
        JSONObject(JSONArray("[" + script.substringAfter("onGeoLocationResponseError(").removeSuffix(")") + "]").getString(0))

    // Permission asked and granted, then the GeoComply check through the service.
    @Test fun geoComplyCheck() {
        start()
        // Without the permission, status is DISABLED and the GeoComply check fails at once with a
        // "Permission not granted" error.
        assertEquals(listOf("${page}onLocationResponse({\"data\":\"DISABLED\"})"), js("checkLocationStatus"))
        assertEquals(listOf("${page}onGeoLocationResponseError('{\"code\":\"null\",\"description\":\"Permission not granted\"}')"), geo("L"))
        assertEquals(listOf("permission requested: $ACCESS_FINE_LOCATION"), js("requestLocationPermission"))
        assertEquals(listOf("${page}onLocationPermissionResponse({\"data\":\"ENABLED\"})"), answer(true))
        assertEquals(listOf("${page}onLocationResponse({\"data\":\"ENABLED\"})"), js("checkLocationStatus"))
        h.location(42.33, -83.05)
        val web = h.activity.supportFragmentManager.fragments.filterIsInstance<BaseMainWebViewFragment>().single()
        // One pass with a license and one with an empty license; only the empty one ends in an
        // error, with code 1.
        for (license in listOf("L", "")) {
            // The state is read inside try: loginVerification is read while the check waits, and
            // the started service too. The finally answers GeoComplyService.callback with an empty
            // string, so the waiting check resumes even if a step throws.
            val (asked, busy, service) = try {
                Triple(geo(license), web.loginVerification, h.startService("GeoComplyService").also { h.settle() })
            } finally { GeoComplyService.callback?.invoke("") }
            // loginVerification is true while the check waits and false once the callback has
            // answered.
            assertTrue(busy && !web.loginVerification)
            assertTrue(asked.single().startsWith("service started: "))
            assertEquals(GeoComplyDataModel("u1", "login", license, "sk", "555"),
                h.startedServices.last().getParcelableExtra<GeoComplyDataModel>(GeoComplyService.GEOCOMPLY_DATA))
            // The service puts itself in the foreground with a notification and stops itself when
            // it is done.
            assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).lastForegroundNotification != null)
            // The one event left after the callback is the page's result script, either the error
            // script or a Success("...") call.
            val result = h.drain().single()
            if (license.isEmpty()) assertEquals(1, error(result).getInt("code"))
            else {
                // The Success argument is Base64 (flag 0, DEFAULT) of a JSON packet whose user_id
                // and session_key are the "u1" and "sk" passed to geo().
                val packet = JSONObject(String(Base64.decode(result.substringAfter("Success(\"").removeSuffix("\")"), 0)))
                assertEquals("u1 sk", packet.getString("user_id") + " " + packet.getString("session_key"))
            }
        }
    }

    // The SDK's message reaches the page whole, apostrophe included.
    @Test fun geoComplyErrorMessageWithApostrophe() {
        var script = ""
        // Captures the script that the service hands back, so its error text can be parsed without
        // a page.
        GeoComplyService.callback = { script = it }
        Robolectric.buildService(GeoComplyService::class.java).create().get()
            .onGeolocationFailed(Error.LOCATION_UNAVAILABLE, "Can't find the device")
        // The apostrophe must reach the page escaped inside the single-quoted literal; error()
        // would fail to parse a broken literal.
        assertEquals("Can't find the device", error(script).getString("description"))
    }

    // An answer that comes before the wait still returns.
    @Test fun geoComplyAnswerBeforeWaitReturns() {
        // Its startService answers the callback synchronously before returning, so the answer
        // arrives before startCheckGeoComply begins to wait.
        val app = object : Application() {
            init { attachBaseContext(h.app) }
            override fun startService(service: Intent?): ComponentName? = null.also { GeoComplyService.callback!!("done") }
        }
        // Runs on its own thread with a 5 second limit, so a lost answer shows up as a
        // TimeoutException instead of hanging the test.
        val check = Executors.newSingleThreadExecutor().submit(Callable {
            runBlocking { OnViewModelImp().startCheckGeoComply(app, GeoComplyDataModel("u1", "login", "L", "sk", "555")) }
        })
        assertEquals("done", check.get(5, TimeUnit.SECONDS))
    }

    // Denied once, asked again; denied twice (never ask again), then the settings dialog opens the app's settings.
    @Test fun neverAskAgain() {
        start()
        js("requestLocationPermission")
        assertEquals(listOf("${page}onLocationPermissionResponse({\"data\":\"DISABLED\"})"), answer(false))
        // After one denial the system still lets the app ask, so the next request shows the
        // permission prompt again.
        assertFalse(PermissionUtils.neverAskAgainSelected(h.activity, ACCESS_FINE_LOCATION))
        assertEquals(listOf("permission requested: $ACCESS_FINE_LOCATION"), js("requestLocationPermission"))
        answer(false)
        // The second denial counts as never-ask-again.
        assertTrue(PermissionUtils.neverAskAgainSelected(h.activity, ACCESS_FINE_LOCATION))
        val shown = js("requestLocationPermission")
        // In this state the request shows the app's own AlertDialog instead of the system prompt.
        assertFalse(shown.any { it.startsWith("permission requested") })
        assertTrue(shown.single().startsWith("dialog shown: AlertDialog title=" + h.app.getString(R.string.dialog_title_device_location)))
        // button1 is the AlertDialog positive button; tapping it starts the settings screen for a
        // result.
        h.tap("button1"); h.settle()
        val settings = h.lastForResult!!.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The intent targets this app's own details page through a package: URI.
        assertEquals("package:" + h.app.packageName, settings.dataString)
    }
}
