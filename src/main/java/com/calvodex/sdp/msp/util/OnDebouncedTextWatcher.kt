/*
 * Debounces text edits: each onTextChanged cancels the pending job and launches a new one in the
 * lifecycle's coroutine scope, which waits and then passes the text to the callback. The before
 * and after hooks do nothing, and jobs end when the lifecycle is destroyed.
 */
package com.calvodex.sdp.msp.util

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class OnDebouncedTextWatcher(
    lifeCycle: Lifecycle,
    private val queryCallback: (String) -> Unit
) : TextWatcher {

    private val coroutineScope: LifecycleCoroutineScope = lifeCycle.coroutineScope
    private var searchJob: Job? = null
    private val debouncePeriod: Long = 200

    override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
        onSearch(str?.toString())
    }

    override fun afterTextChanged(str: Editable?) = Unit

    // Cancels the pending search and reports the text once it has been stable for the debounce period
    private fun onSearch(newText: String?) {
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            // Null text still cancels the earlier job but reports nothing; at 200 ms, fast typing
            // reports only the final text.
            newText?.let {
                delay(debouncePeriod)
                queryCallback(it)
            }
        }
    }
}
