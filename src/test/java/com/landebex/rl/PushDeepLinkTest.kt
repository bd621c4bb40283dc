/*
 * Robolectric tests that drive the app through a fresh AppHarness for each test. Each action goes
 * through step, which runs the action, calls settle and returns what drain gives, so each
 * assertion sees only the events of that one action. posts and dialogs cut those event strings
 * down to the posted URLs and the dialog texts. start launches the activity the first time and
 * relaunches it after that, so later calls in the same test meet the app's stored state, such as
 * the QA launcher's URLs.
 */
package com.landebex.rl

import com.landebex.rl.airship.SpectateAutoPilot
import com.landebex.rl.host.AppHarness
import com.landebex.rl.misc.getCasinoURL
import com.landebex.rl.misc.getSportsURL
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushDeepLinkTest {
    private val h = AppHarness().apply { prepareDevice() }
    private val open = """{"resultData":{"relativeUrl":"/g/1","queryObject":{"userInfo":"u","sessionTimer":"1","sourceProductPackage":"1","brandId":"1","sourceSubBrand":"1","targetSubBrand":"1"}}}"""
    private fun step(block: AppHarness.() -> Unit): List<String> { h.block(); h.settle(); return h.drain() }
    private fun posts(ev: List<String>) = ev.filter { it.startsWith("webView post: ") }.map { it.removePrefix("webView post: ").substringBefore("?") }
    private fun start(vararg args: String) = step { if (controller == null) launch(intentOf(args.toList())) else relaunch(intentOf(args.toList())) }
    private fun dialogs(ev: List<String>) = ev.filter { it.startsWith("dialog shown: ") }.map { it.substringAfter("title=") }
    /**
     * Expected dialog text after title=: the title behind a "Sportsbook:" prefix, then the
     * launcher message filled with the sports and casino URLs, then a single OK button.
     */
    private fun qa(title: String, s: String, c: String) = "Sportsbook: $title text=" + h.app.getString(R.string.qa_launcher_url_message, s, c) + " buttons=[OK]"

    // Airship config and channel edits; push URL at start and on a new intent (casino closed first).
    @Test fun airshipTakesOffAndPushUrlsOpen() {
        val ev = start("push-url", "https://www.betsite.example/promo")
        assertEquals(listOf("https://www.betsite.example/promo"), posts(ev))
        assertTrue(ev.first { it.startsWith("webView post") }.endsWith("OpenFromPush=true"))
        val air = UAirship.shared()
        air.airshipConfigOptions.run { assertEquals("MocKedDevMockedDevMock/MocKedDevMockedDevMock/true", "$productionAppKey/$productionAppSecret/$inProduction") }
        assertTrue(air.pushManager.userNotificationsEnabled && air.pushManager.isPushEnabled && air.isDataCollectionEnabled())
        val pilot = SpectateAutoPilot().also { h.settle() }
        // Builds new options on each call, so every check reads the remote config as the steps
        // just before it left it.
        val keys = { pilot.createAirshipConfigOptions(h.app).run { "$productionAppKey/$productionAppSecret" } }
        step { remoteConfig("prod_app_airship_key", "K") }
        step { remoteConfig("prod_app_airship_secret", "S") }
        assertEquals("K/S", keys())
        // Clearing only the secret sends both values back to the mocked ones, even though the key
        // setting is still K.
        step { remoteConfig("prod_app_airship_secret", "") }
        assertEquals("MocKedDevMockedDevMock/MocKedDevMockedDevMock", keys())
        // Each string splits into a bridge method and its arguments; for example,
        // setPushNotificationTagGroup with [t2, g1] puts tag t2 in group g1, as the next check
        // shows.
        listOf("setPushNotificationAlias a1", "setPushNotificationTag t1", "setPushNotificationRiskTag r1", "removePushNotificationTag t1", "setPushNotificationTagGroup t2 g1")
            .forEach { c -> c.split(" ").let { h.js(it[0], it.drop(1)) } }
        assertEquals("a1 [r1] {g1=[t2]}", "${air.namedUser.id} ${air.channel.tags} ${air.channel.tagGroups}")
        assertTrue(step { js("GetInfoForWeb", listOf()) }.single().contains("\"ChannelId\":\"${air.channel.id}\""))
        step { js("performActionResult", listOf(open)) }
        val again = step { newIntent(intentOf(listOf("push-url", "https://www.betsite.example/live"))) }
        assertEquals(listOf("casinoWebView load: about:blank", "https://www.betsite.example/live"), again.filter { "about:blank" in it } + posts(again))
        assertTrue(again.indexOf("casinoWebView load: about:blank") < again.indexOfFirst { it.startsWith("webView post") })
    }

    // DL_VALUE relative/absolute; QA launcher show, store, sports URL alone, reset.
    @Test fun deepLinksAndQaLauncher() {
        assertEquals(listOf("https://www.betsite.example/promotions"), posts(start("DL_VALUE=promotions")))
        assertEquals(listOf("https://www.other.example/page"), posts(start("DL_VALUE=https://www.other.example/page")))
        val show = start("SHOULD_SHOW_CURRENT_CONFIG=true")
        assertEquals(listOf(qa("Current configuration", "https://www.betsite.example", "https://casino.betsite.example/cis")), dialogs(show))
        val set = start("SPORTS_URL=https://qa.example", "CASINO_URL=https://qa-casino.example/cis")
        assertEquals(listOf("https://qa.example"), posts(set))
        assertEquals(listOf(qa("URLs changed", "https://qa.example", "https://qa-casino.example/cis")), dialogs(set))
        assertEquals(listOf("https://qa.example"), posts(start()))
        assertEquals(listOf("casinoWebView load: https://qa-casino.example/cis/g/1"), step { js("performActionResult", listOf(open)) })
        // SPORTS_URL alone changes only this launch: it shows no dialog, and the stored URLs stay
        // those set earlier.
        val only = start("SPORTS_URL=https://qa2.example")
        assertEquals(listOf("https://qa2.example") to listOf<String>(), posts(only) to dialogs(only))
        assertEquals("https://qa.example https://qa-casino.example/cis", "${getSportsURL()} ${getCasinoURL()}")
        val reset = start("SHOULD_RESET_CURRENT_CONFIG=true", "SPORTS_URL=https://qa3.example")
        assertEquals(listOf("https://qa.example") to listOf<String>(), posts(reset) to dialogs(reset))
    }

    // AppsFlyer's deep link starts MainActivity with the decoded value; conversion data reaches the page.
    @Test fun appsFlyerDeepLinkAndConversionData() {
        start()
        // The deep link value arrives percent-encoded and reaches MainActivity decoded, with %2F
        // turned into /.
        assertEquals(listOf("activity started: - - com.landebex.rl.MainActivity extras={DL_VALUE=promotions/week}"), step { deepLink("promotions%2Fweek") })
        step { conversionData("""{"media_source":"ads"}""") }
        assertTrue(step { js("GetInfoForWeb", listOf()) }.single().contains(""""Serial":"{\"media_source\":\"ads\"}""""))
        // Conversion data is posted on the next launch as a percent-encoded ADX_MCD query value,
        // with more parameters after it.
        assertTrue(start().first { it.startsWith("webView post") }.contains("ADX_MCD=%7B%22media_source%22%3A%22ads%22%7D&"))
    }
}
