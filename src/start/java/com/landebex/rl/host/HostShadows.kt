package com.landebex.rl.host

import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Collections
import java.util.concurrent.Executor
import javax.crypto.Cipher
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSystemVibrator
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/** What the app did, in order, as the host prints it; the shadows and AppHarness.poll() add to it. */
object Events {
    val lines: MutableList<String> = Collections.synchronizedList(mutableListOf())
    fun add(line: String) { lines.add(line) }
}

/** A view's resource id entry name (e.g. webView, casinoWebView, popupWebView). */
fun idName(v: View): String =
    if (v.id == View.NO_ID) v.javaClass.simpleName else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("${v.id}")

/** Records every load, post, script, reload and back of each WebView, and keeps an engine-like history. */
@Implements(WebView::class)
class HostWebViewShadow : ShadowWebView() {
    @RealObject private lateinit var real: WebView

    @Implementation
    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        Events.add("${idName(real)} load: $url")
        super.loadUrl(url, additionalHttpHeaders)
        pushEntryToHistory(url)
    }

    @Implementation
    fun postUrl(url: String, postData: ByteArray?) {
        Events.add("${idName(real)} post: $url body: ${postData?.toString(Charsets.UTF_8)}")
        super.loadUrl(url, null)
        pushEntryToHistory(url)
    }

    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        Events.add("${idName(real)} js: $script")
        super.evaluateJavascript(script, callback)
        // The engine answers every script; the page here returns nothing.
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onReceiveValue("null") }
    }

    @Implementation
    override fun reload() {
        Events.add("${idName(real)} reload")
        super.reload()
    }

    @Implementation
    override fun goBack() {
        super.goBack()
        Events.add("${idName(real)} back: $url")
    }

    @Implementation
    override fun clearHistory() {
        super.clearHistory()
        ReflectionHelpers.setField(this, "history", arrayListOf<String>().apply { url?.let { add(it) } })
        ReflectionHelpers.setField(this, "historyIndex", if (url == null) -1 else 0)
    }

    /** Like the engine: the focused link's href (the hit test's extra) goes into the message, which is sent. */
    @Implementation
    fun requestFocusNodeHref(msg: Message?) {
        msg ?: return
        msg.data.putString("url", hitTestResult?.extra)
        msg.sendToTarget()
    }

    /** The engine itself goes to [url] (a link the app let through): no app call, just history. */
    fun engineLoad(url: String) {
        Events.add("${idName(real)} engine loads: $url")
        pushEntryToHistory(url)
    }
}

/** The framework prompt that androidx.biometric shows; keeps its CryptoObject so the "sensor" can answer it. */
@Implements(BiometricPrompt::class, minSdk = 28)
class HostBiometricPromptShadow : ShadowBiometricPrompt() {
    @RealObject private lateinit var real: BiometricPrompt

    class Pending(val crypto: BiometricPrompt.CryptoObject?, val cancel: CancellationSignal, val executor: Executor, val callback: BiometricPrompt.AuthenticationCallback)

    @Implementation(minSdk = 28)
    override fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        super.authenticate(crypto, cancel, executor, callback)
        pending = Pending(crypto, cancel, executor, callback)
        Events.add("biometric prompt: ${real.title} (${mode(crypto.cipher)})")
    }

    @Implementation(minSdk = 28)
    override fun authenticate(cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        super.authenticate(cancel, executor, callback)
        pending = Pending(null, cancel, executor, callback)
        Events.add("biometric prompt: ${real.title} (no crypto)")
    }

    companion object {
        @JvmStatic var pending: Pending? = null

        /** Cipher keeps its mode private; read it to tell an encrypting prompt from a decrypting one. */
        fun mode(cipher: Cipher?): String {
            cipher ?: return "no cipher"
            val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
            return when (val m = unsafe.getInt(cipher, unsafe.objectFieldOffset(Cipher::class.java.getDeclaredField("opmode")))) {
                Cipher.ENCRYPT_MODE -> "encrypt"
                Cipher.DECRYPT_MODE -> "decrypt"
                else -> "mode $m"
            }
        }
    }
}

/** Records each vibration the app asks for. */
@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
class HostVibratorShadow : ShadowSystemVibrator() {
    @Implementation(minSdk = 31)
    override fun vibrate(uid: Int, opPkg: String?, @ClassName("android.os.VibrationEffect") effect: Any?, reason: String?,
                         @ClassName("android.os.VibrationAttributes") attributes: Any?) {
        Events.add("vibration: $effect")
        super.vibrate(uid, opPkg, effect, reason, attributes)
    }
}

/** Firebase's analytics server can't be had: records what the app logs. */
@Implements(FirebaseAnalytics::class)
class HostAnalyticsShadow {
    @Implementation fun logEvent(name: String, params: Bundle?) { Events.add("analytics: $name ${params?.getString("item_name")}") }
}
