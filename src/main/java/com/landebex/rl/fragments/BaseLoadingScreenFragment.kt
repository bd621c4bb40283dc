/*
 * Shows a full-screen loading view whose image is an animated vector drawable that restarts itself
 * each time it ends. If a subclass returns true from shouldUseLottieAnimation, that flag goes to
 * the layout and the vector animation is never run. onCreateView inflates the view through data
 * binding and onViewCreated binds the flag. onStart starts the animation and onStop stops it,
 * together with turning edge-to-edge window layout on and off.
 */
package com.landebex.rl.fragments

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentLoadingScreenBinding

open class BaseLoadingScreenFragment : Fragment() {

    companion object {
        val TAG = BaseLoadingScreenFragment::class.java.name
    }

    // data binding
    internal lateinit var binding: FragmentLoadingScreenBinding

    // related to logic of vectorable animation
    internal val animation: AnimatedVectorDrawableCompat? by lazy {
        // Created once on first access, which needs an attached context; it is null when the
        // drawable cannot be created, so every use goes through a safe call.
        AnimatedVectorDrawableCompat.create(
            requireContext(),
            R.drawable.loading_screen_animation
        )
    }

    /**
     * Restarts the drawable each time it finishes, turning a one-shot animation into a loop;
     * because lazy yields a single instance, the callback unregistered in stopLoadingScreen is the
     * same one that was registered.
     */
    private val animationCallback: Animatable2Compat.AnimationCallback by lazy {
        object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                super.onAnimationEnd(drawable)
                animation?.start()
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity; passing false lets the content draw behind
     * the system bars.
     */
    private fun fitsSystemWindows(fits: Boolean) {
        activity?.let { activity ->
            WindowCompat.setDecorFitsSystemWindows(activity.window, fits)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_loading_screen,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Set here rather than in onCreateView's caller because the binding only exists once
            // onCreateView has run.
            shouldUseLottieAnimation = shouldUseLottieAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // starting loading screen animation
        if (!shouldUseLottieAnimation()) {
            startLoadingScreen()
        }
        // Restored to true in onStop, so the edge-to-edge layout only lasts while this screen is
        // started.
        fitsSystemWindows(false)
    }

    override fun onStop() {
        super.onStop()

        // stopping loading screen animation
        if (!shouldUseLottieAnimation()) {
            stopLoadingScreen()
        }
        fitsSystemWindows(true)
    }

    /**
     * Subclasses return true to skip the vector animation start and stop and the background reload
     * in this class.
     */
    open fun shouldUseLottieAnimation(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (!shouldUseLottieAnimation()) {
            // Reloads the background so a configuration-specific variant of the drawable, if any,
            // is resolved for the new configuration.
            binding.loadingScreen.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.loading_screen_background, activity?.theme
            )
        }
    }

    private fun startLoadingScreen() {
        animation?.let {
            // The drawable is only put on the image when creation succeeded.
            binding.loadingScreenIV.setImageDrawable(animation)
        }
        animation?.registerAnimationCallback(animationCallback)
        animation?.start()
    }

    private fun stopLoadingScreen() {
        animation?.unregisterAnimationCallback(animationCallback)
        animation?.stop()
    }
}
