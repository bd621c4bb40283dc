/*
 * Exercises the app's biometric enrollment, login and settings flows under Robolectric through
 * AppHarness. Each test begins with start(), which launches with the biometrics_login_enabled
 * remote value set to true. The tests then act through bridge calls, taps and sensor answers. The
 * js, tap and sensor helpers each act, settle and return the drained event lines, which the tests
 * search by substring. token() reads the encrypted token in shared preferences to see whether a
 * flow saved or deleted it.
 */
package com.landebex.rl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.landebex.rl.biometric.BiometricDataManager.Companion.ENCRYPTED_TOUCH_ID_TOKEN
import com.landebex.rl.fragments.BiometricSettingFragment
import com.landebex.rl.host.AppHarness
import com.landebex.rl.misc.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BiometricTest {
    private val h = AppHarness()
    /**
     * An open prefix; tests append true} or false} to match the whole published enrollment status.
     */
    private val status = "enrollmentStatus.publish({publisher: 'MobileApp'}, {\"isEnrolled\":"
    private val finished = "enrollmentFinished.publish"

    private fun start() {
        h.prepareDevice(); h.launch(); h.remoteConfig("biometrics_login_enabled", "true"); h.settle()
    }

    private fun js(method: String, vararg args: String): List<String> { h.js(method, args.toList()); h.settle(); return h.drain() }
    private fun tap(id: String): List<String> { h.tap(id); h.settle(); return h.drain() }
    /**
     * A failure defaults to code 7.
     */
    private fun sensor(ok: Boolean, code: Int = 7): List<String> { h.fingerprint(ok, code); h.settle(); return h.drain() }
    private fun has(lines: List<String>, part: String) = lines.any { part in it }
    private fun token() = SharedPrefManager.preferences.getString(ENCRYPTED_TOUCH_ID_TOKEN, null)
    /**
     * The prompt shows only after time passes: login() sees no prompt before advancing 500 ms and
     * the decrypting prompt after.
     */
    private fun loginIntent(): List<String> { h.js("loginIntent", emptyList()); h.advance(500); h.settle(); return h.drain() }
    private fun callback() = js("biometricLoginCallback", """{"data":{"username":"u","token":"t"}}""")

    /**
     * Runs a full enrollment for one customer, checking each stage: dialog, token request,
     * encrypting prompt, then a sensor success that must save a token.
     */
    private fun enroll(cid: String): List<String> {
        assertTrue(has(js("userLoggedIn", cid), "dialog shown: BiometricEnrollmentFragment"))
        assertTrue(has(tap("enableButton"), "requestToken.publish"))
        assertTrue(has(callback(), "(encrypt)"))
        return sensor(true).also { assertTrue(token() != null) }
    }

    // Enrollment dialog, T&C toggle, token encrypted and saved, asked once per customer.
    @Test fun enrollment() {
        start()
        js("userLoggedIn", "c1")
        // The T&C content sits in the same view tree as tcText, so it is found from that root.
        val content = h.views("tcText")[0].rootView.findViewById<View>(R.id.tcContent)
        val frame = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        for (shown in listOf(View.VISIBLE, View.GONE)) {
            h.tap("tcText")
            // About 480 ms in 16 ms steps, drawing the tree into the 1080x1920 bitmap at each step
            // before the visibility is checked; the first tap shows the content, the second hides
            // it.
            repeat(30) { h.advance(16); content.rootView.draw(frame) }
            assertEquals(shown, content.visibility)
        }
        assertTrue(has(tap("enableButton"), "requestToken.publish"))
        // Input that isn't JSON must not bring up a prompt.
        assertFalse(has(js("biometricLoginCallback", "not json"), "biometric prompt"))
        assertTrue(has(callback(), "(encrypt)"))
        val done = sensor(true)
        assertTrue(has(done, finished) && has(done, "${status}true}") && has(done, "dialog closed: BiometricEnrollmentFragment"))
        assertTrue(done.contains("toast: " + h.app.getString(R.string.biometric_enrollment_success)))
        assertTrue(token() != null)
        // Asked once per customer: logging c1 in again only publishes enrollmentFinished.
        assertEquals(listOf("webView js: uc.channels.biometrics.topics.$finished({publisher: 'MobileApp'})"), js("userLoggedIn", "c1"))
    }

    // Enrollment rules: close, another customer, biometrics off.
    @Test fun enrollmentRules() {
        start()
        enroll("c1")
        assertTrue(has(js("userLoggedIn", "c2"), "dialog shown: BiometricEnrollmentFragment"))
        // Another customer logging in leaves no saved token.
        assertEquals(null, token())
        val closed = tap("closeButton")
        assertTrue(has(closed, "${status}false}") && has(closed, finished))
        // After closing, c2 isn't asked again.
        assertFalse(has(js("userLoggedIn", "c2"), "dialog shown"))
        h.remoteConfig("biometrics_login_enabled", "false"); h.settle()
        val off = js("userLoggedIn", "c3")
        // With the flag off, the app publishes not enrolled and finishes without a dialog.
        assertTrue(has(off, "${status}false}") && has(off, finished) && !has(off, "dialog shown"))
    }

    // Biometric login, cancel, expired token.
    @Test fun login() {
        start()
        enroll("c1")
        h.js("loginIntent", emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        // Right after the call, enrolled status is published, but no prompt has appeared yet.
        assertTrue(h.drain().let { has(it, "${status}true}") && !has(it, "biometric prompt") })
        h.advance(500); h.settle()
        assertTrue(has(h.drain(), "(decrypt)"))
        assertTrue(has(sensor(true), "login.publish({publisher: 'MobileApp'}, {callback: function(response) { Android.enrolledBiometricLoginCallback(response); }, \"username\":\"u\",\"token\":\"t\"})"))
        assertTrue(has(loginIntent(), "(decrypt)"))
        assertTrue(has(sensor(false, 10), "loginCancelled.publish"))
        // Error code 21 publishes nothing and keeps the token; code 20 reports not enrolled and
        // deletes it.
        assertTrue(js("enrolledBiometricLoginCallback", """{"isOk":false,"errorCode":21}""").isEmpty() && token() != null)
        assertTrue(has(js("enrolledBiometricLoginCallback", """{"isOk":false,"errorCode":20}"""), "${status}false}"))
        assertEquals(null, token())
        assertTrue(loginIntent().let { has(it, "${status}false}") && !has(it, "biometric prompt") })
    }

    // The setupMainActivity hook with biometrics on: the prompt comes up from the main thread.
    @Test fun setupHookPromptsOnMainThread() {
        start(); h.drain()
        // setupMainActivity is private, so it is reached by reflection on the launched activity.
        BaseMainActivity::class.java.getDeclaredMethod("setupMainActivity").apply { isAccessible = true }.invoke(h.activity)
        h.settle()
        val shown = h.drain()
        assertTrue(shown.toString(), has(shown, "biometric prompt") && !has(shown, "error:"))
    }

    // Settings screen toggle and close.
    @Test fun settings() {
        start()
        enroll("c1")
        fun open(): CompoundButton {
            js("biometricSettings")
            val f = h.activity.supportFragmentManager.fragments.single { it is BiometricSettingFragment }
            // The settings fragment must sit directly in fragmentContainer.
            assertEquals(h.activity.findViewById<ViewGroup>(R.id.fragmentContainer), f.requireView().parent)
            return h.views("biometricToggle")[0] as CompoundButton
        }
        assertTrue(open().isChecked)
        val off = tap("biometricToggle")
        assertTrue(has(off, "${status}false}"))
        // Switching off deletes the token; switching on starts enrollment again with a token
        // request.
        assertEquals(null, token())
        assertTrue(has(tap("biometricToggle"), "requestToken.publish"))
        assertTrue(has(tap("closeButton"), "screen removed: BiometricSettingFragment"))
        enroll("c2")
        // Unchecking without a tap and then closing still ends with no token.
        open().isChecked = false
        tap("closeButton")
        assertEquals(null, token())
    }
}
