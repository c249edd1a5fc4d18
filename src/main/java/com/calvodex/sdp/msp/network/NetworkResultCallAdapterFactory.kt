package com.calvodex.sdp.msp.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Hands [NetworkResultCallAdapter] to Retrofit for calls whose result is a [NetworkResult]
 * (suspend functions of ApiInterfaceNew); other calls are left to Retrofit's own adapters.
 */
class NetworkResultCallAdapterFactory private constructor() : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val callType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(callType) != NetworkResult::class.java) return null
        return NetworkResultCallAdapter(getParameterUpperBound(0, callType as ParameterizedType))
    }

    companion object {
        fun create(): NetworkResultCallAdapterFactory = NetworkResultCallAdapterFactory()
    }
}
