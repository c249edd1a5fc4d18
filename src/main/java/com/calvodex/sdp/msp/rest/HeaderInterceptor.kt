/*
 * Adds a fixed set of headers to every outgoing OkHttp request, plus conditional ones chosen by
 * substring matches on the request URL and by state read from the AppDelegate. The original
 * request is copied into a builder, headers are appended, and the rebuilt request is passed on
 * with chain.proceed. All values are read from appDelegate during each intercept call, and nothing
 * is kept between requests. Because addHeader appends rather than replaces, any header with the
 * same name that is already on the request stays next to the added one.
 */
package com.calvodex.sdp.msp.rest

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    /**
     * Starts as the shared delegate, but because it is a var it can be swapped for another
     * AppDelegate.
     */
    var appDelegate: AppDelegate = AppDelegate.delegate
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request: Request = chain.request()
        val builder = request.newBuilder()
        // Only one of the two client-identifying headers is sent: the resource-defined key and
        // value pair, or the fixed requestFrom marker.
        if (appDelegate.isV3HeaderSupported) {
            builder.addHeader(appDelegate.getString(R.string.header_api_client_key),
                appDelegate.getString(R.string.header_api_client_value))
        } else {
            builder.addHeader("requestFrom", "sdpmobilenative")
        }
        // Only the language part of the locale is sent, so en_US gives "en".
        val curLangCode = Locale.getDefault().language
        val headerInfo = appDelegate.headerInfo
        builder.addHeader("User-Agent", headerInfo)
            .addHeader(
                "Accept-Language",
                curLangCode
            )
            .addHeader(
                "Accept",
                getAcceptHeader(request.url.toString())
            ).addHeader(
                "encryptedPwd",
                "true"
            ).addHeader(
                "Content-Type",
                "application/x-www-form-urlencoded"
            ).addHeader(
                "mobile-app-version",
                appDelegate.mobileAppVersion
            )
        // Authentication and device registration calls identify the device
        if ((request.url.toString().contains("api/v3/app_resources/logout"))
            || (request.url.toString().contains("api/v3/app_resources/authenticate"))
            || (request.url.toString().contains("api/v3/mobile_devices"))
            || (request.url.toString().contains("/ids-authn/v1/mfa/authenticate"))
        ) {
            // The same identifier is sent under both header names.
            val uniqueId = appDelegate.uniqueId
            builder.addHeader("device_id", uniqueId)
            builder.addHeader("device-uid", uniqueId)
        }
        if ((request.url.toString().contains("api/v3/assets"))
            || (request.url.toString().contains("api/v3/workstations"))
            || (request.url.toString().contains("api/v3/sites"))
        ) {
            // The outer condition also matches sites URLs, so this inner check picks the account:
            // sites calls use the account selected for adding a request, while asset and
            // workstation calls use the current account.
            if (request.url.toString().contains("api/v3/sites")) {
                builder.addHeader("ACCOUNTID", appDelegate.addRequestSelectedAccountId)
            } else {
                builder.addHeader("ACCOUNTID", appDelegate.getCurrentAccountId())
            }
        }
        if (appDelegate.roleCode != null) {
            builder.addHeader("roleCode", appDelegate.roleCode)
        }
        if (appDelegate.authToken != null) {
            if (!request.url.toString().contains("api/v3")) {
                // This check is reached only for URLs without "api/v3", so v3 calls always carry
                // the token in AUTHTOKEN whatever the build.
                val currentBuild = appDelegate.getBuildNumber().toInt()
                // Builds up to 10500 take the token in the Authorization header
                if (currentBuild <= 10500) {
                    // For example, build 10500 sends the Authorization header with the prefixed
                    // token, while build 10501 falls through to AUTHTOKEN.
                    builder.addHeader(
                        "Authorization",
                        "Zoho-authtoken " + appDelegate.authToken
                    )
                } else {
                    builder.addHeader("AUTHTOKEN",appDelegate.authToken)
                }
            } else {
                builder.addHeader("AUTHTOKEN",appDelegate.authToken)
            }
        }
        return chain.proceed(builder.build())
    }

    /**
     * The match is on substrings, so "task" also matches "tasks". A URL containing "worklog" gets
     * the vendor type at build 14000 and the plain v3 type at build 13999.
     */
    private fun getAcceptHeader(url: String): String {
        return if ((url.contains("upload") || url.contains("attachment") || url.contains("worklog") || url.contains("task"))
            && SDPUtil.buildNumber >= 14000
        )
            "application/vnd.calvodex.sdp.v3+json"
        else
            "application/v3+json"
    }
}
