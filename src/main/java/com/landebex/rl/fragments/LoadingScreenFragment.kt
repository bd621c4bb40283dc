/*
 * Turns on the Lottie animation variant of the base loading screen.
 */
package com.landebex.rl.fragments

class LoadingScreenFragment : BaseLoadingScreenFragment() {
    override fun shouldUseLottieAnimation(): Boolean {
        return true
    }
}
