/*
 * Lazily builds one Retrofit instance from the server URL in AppDelegate and the Gson from
 * GsonUtil, then caches it in the companion object for every caller. restClient drops the cache,
 * so the next read of client builds a new instance from the current URL. getClient builds an
 * uncached instance for any root URL and Gson.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

class ApiClient {
    companion object {
        private var retrofit: Retrofit? = null
        val client: Retrofit
            get() {
                // A rebuild happens on first access and again after each restClient call.
                if (retrofit == null) setRetrofitClient()
                return retrofit!!
            }

        private fun setRetrofitClient() {
            val url = AppDelegate.delegate.serverUrl
            val gson = GsonUtil.getGson()
            retrofit = getClient(url, gson)
        }

        fun getClient(rootUrl: String, gson: Gson): Retrofit {
            return getClientInternal(rootUrl, gson)
        }

        private fun getClientInternal(rootUrl: String, gson: Gson): Retrofit {
            val client: OkHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient()
            // Retrofit asks converter factories in the order they were added, so String request
            // bodies go to the plain-text factory before Gson would encode them as a JSON string.
            val builder = Retrofit.Builder().baseUrl(rootUrl)
                .addConverterFactory(GsonStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
            builder.client(client)
            return builder.build()
        }

        fun restClient() {
            retrofit = null
        }

        private class GsonStringConverterFactory : Converter.Factory() {
            private val MEDIA_TYPE = "text/plain".toMediaTypeOrNull()

            override fun requestBodyConverter(
                type: Type,
                parameterAnnotations: Array<Annotation>,
                methodAnnotations: Array<Annotation>,
                retrofit: Retrofit
            ): Converter<String, RequestBody>? {
                // Only the exact String type is claimed, and returning null for anything else lets
                // Retrofit fall through to the Gson factory.
                if (String::class.java == type) {
                    return Converter<String, RequestBody> { value -> RequestBody.create(MEDIA_TYPE, value) }
                }
                return null
            }
        }
    }
}
