package com.landebex.rl.extensions

import android.util.Patterns
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.landebex.rl.viewModels.MainViewModel

/**
 * The activity's shared MainViewModel, or null when the fragment has no activity.
 */
fun getMainViewModel(fragment: Fragment): MainViewModel? =
    fragment.activity?.let { ViewModelProvider(it)[MainViewModel::class.java] }

fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun isValidUrl(url: String) = URLUtil.isValidUrl(url)
