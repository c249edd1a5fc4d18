package com.calvodex.sdp.msp.rest

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Builds the OkHttp client of the REST layer with HeaderInterceptor. While certificate validation
 * is enabled it checks server certificates as usual; after the user chose to trust the server's
 * certificate (validation disabled), https connections accept any certificate and host name.
 */
object UnsafeOkHttpClient {
    private var isCertificateValidationEnabled = true

    @JvmStatic
    fun setIsCertificateValidationEnabled(enabled: Boolean) {
        isCertificateValidationEnabled = enabled
    }

    @JvmStatic
    fun getUnsafeOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().addInterceptor(HeaderInterceptor())
        if (!isCertificateValidationEnabled) {
            val trustAll = @SuppressLint("CustomX509TrustManager") object : X509TrustManager {
                @SuppressLint("TrustAllX509TrustManager")
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

                @SuppressLint("TrustAllX509TrustManager")
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
            builder.sslSocketFactory(SocketFactoryForTls1point2(sslContext.socketFactory), trustAll)
                .hostnameVerifier { _, _ -> true }
        }
        return builder.build()
    }
}
