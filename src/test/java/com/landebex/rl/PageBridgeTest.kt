/*
 * Robolectric tests for the calls the page makes through the JavaScript bridge. They cover
 * webAppReady, the info and version queries, external links, bet counting with the review request,
 * theme storage, haptics and analytics. start() makes a fresh harness for each test, prepares the
 * device, launches and drains, so page() sees only the events of one bridge call. Stored values
 * are read back from SharedPrefManager.preferences, and opened() reduces the events to the URIs of
 * the VIEW intents that were started.
 */
package com.landebex.rl

import android.os.VibrationEffect
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.landebex.rl.fragments.BaseLoadingScreenFragment
import com.landebex.rl.host.AppHarness
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.viewModels.JSMethods
import com.urbanairship.UAirship
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PageBridgeTest {
    private lateinit var h: AppHarness
    private val prefs get() = SharedPrefManager.preferences
    private fun start() = AppHarness().also { h = it; it.prepareDevice() }.launch().also { h.settle(); h.drain() }
    private fun page(m: String, vararg a: String): List<String> { h.js(m, a.toList()); h.settle(); return h.drain() }
    private fun opened(ev: List<String>) = ev.filter { it.startsWith("activity started: ") }
        .map { it.removePrefix("activity started: android.intent.action.VIEW ").substringBefore(' ') }
    private fun js(s: String) = "webView js: uc.channels.$s"

    // webAppReady removes the loading screen and re-reads the remote-config flags.
    @Test fun webAppReady() {
        start()
        val status = js("biometrics.topics.biometricsStatus.publish({publisher: 'MobileApp'}, {\"isEnabled\":true})")
        // The first webAppReady only removes the loading screen; biometrics is off, so no status
        // is published.
        assertEquals(listOf("screen removed: LoadingScreenFragment tag=${BaseLoadingScreenFragment.TAG}"), page("webAppReady"))
        h.cookie("https://www.betsite.example", "userSelectedState=mi")
        h.remoteConfig("biometrics_login_enabled", "true"); h.remoteConfig("enable_casino_in_sport_mi", "true"); h.settle()
        // After the flags are turned on, the next webAppReady publishes biometrics as enabled and
        // stores both flags.
        assertEquals(listOf(status), page("webAppReady"))
        assertTrue(prefs.getBoolean("BIOMETRIC_REMOTE_CONFIG_FLAG", false) && prefs.getBoolean("CASINO_IN_SPORTS_IN_STATE", false))
        // A third call with nothing changed publishes nothing.
        assertEquals(listOf<String>(), page("webAppReady"))
    }

    // GetInfoForWeb, GetClientVer, getScreenSize answer in the page.
    @Test fun pageAsksTheApp() {
        val a = start()
        h.remoteConfig("biometrics_login_enabled", "true"); h.settle()
        // The answer is one SetInfoForWeb call whose JSON argument holds the app's info.
        val info = JSONObject(page("GetInfoForWeb").single().removePrefix("webView js: NativeInterface.SetInfoForWeb(").removeSuffix(")"))
        assertEquals(listOf(a.getString(R.string.brand_version), "https://www.betsite.example", UAirship.shared().channel.id, Firebase.app.options.applicationId, true, false),
            listOf("Version", "WebUrl", "ChannelId", "FirebaseAppID", "BiometricsFlowEnabled", "CasinoInSportEnabled").map { info[it] })
        assertEquals(listOf("webView js: NativeInterface.setHybridVer('5.8.6')"), page("GetClientVer"))
        val dm = a.resources.displayMetrics
        // The size is sent as height x width.
        assertEquals(listOf("webView js: NativeInterface.ScreenSizeFromWrapper('${dm.heightPixels}x${dm.widthPixels}')"), page("getScreenSize"))
    }

    // External links from the page and from navigation open VIEW intents; casino links open casino in sport.
    @Test fun externalLinks() {
        start()
        // A bare e-mail address is turned into a mailto: URI; an empty link starts nothing.
        assertEquals(listOf("mailto:someone@example.com"), opened(page("openExternalLink", "someone@example.com")))
        assertEquals(listOf("https://www.example.com/help"), opened(page("openExternalLink", "https://www.example.com/help")))
        assertEquals(listOf<String>(), page("openExternalLink", ""))
        assertEquals(listOf("https://www.example.com/terms"), opened(page("openUrlInExternalBrowser", "https://www.example.com/terms")))
        for (u in listOf("https://www.betsite.example/help?NativeExternal=true", "tel:+15550100", "mailto:someone@example.com", "bankid:///?autostarttoken=abc&NativeExternal=true")) {
            // true means the navigation was taken out of the web view and opened as a VIEW intent.
            assertTrue(u, h.navigate(h.webView(), u)); h.settle()
            assertEquals(listOf(u), opened(h.drain()))
        }
        // A plain sports link stays in the web view.
        assertFalse(h.navigate(h.webView(), "https://www.betsite.example/sports")); h.settle()
        assertEquals(listOf<String>(), opened(h.drain()))
        h.remoteConfig("enable_casino_in_sport", "true"); h.settle()
        // With casino in sport on, a casino link opens casino in the app through openCIS instead
        // of an outside browser.
        val ev = page("openExternalLink", "https://casino.betsite.example/cis/game")
        assertEquals(listOf<String>(), opened(ev))
        assertTrue(ev.toString(), ev.any { it.startsWith(js("navigation.topics.performAction.publish(")) && "\"actionID\":\"openCIS\"" in it })
    }

    // betPlaced counts bets; the second asks Play for the review flow (Play answers PLAY_STORE_NOT_FOUND here).
    @Test fun betPlacedAsksForReview() {
        val a = start()
        // Bet count, whether a reviewed-until date is stored, and how many review requests Play
        // logged.
        fun state() = listOf(prefs.getInt(a.getString(R.string.bet_count), 0), prefs.contains(a.getString(R.string.reviewed_until_date)),
            ShadowLog.getLogs().count { it.tag == "PlayCore" && "requestInAppReview" in it.msg })
        page("betPlaced")
        assertEquals(listOf(1, false, 0), state())
        page("betPlaced")
        // The second bet triggers one review request; no date is stored, since Play answers that
        // it was not found.
        assertEquals(listOf(2, false, 1), state())
    }

    // Theme kept and sent, night mode published, haptics vibrate, nav taps reach the analytics path.
    @Test fun themeHapticsAnalytics() {
        val a = start()
        page("themeModeUpdate", """{"themeMode":1}""")
        // The theme from the page is stored as the string "1".
        assertEquals("1", prefs.getString("APP_THEME", null))
        for ((on, mode) in listOf(true to 1, false to 2)) {
            h.night(on); h.settle()
            // Night mode on publishes theme 1, off publishes theme 2.
            assertEquals(listOf(js("native.topics.themeModeUpdate.publish({publisher: 'MobileApp'}, {'themeMode': $mode})")), h.drain().filter { "themeMode" in it })
        }
        // Haptic kinds map to duration and amplitude: light 20 ms/80, medium 40/160, heavy 60/255,
        // and any other kind 30 ms at the default amplitude.
        for ((kind, ms, amp) in listOf(Triple("light", 20L, 80), Triple("medium", 40L, 160), Triple("heavy", 60L, 255), Triple("other", 30L, VibrationEffect.DEFAULT_AMPLITUDE)))
            assertEquals(listOf("vibration: ${VibrationEffect.createOneShot(ms, amp)}"), page("triggerHapticFeedback", kind))
        h.tap("navBarButton", 1); h.settle()
        // Tapping the second nav button sets logEventClick to the click event with the button
        // type.
        assertEquals(JSMethods.LOG_EVENT_CLICK to "LiveNow", a.viewModel.logEventClick.value)
        h.relaunch(h.intentOf(emptyList())); h.settle()
        // After a relaunch, the stored theme is sent as themeMode=1 in the URL query.
        assertTrue(h.drain().single { it.startsWith("webView post: ") }.contains("&themeMode=1 body: "))
    }
}
