/*
 * Coroutine exception handler registered under the given key. It passes the message of each
 * uncaught exception to the view model's sdpUtil.handleException. That message may be null, and
 * the throwable itself is not passed on.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ViewModelExceptionHandler(
    key:CoroutineExceptionHandler.Key,
    private val viewModel: AddRequestViewModel
): AbstractCoroutineContextElement(key),CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.sdpUtil.handleException(exception.message)
    }
}
