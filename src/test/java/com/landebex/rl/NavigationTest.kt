/*
 * Robolectric tests for navigation around the main web view: the six-button nav bar, the side
 * drawer, casino in sport shown in a second web view, and the remote-config flags that switch the
 * Casino button for a state. run() drains leftover events, runs one action, settles and returns
 * only that action's events. The other helpers wrap page calls, taps and remote-config changes in
 * it. Casino is opened by answering performActionResult with the login payload, and a load of
 * about:blank in the casino view is the sign that casino closed.
 */
package com.landebex.rl

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.landebex.rl.customViews.NavBarButton
import com.landebex.rl.host.AppHarness
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.viewModels.MainViewModel
import com.landebex.rl.viewModels.onRemoteConfigActivated
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val h = AppHarness()
    private val sports = "https://www.betsite.example"
    /**
     * relativeUrl "/lobby" makes casino load its lobby. userInfo "tok" and sessionTimer "30" come
     * back to the casino page as token "tok" and the number 30 after a kick with reason 4 or 5.
     */
    private val login = """{"resultData":{"relativeUrl":"/lobby","queryObject":{"userInfo":"tok","sessionTimer":"30",""" +
        """"sourceProductPackage":"62","brandId":"1","sourceSubBrand":"2","targetSubBrand":"3"}}}"""
    private val close = "casinoWebView load: about:blank"

    private fun launch() { h.prepareDevice(); h.launch(); h.settle(); js("webAppReady") }
    private fun run(block: () -> Unit): List<String> { h.drain(); block(); h.settle(); return h.drain() }
    private fun js(m: String, vararg a: String) = run { h.js(m, a.toList()) }
    private fun tap(id: String, i: Int = 0) = run { h.tap(id, i) }
    private fun rc(k: String, v: String) = run { h.remoteConfig(k, v) }
    private fun casino() = js("performActionResult", login)
    /**
     * Collects every NavBarButton in the window and checks that there are exactly six.
     */
    private fun buttons() = h.allViews(h.activity.window.decorView, NavBarButton::class.java).also { assertEquals(6, it.size) }
    private fun shown(id: Int) = h.activity.findViewById<View>(id).isShown
    /**
     * The resource id that the image's current drawable was created from, so state-list drawables
     * are compared by their shown state.
     */
    private fun icon(v: View) = shadowOf((v as ImageView).drawable.current).createdFromResId
    private fun drawer() = h.activity.findViewById<DrawerLayout>(R.id.drawerLayout)
    private fun lock() = drawer().getDrawerLockMode(GravityCompat.START)
    private fun fullScreen() = h.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    /**
     * True when one single event line contains every given substring, not when the substrings are
     * spread over several lines.
     */
    private fun List<String>.has(vararg s: String) = any { l -> s.all { it in l } }

    @Test fun navBarButtonsNavigateDebounceLogAndFollowCasinoFlag() {
        launch()
        val b = buttons()
        assertEquals("Home LiveNow Promotion BetFeed Search Casino", b.joinToString(" ") { it.type.name })
        assertEquals(listOf("Home", "Live now", "Promotions", "Bet feed", "Search", "Casino"), b.map { it.findViewById<TextView>(R.id.title).text })
        assertEquals(listOf("", "/live-betting", "/promotions", "/bet-feed", "/search").map { sports + it } + "https://casino.betsite.example/cis", b.map { it.url() })
        // The expected icon name comes from the button type, e.g. LiveNow gives
        // navbar_btn_img_livenow.
        b.forEach { assertEquals(h.app.resources.getIdentifier("navbar_btn_img_${it.type.name.lowercase()}", "drawable", h.app.packageName),
            icon(h.allViews(it, ImageView::class.java)[0])) }
        // Before the casino flag is set, Promotion is shown and Casino is hidden.
        assertEquals(listOf(true, false), listOf(b[2].isShown, b[5].isShown))
        // Every click, even one that the navigation debounce drops, must log select_item with the
        // button type.
        fun click(i: Int) = run { b[i].findViewById<View>(R.id.navBarButton).performClick() }.also { assertTrue(it.has("analytics: select_item ${b[i].type}")) }
        // Home loads the sports URL again; the other four publish a router navigate to the page
        // with a page name.
        assertTrue(click(0).has("webView load: $sports"))
        listOf("liveNow", "promotions", "betFeed", "search").forEachIndexed { i, page ->
            assertTrue(click(i + 1).has("webView js: uc.channels.router.topics.navigate.publish({publisher: 'MobileApp'}, {page: '$page'})"))
        }
        val search = b[4].findViewById<View>(R.id.navBarButton)
        // Lets time pass after the earlier Search click, so that click does not suppress the next
        // one.
        h.advance(250)
        // Clicks at 0, 150 and 400 ms: analytics logs all three, but only two reach the page, so
        // the debounce applies to navigation only.
        val ev = run { for (ms in listOf(150L, 250L, 0L)) { search.performClick(); h.advance(ms) } }
        assertEquals(listOf(2, 3), listOf(ev.count { "page: 'search'" in it }, ev.count { it == "analytics: select_item Search" }))
        // With state cookie "mi" and the state-suffixed flag on, the next webAppReady re-reads the
        // flags and Casino takes the place of Promotion.
        h.cookie(sports, "userSelectedState=mi"); rc("enable_casino_in_sport_mi", "true"); js("webAppReady")
        assertEquals(listOf(false, true), listOf(b[2].isShown, b[5].isShown))
        assertTrue(click(5).has("webView js: uc.channels.navigation.topics.performAction.publish(", "\"actionID\":\"openCIS\""))
    }

    @Test fun drawerOpensClosesAndRowsNavigate() {
        launch()
        val d = drawer()
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lock())
        // The drawer unlocks only while casino is shown, so open() first opens casino, then taps
        // the hamburger. The 500 ms waits let the drawer animations finish.
        fun open() { h.advance(500); casino(); tap("imgHamburgerMenu"); h.advance(500); assertTrue(d.isDrawerOpen(GravityCompat.START)) }
        fun closes(block: () -> Unit) { run(block); h.advance(500); assertFalse(d.isDrawerOpen(GravityCompat.START)) }
        open()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lock())
        val rows = h.views("navDrawerItem")
        assertEquals(listOf("Home", "Deposit", "Promotions", "Live now", "Football", "Basketball", "Tennis", "Back to lobby"),
            rows.map { h.allViews(it, TextView::class.java)[0].text })
        assertEquals(listOf(R.drawable.ic_home, R.drawable.ic_deposit_white, R.drawable.ic_promotions, R.drawable.ic_live_now,
            R.drawable.ic_american_football, R.drawable.ic_basketball, R.drawable.ic_tennis, R.drawable.ic_casino), rows.map { icon(it.findViewById(R.id.navigationIcon)) })
        // Without a state cookie the header has a close button and no back button; with "mi" it is
        // the other way round, with the Michigan image and the red background.
        assertTrue(h.views("imgHeaderBackButton").isEmpty())
        closes { h.tap("headerCloseButton") }
        open(); closes { h.back() }
        h.cookie(sports, "userSelectedState=mi"); open()
        assertEquals(R.drawable.ic_michigan_header, icon(h.views("headerImage")[0]))
        assertEquals(h.activity.getColor(R.color.app_si_red), (h.views("navHeaderView")[0].background as ColorDrawable).color)
        assertTrue(h.views("headerCloseButton").isEmpty())
        closes { h.tap("imgHeaderBackButton") }
        // Tapping the header image posts the sports URL again.
        open(); assertTrue(tap("headerImage").has("webView post: $sports?"))
        // Expected substrings for each row, in order; row 7 (Back to lobby) reloads the casino
        // lobby.
        listOf(listOf("webView post: $sports?"), listOf("webView js: uc.channels.payments.topics.CTA_Cashier_Open.publish(", "Deposit Button"),
            listOf("navigate.publish(", "{page: 'promotions'}"), listOf("navigate.publish(", "{page: 'live-betting'}"),
            listOf("NavigateByCode.publish(", "american-football"), listOf("NavigateByCode.publish(", "basketball"),
            listOf("NavigateByCode.publish(", "tennis"), listOf("casinoWebView load: https://casino.betsite.example/cis/lobby")
        ).forEachIndexed { i, s ->
            open(); val ev = tap("navDrawerItem", i)
            // The XOR requires each row except row 7 to close casino, and row 7 to keep it open.
            assertTrue("$i $ev", ev.has(*s.toTypedArray()) && (i == 7) != ev.has(close))
        }
    }

    @Test fun casinoOpensWithHeaderBarsBadgeAndBack() {
        launch()
        // Opening casino hides the main web view, shows the casino header and unlocks the drawer.
        assertTrue(casino().has("casinoWebView load: https://casino.betsite.example/cis/lobby"))
        assertEquals(listOf(true, false, true), listOf(shown(R.id.casinoWebView), shown(R.id.webView), shown(R.id.casinoInSportHeaderView)))
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lock())
        js("betsUpdate", """{"numberOfOpenBets":3}""")
        assertEquals("3", h.activity.findViewById<TextView>(R.id.txtMyBetsBadge).text)
        fun bars() = listOf(shown(R.id.navBarView), shown(R.id.casinoInSportHeaderView), fullScreen())
        // Hiding the casino navbar hides both the nav bar and the casino header and sets the
        // window to full screen; showing it undoes all three.
        js("showCasinoNavbar", "false")
        assertEquals(listOf(false, false, true), bars())
        js("showCasinoNavbar", "true")
        assertEquals(listOf(true, true, false), bars())
        js("showCasinoNavbar", "false")
        // With the bars hidden, the first back reloads the casino lobby and brings the bars back;
        // only the second back closes casino.
        assertTrue(run { h.back() }.has("casinoWebView load: https://casino.betsite.example/cis/lobby"))
        assertEquals(listOf(true, true, false), bars())
        assertTrue(run { h.back() }.has(close))
        assertEquals(listOf(false, true, false), listOf(shown(R.id.casinoWebView), shown(R.id.webView), shown(R.id.casinoInSportHeaderView)))
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lock())
        // Each casino header control sends its action to the sports page and closes casino.
        listOf("txtMyBetsPage" to "webView js: uc.channels.sport.topics.openMyBets.publish(", "imgAccountPage" to "webView js: uc.channels.ui.topics.toggleUserArea.publish(",
            "imgSportIcon" to "webView post: $sports?").forEach { (id, s) -> casino(); assertTrue(id, tap(id).let { it.has(s) && it.has(close) }) }
        // On the promotions page the My Bets control publishes preOpenMyBets instead of
        // openMyBets.
        h.navigate(h.webView(), "$sports/promotions"); casino()
        assertTrue(tap("txtMyBetsPage").has("webView js: uc.channels.sport.topics.preOpenMyBets.publish("))
    }

    @Test fun casinoClosesOnUcActionKickAndPlayerState() {
        launch()
        casino()
        var ev = js("performUCAction", """{"actionID":"x"}""")
        // A UC action that is valid JSON is passed on to the sports page as is, and casino closes.
        assertTrue(ev.has("webView js: uc.channels.navigation.topics.performAction.publish({publisher: 'MobileApp'}, {\"actionID\":\"x\"})") && ev.has(close))
        casino()
        ev = js("performUCAction", "notjson")
        // A UC action that is not JSON still closes casino, but nothing is sent to the page.
        assertTrue(ev.has(close) && !ev.has("webView js"))
        // Kick reasons 1, 2 and 6 close casino.
        for (r in listOf("1", "2", "6")) { casino(); assertTrue(r, js("onUserKicked", r).has(close)); assertFalse(shown(R.id.casinoWebView)) }
        casino(); js("setPlayerState", "false")
        assertEquals(listOf(false, true), listOf(shown(R.id.casinoWebView), shown(R.id.webView)))
        casino()
        // Reasons 4 and 5 keep casino open and ask the page to log in again through openCIS.
        for (r in listOf("4", "5")) {
            ev = js("onUserKicked", r)
            assertTrue(r, ev.has("performAction.publish(", "\"actionID\":\"openCIS\"") && !ev.has(close))
            ev = casino()
            // The next performActionResult sends the new token to the open casino page through its
            // callback instead of loading the lobby again.
            assertTrue(ev.has("casinoWebView js: javascript:sportNativeInterface.onUserKickedSuccessCallback({\"token\":\"tok\",\"sessionTimer\":30,"))
            assertFalse(ev.has("casinoWebView load"))
        }
    }

    @Test fun remoteConfigFlagsStoredNavBarRefreshedAndPageTold() {
        launch()
        val prefs = SharedPrefManager.preferences
        val b = buttons()
        // Order: stored casino-in-state flag, stored biometric flag, Casino shown, Promotion
        // shown.
        fun flags() = listOf(prefs.getBoolean("CASINO_IN_SPORTS_IN_STATE", false), prefs.getBoolean("BIOMETRIC_REMOTE_CONFIG_FLAG", false), b[5].isShown, b[2].isShown)
        val status = "webView js: uc.channels.biometrics.topics.biometricsStatus.publish({publisher: 'MobileApp'}, {\"isEnabled\":"
        rc("enable_casino_in_sport", "true"); rc("biometrics_login_enabled", "true")
        // The generic casino key alone leaves the stored casino-in-state flag false and Casino
        // hidden while no state cookie is set.
        assertTrue(js("webAppReady").has(status + "true}"))
        assertEquals(listOf(false, true, false, true), flags())
        h.cookie(sports, "userSelectedState=mi"); rc("enable_casino_in_sport_mi", "true")
        // With biometrics unchanged, webAppReady does not publish the biometrics status again.
        assertFalse(js("webAppReady").has("biometricsStatus"))
        assertEquals(listOf(true, true, true, false), flags())
        rc("enable_casino_in_sport_mi", "false"); rc("biometrics_login_enabled", "false")
        // Calls the remote-config handler directly; turning off biometrics publishes isEnabled
        // false and clears the state flag.
        assertTrue(run { onRemoteConfigActivated(h.jsTarget() as MainViewModel) }.has(status + "false}"))
        assertEquals(listOf(false, false, false, true), flags())
    }
}
