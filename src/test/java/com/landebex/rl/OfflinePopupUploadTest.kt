/*
 * Robolectric tests for the offline screen, the cashier popup web view and the upload file
 * chooser. Each test instance launches the app in its field initializer and drains the launch
 * events. step() then runs one harness action with the harness as receiver, settles and returns
 * only that action's events. The tests check the screen stack through fragment class names and
 * check view texts through view id names.
 */
package com.landebex.rl

import android.widget.TextView
import com.landebex.rl.fragments.OfflineScreenFragment
import com.landebex.rl.host.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflinePopupUploadTest {
    private val h = AppHarness().apply { prepareDevice(); launch(); settle(); drain() }
    private fun step(block: AppHarness.() -> Unit): List<String> { h.block(); h.settle(); return h.drain() }
    private fun screens() = h.activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }
    private fun text(id: String) = (h.views(id)[0] as TextView).text.toString()

    // Offline screen, reload button / network back, cache miss.
    @Test fun offlineScreenReloadsByButtonOrNetwork() {
        // A disconnected error followed by page-finished puts OfflineScreenFragment above
        // MainWebViewFragment.
        val offline = { step { pageError(webView(), "net::ERR_INTERNET_DISCONNECTED"); pageFinished(webView()) } }
        offline()
        assertEquals(listOf("MainWebViewFragment", "OfflineScreenFragment"), screens())
        assertEquals(h.app.getString(R.string.offline_description), text("offlineDescTv"))
        assertEquals(h.app.getString(R.string.reload_now), text("reloadButton"))
        // With the network down, Reload does nothing and produces no events.
        assertEquals(listOf<String>(), step { network(false); tap("reloadButton") })
        // When the network returns, the offline screen is replaced by the loading screen and the
        // web view reloads, without a tap.
        assertEquals(listOf("screen removed: OfflineScreenFragment tag=${OfflineScreenFragment.TAG}",
            "screen shown: LoadingScreenFragment tag=com.landebex.rl.fragments.BaseLoadingScreenFragment", "webView reload"), step { network(true) })
        offline()
        // With the network up, tapping Reload makes a fresh POST of the sports URL instead of a
        // plain reload.
        val ev = step { pageError(webView(), "net::ERR_INTERNET_DISCONNECTED"); tap("reloadButton") }
        assertTrue(ev.toString(), ev.last().startsWith("webView post: https://www.betsite.example?") && "OpenFromPush=false" in ev.last())
        assertEquals(listOf("MainWebViewFragment", "LoadingScreenFragment"), screens())
        // A cache miss does not show the offline screen; it loads the failed URL again.
        assertEquals(listOf("webView load: https://www.betsite.example/x"), step { pageError(webView(), "net::ERR_CACHE_MISS", "https://www.betsite.example/x") })
    }

    // Cashier popup gets the new window; MitID, external and login-id links; back button.
    @Test fun popupHostsNewWindowAndHandlesItsLinks() {
        // true means the app took the new window and hosts it in the cashier popup.
        assertTrue(h.newWindow("https://cashier.example/pay"))
        assertTrue(step {}.contains("popupWebView engine loads: https://cashier.example/pay"))
        val mitId = "intent://mitid.example/ticket/1"
        assertEquals(listOf("popupWebView back: https://cashier.example/pay", "activity started: android.intent.action.VIEW https://mitid.example/ticket/1 - extras={}"),
            step { assertTrue(navigate(webView("popupWebView"), mitId)) })
        // The same link, right after, is not intercepted again.
        assertFalse(h.navigate(h.webView("popupWebView"), mitId))
        h.navigate(h.webView("popupWebView"), "https://cashier.example/login-id/1")
        // A login-id path sets the popup title.
        assertEquals("Log in with ID", text("txtPopupPageTitle"))
        step { tap("backButton") }
        assertFalse(screens().contains("CashierFragment"))
        h.newWindow("https://cashier.example/pay"); h.settle()
        // A NativeExternal=true link opens outside the app and closes the popup.
        val ev = step { assertTrue(navigate(webView("popupWebView"), "https://www.betsite.example/help?NativeExternal=true")) }
        assertTrue(ev.toString(), ev.contains("activity started: android.intent.action.VIEW https://www.betsite.example/help?NativeExternal=true - extras={}"))
        assertFalse(screens().contains("CashierFragment"))
        // A bank new window with a bankid start URL is declined and produces no events.
        assertEquals(listOf<String>(), step { assertFalse(newWindow("https://bank.example/login", "https://bank.example/bankid/start")) })
    }

    // Upload options; camera to a FileProvider URI or gallery; either cancelled; OK with nothing chosen.
    @Test fun fileChooserCameraOrGallery() {
        // Opens the chooser, taps a list item by index when one is given (null taps none), then
        // taps OK (button1).
        val choose = { item: Int? -> step { assertTrue(fileChooser()); settle(); item?.let { tap("text1", it) }; tap("button1") } }
        assertEquals(listOf("dialog shown: AlertDialog title=Upload a document text=null items=[Take a photo, Choose from gallery] buttons=[OK]",
            "dialog closed: AlertDialog title=Upload a document text=null items=[Take a photo, Choose from gallery] buttons=[OK]"), choose(null))
        choose(0)
        // Camera capture is given a FileProvider URI in the "output" extra.
        val photo = h.lastForResult!!.intent.getParcelableExtra<android.net.Uri>("output")!!
        assertEquals("com.sisportsbook.us.fileprovider", photo.authority)
        val result = step { answerResult(true) }.single()
        // On success the result is a file: URI whose last path segment matches the one given to
        // the camera.
        assertTrue(result, result.startsWith("file chooser result: file:/") && result.endsWith("/" + photo.lastPathSegment))
        choose(0)
        assertEquals(listOf("file chooser result: null"), step { answerResult(false) })
        choose(1)
        // Gallery asks for any image type; cancelling either source reports null.
        assertEquals("image/*", h.lastForResult!!.intent.type)
        assertEquals(listOf("file chooser result: null"), step { answerResult(false) })
        choose(1)
        assertEquals(listOf("file chooser result: content://media/external/images/7"), step { answerResult(true, "content://media/external/images/7") })
    }
}
