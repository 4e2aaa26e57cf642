package com.norrevex.fmskit.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: it has at most one observer (observing again replaces it), and
 * each value set is delivered once. A value set while no observer is attached waits for the next
 * one; a value already delivered is not repeated to a later observer.
 */
class SingleObserverTransientLiveEvent<T> : MutableLiveData<T>() {

    private var pending = false
    private var currentObserver: Observer<T>? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        removeObserver()
        val wrapper = Observer<T> { value ->
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
        currentObserver = wrapper
        super.observe(owner, wrapper)
    }

    override fun setValue(value: T?) {
        pending = true
        super.setValue(value)
    }

    /**
     * Detaches the current observer, if any.
     */
    fun removeObserver() {
        currentObserver?.let { super.removeObserver(it) }
        currentObserver = null
    }
}
