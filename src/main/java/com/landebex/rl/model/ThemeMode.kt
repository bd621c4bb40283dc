/*
 * Holds a single integer theme mode value as an immutable data class.
 */
package com.landebex.rl.model

data class ThemeMode(val themeMode: Int)
