/*
 * Debounces SearchView input: each change or submit cancels the pending job and launches a new one
 * in the lifecycle's coroutine scope, which waits and then passes the text to the callback. The
 * scope is cancelled when the lifecycle is destroyed, so no callback fires afterwards.
 */
package com.calvodex.sdp.msp.util

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class OnDebouncedQueryTextListener(
    lifecycle: Lifecycle,
    private val queryTextChangedCallback: (String) -> Unit
) : SearchView.OnQueryTextListener {

    private val coroutineScope: LifecycleCoroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null
    /**
     * At 300 ms, typing "abc" quickly reports only "abc".
     */
    private val debouncePeriod: Long = 300

    override fun onQueryTextSubmit(query: String?): Boolean {
        onSearch(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        onSearch(newText)
        return false
    }

    // Cancels the pending search and reports the text once it has been stable for the debounce period
    private fun onSearch(newText: String?) {
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            newText?.let {
                delay(debouncePeriod)
                queryTextChangedCallback(it)
            }
        }
    }
}
