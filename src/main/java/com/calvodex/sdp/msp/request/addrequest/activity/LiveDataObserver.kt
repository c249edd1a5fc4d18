/*
 * Wraps a function as a LiveData observer whose equality and hash come from the wrapped function,
 * so two wrappers around the same function count as the same observer.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(private val function: (Any?)-> Unit) : Observer<Any?>, FunctionAdapter{
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode() = functionDelegate.hashCode()
}
