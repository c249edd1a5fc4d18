package com.calvodex.sdp.msp.network

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Instead of wrapping responses in [retrofit2.Response], this adapter
 * wraps them in a [NetworkResult] class, providing a more structured
 * approach to handling network responses and errors.
 *
 */
class NetworkResultCallAdapter(private val resultType: Type) :
    CallAdapter<Type, Call<NetworkResult<Type>>> {
    /**
     * Retrofit converts the body to this inner type, not to NetworkResult.
     */
    override fun responseType(): Type {
        return resultType
    }

    /**
     * Each adapted call can deliver results only through enqueue.
     */
    override fun adapt(call: Call<Type>): Call<NetworkResult<Type>> {
        return NetworkResultCall(call)
    }
}
