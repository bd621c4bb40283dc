/*
 * LiveData helpers: observe binds an observer to the owner's lifecycle and drops null values, and
 * emit sets a value only on a MutableLiveData and throws for any other LiveData.
 */
package com.landebex.rl.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

inline fun <T>LifecycleOwner.observe(liveData: LiveData<T>, crossinline action: (t: T) -> Unit) {
    liveData.observe(this, Observer {
        if (it != null) {
            action(it)
        }
    })
}

inline fun <T> LiveData<T>.emit(value: T) {
    // Setting value directly requires the main thread, as LiveData's setValue does.
    if (this is MutableLiveData) this.value = value
    else throw IllegalArgumentException("$this isn't a valid MutableLiveData instance")
}
