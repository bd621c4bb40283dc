/*
 * Runs the app under Robolectric as one JUnit test and drives it from stdin. It launches with the
 * arguments from the host.args property. It then reads one command a line until quit or end of
 * input, skipping blank and # lines. Each command is echoed with "> " and run through step(),
 * which turns a thrown error into an "error:" event, settles, and prints every drained event as
 * one line. command() splits the line with tokens() and maps its first word to an AppHarness call.
 */
package com.landebex.rl.host

import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The host: launches the app, then one command a line from stdin (the README's command table), printing what the app did after each. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [HostWebViewShadow::class, HostBiometricPromptShadow::class, HostVibratorShadow::class, HostAnalyticsShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostSession {
    /**
     * Bound to file descriptor 1 with autoflush, so each printed line reaches the reader at once,
     * wherever System.out points.
     */
    private val out = PrintStream(FileOutputStream(FileDescriptor.out), true, "UTF-8")
    private val h = AppHarness()

    @Test
    fun run() {
        h.prepareDevice()
        val args = System.getProperty("host.args").orEmpty().split('\u0001').filter { it.isNotEmpty() }
        // trimEnd drops the trailing blank when there are no arguments.
        out.println("> launch ${args.joinToString(" ")}".trimEnd())
        step { h.launch(h.intentOf(args)) }
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            if (line == "quit") break
            out.println("> $line")
            step { command(line) }
        }
    }

    private fun step(block: () -> Unit) {
        try { block() } catch (e: Throwable) {
            // The host's own complaints (bad command, nothing pending) as plain messages; anything else with its stack top.
            val own = e is IllegalStateException && e.stackTrace.firstOrNull { !it.className.startsWith("kotlin.") }?.className?.startsWith("com.landebex.rl.host.") == true
            // error() throws from a kotlin.* frame, so the first frame outside kotlin.* tells
            // whether the host itself raised the exception.
            Events.add("error: " + if (own) e.message else h.describe(e))
        }
        // Up to three settle attempts: each failure is logged as an error line and the next
        // attempt follows; the first success stops the loop.
        for (i in 0 until 3) if (runCatching { h.settle() }.onFailure { Events.add("error: ${h.describe(it)}") }.isSuccess) break
        // Newlines are escaped so each event stays one output line.
        h.drain().forEach { out.println(it.replace("\n", "\\n")) }
    }

    private fun command(line: String) {
        val word = line.substringBefore(' ')
        // For "tap enableButton" the word is "tap" and rest is "enableButton"; a line with no
        // blank gives an empty rest.
        val rest = line.substringAfter(' ', "").trim()
        val a = tokens(rest)
        fun arg(i: Int) = a.getOrNull(i) ?: error("$word: missing argument ${i + 1}")
        // An optional web view name among the arguments, e.g. `page-error net::ERR_FAILED casinoWebView`.
        val named = a.firstOrNull { it in setOf("webView", "casinoWebView", "popupWebView") }
        val view = { h.webView(named ?: "webView") }
        // The arguments with the view name removed, so positions in after don't depend on where
        // the name was written.
        val after = a - setOfNotNull(named)
        when (word) {
            "js" -> {
                val method = arg(0)
                val raw = rest.substringAfter(method).trim()
                // A method taking one String gets the raw remainder, quotes stripped and not
                // tokenized, so `js biometricLoginCallback {"a":"b"}` passes the JSON whole, where
                // tokens() would drop its inner quotes.
                val single = h.jsMethods(method).any { it.parameterCount == 1 && it.parameterTypes[0] == String::class.java }
                val result = h.js(method, if (single && raw.isNotEmpty()) listOf(unquote(raw)) else a.drop(1))
                // Null and Unit results print nothing.
                if (result != null && result != Unit) Events.add("js result: $result")
            }
            "page-finished" -> h.pageFinished(view(), after.getOrNull(0) ?: view().url)
            "page-error" -> h.pageError(view(), after.getOrNull(0) ?: error("page-error: missing description"), after.getOrNull(1) ?: view().url)
            "navigate" -> Events.add("navigate overridden: ${h.navigate(view(), after.getOrNull(0) ?: error("navigate: missing url"))}")
            "new-window" -> Events.add("new window handled: ${h.newWindow(a.getOrNull(0) ?: "about:blank", a.getOrNull(1))}")
            "file-chooser" -> Events.add("file chooser handled: ${h.fileChooser()}")
            "cookie" -> h.cookie(arg(0), arg(1))
            "tap" -> h.tap(arg(0), a.getOrNull(1)?.toInt() ?: 0)
            "back" -> h.back()
            "night" -> h.night(onOff(arg(0)))
            "intent" -> h.newIntent(h.intentOf(a))
            "relaunch" -> h.relaunch(h.intentOf(a))
            "start-service" -> h.startService(a.getOrNull(0))
            "permission" -> h.answerPermission(grantDeny(arg(0)), a.getOrNull(1))
            "result" -> h.answerResult(okOther(arg(0), "cancel"), a.getOrNull(1))
            "network" -> h.network(onOff(arg(0)))
            "fingerprint" -> h.fingerprint(okOther(arg(0), "error"), a.getOrNull(1)?.toInt() ?: 7)
            "location" -> h.location(arg(0).toDouble(), arg(1).toDouble())
            "remote-config" -> h.remoteConfig(arg(0), unquote(rest.substringAfter(arg(0)).trim()))
            "conversion-data" -> h.conversionData(rest)
            "deep-link" -> h.deepLink(arg(0))
            "state" -> h.state().forEach { Events.add(it) }
            "png" -> h.png(arg(0)).let { Events.add("png: $it") }
            "wait" -> h.advance(arg(0).toLong())
            else -> error("unknown command $word")
        }
    }

    private fun onOff(s: String) = when (s) { "on" -> true; "off" -> false; else -> error("on or off, not $s") }
    private fun grantDeny(s: String) = when (s) { "grant" -> true; "deny" -> false; else -> error("grant or deny, not $s") }
    /**
     * okOther(s, "cancel") maps ok to true, cancel to false and anything else to an error.
     */
    private fun okOther(s: String, other: String) = when (s) { "ok" -> true; other -> false; else -> error("ok or $other, not $s") }

    /**
     * Strips one pair of matching outer quotes only; 'a stays as is.
     */
    private fun unquote(s: String) =
        if (s.length >= 2 && (s[0] == '\'' || s[0] == '"') && s.last() == s[0]) s.substring(1, s.length - 1) else s

    /** Words split on blanks; '...' is taken as is, "..." allows \" and \\. */
    private fun tokens(s: String): List<String> {
        val out = mutableListOf<String>()
        val cur = StringBuilder()
        var quote = ' '
        // Also set by an opening quote, so '' yields an empty token.
        var inWord = false
        var i = 0
        while (i < s.length) {
            val c = s[i++]
            when {
                quote == '\'' -> if (c == '\'') quote = ' ' else cur.append(c)
                // Inside double quotes a backslash takes the next character literally; a backslash
                // at the very end is kept.
                quote == '"' -> if (c == '"') quote = ' ' else if (c == '\\' && i < s.length) cur.append(s[i++]) else cur.append(c)
                c == '\'' || c == '"' -> { quote = c; inWord = true }
                c.isWhitespace() -> { if (inWord) out += cur.toString(); cur.clear(); inWord = false }
                else -> { cur.append(c); inWord = true }
            }
        }
        // Flushes the last word; an unclosed quote runs to the end. E.g. a 'b c' "d\"e" gives [a,
        // b c, d"e].
        if (inWord) out += cur.toString()
        return out
    }
}
