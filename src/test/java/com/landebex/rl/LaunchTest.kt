/*
 * Robolectric tests for the first screen after launch. launch() checks that a normal device gets
 * the loading screen, a POST of the sports URL with its query and form body, the six nav bar
 * buttons, and the locked drawer with its rows. complianceGate changes one Build property at a
 * time to look like a rooted device or an emulator. It then relaunches and checks that
 * RootedDeviceDialog replaces the page and that closing it finishes the activity.
 */
package com.landebex.rl

import android.net.Uri
import android.os.Build
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.landebex.rl.customViews.NavBarView
import com.landebex.rl.customViews.RootedDeviceDialog
import com.landebex.rl.fragments.BaseLoadingScreenFragment
import com.landebex.rl.host.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    // Loading screen, sports URL posted with query and body, nav bar and drawer set up.
    @Test fun launch() {
        val h = AppHarness().apply { prepareDevice() }
        val a = h.launch(); h.settle()
        val ev = h.drain()
        // The event list is the failure message, so a failed run shows what happened.
        assertTrue(ev.toString(), ev.none { it.startsWith("error") })
        assertTrue("screen shown: LoadingScreenFragment tag=${BaseLoadingScreenFragment.TAG}" in ev)
        // Exactly one POST is expected; its event line holds the URL and the form body, separated
        // by " body: ".
        val (url, body) = ev.single { it.startsWith("webView post: ") }.removePrefix("webView post: ").split(" body: ")
        val u = Uri.parse(url)
        assertEquals("https://www.betsite.example", url.substringBefore('?'))
        // themeMode is empty on a fresh install; it is filled only after the page has stored a
        // theme (see PageBridgeTest.themeHapticsAnalytics).
        assertEquals(listOf(a.getString(R.string.nativeUxVersion), "Android", "${Build.VERSION.SDK_INT}", ""),
            listOf("nativeUXVersion", "NativeOS", "NativeOSVersion", "themeMode").map { u.getQueryParameter(it) })
        assertTrue(body, body.startsWith("DeviceType=") && body.endsWith("&OpenFromPush=false"))
        val nav = a.findViewById<NavBarView>(R.id.navBarView)
        assertEquals("[Home, LiveNow, Promotion, BetFeed, Search, Casino]", nav.buttons.map { it.type }.toString())
        assertEquals("Live now", nav.buttons[1].findViewById<TextView>(R.id.title).text.toString())
        // The drawer stays locked closed while the sports page is shown; NavigationTest shows it
        // unlocked in casino.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.findViewById<DrawerLayout>(R.id.drawerLayout).getDrawerLockMode(GravityCompat.START))
        // Eight rows, the same eight that NavigationTest opens one by one.
        assertEquals(8, a.findViewById<RecyclerView>(R.id.navRcv).adapter!!.itemCount)
    }

    // Rooted device or emulator -> RootedDeviceDialog with its tag's texts, no page; close finishes the app.
    @Test fun complianceGate() {
        val h = AppHarness().apply { prepareDevice() }
        // Each case pairs a Build change with the dialog tag it must cause: test-keys tags mean
        // rooted; a generic fingerprint, the SDK model or ranchu hardware mean emulator.
        val cases = listOf<Pair<() -> Unit, String>>(
            { ShadowBuild.setTags("release-keys,test-keys") } to RootedDeviceDialog.ROOTED_DEVICE,
            { ShadowBuild.setFingerprint("generic/sdk_phone/x86:15") } to RootedDeviceDialog.EMULATOR_DEVICE,
            { ShadowBuild.setModel("Android SDK built for x86") } to RootedDeviceDialog.EMULATOR_DEVICE,
            { ShadowBuild.setHardware("ranchu") } to RootedDeviceDialog.EMULATOR_DEVICE)
        for ((set, tag) in cases) {
            // reset() first, so each case changes only its own property and does not inherit the
            // one set in the case before.
            ShadowBuild.reset(); set()
            val a = h.relaunch(h.intentOf(emptyList())); h.settle()
            val ev = h.drain()
            val rooted = tag == RootedDeviceDialog.ROOTED_DEVICE
            val title = a.getString(if (rooted) R.string.rooted_device_dialog_title else R.string.emulator_device_dialog_title)
            val text = a.getString(if (rooted) R.string.rooted_device_dialog_text else R.string.emulator_device_dialog_text)
            // The title and text come first in the texts list, so the match is a prefix.
            assertTrue(ev.toString(), ev.any { it.startsWith("dialog shown: RootedDeviceDialog tag=$tag texts=[$title | $text") })
            // No webView event means the page is never loaded behind the dialog.
            assertTrue(ev.none { it.startsWith("webView") || it.startsWith("error") })
            h.tap("closeButton"); h.settle()
            assertTrue(a.isFinishing)
        }
    }
}
