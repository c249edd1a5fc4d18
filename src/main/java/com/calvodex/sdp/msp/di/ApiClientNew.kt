/*
 * Builds the app's Retrofit client and the ApiInterfaceNew implementation as Hilt bindings in the
 * singleton component. provideRetrofit assembles the client against the server URL held by
 * AppDelegate, and provideApiService turns that client into the endpoint proxy. A private
 * converter factory lets plain String request bodies go out as text.
 */
package com.calvodex.sdp.msp.di

import com.calvodex.sdp.msp.network.NetworkResultCallAdapterFactory
import com.calvodex.sdp.msp.rest.UnsafeOkHttpClient
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

import java.lang.reflect.Type

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * An object that provides Retrofit-related bindings.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiClientNew {
    /**
     * This has no scope annotation, so Dagger runs it again for each injection of Retrofit and
     * rereads the server URL each time.
     */
    @Provides
    fun provideRetrofit(): Retrofit {
        val okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient()
        // Order matters here: Retrofit asks converter factories in the order they were added, so
        // String bodies reach the text/plain converter before Gson would encode them as JSON
        // strings.
        return Retrofit.Builder()
            .baseUrl(AppDelegate.delegate.serverUrl)
            .addConverterFactory(GsonStringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
            .addCallAdapterFactory(NetworkResultCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Provides an instance of `ApiInterfaceNew` to make API calls.
     *
     * @param retrofit The Retrofit instance used to create the API interface.
     * @return An implementation of `ApiInterfaceNew`.
     */
    @Provides
    fun provideApiService(retrofit: Retrofit = provideRetrofit()): ApiInterfaceNew {
        return retrofit.create(ApiInterfaceNew::class.java)
    }

    /**
     * A custom [Converter.Factory] for handling `String` request bodies
     * in Retrofit.
     */
    private class GsonStringConverterFactory : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {

            // Returning null for any other type lets Retrofit fall through to the Gson factory.
            return if (String::class.java == type) {
                Converter<String, RequestBody> {
                    it.toRequestBody("text/plain".toMediaType())
                }
            } else null
        }
    }
}
