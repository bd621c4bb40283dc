package com.landebex.rl.host

import org.junit.runner.JUnitCore

/** The start: runs HostSession (the app under Robolectric, driven by commands on stdin) and exits 0/1. */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false")
        System.setProperty("host.args", args.joinToString("\u0001"))
        // Only the host writes to stdout (straight to fd 1); everything else goes to stderr.
        System.setOut(System.err)
        val result = JUnitCore().run(HostSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}
