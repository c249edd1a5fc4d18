/*
 * Maps a login-properties JSON response onto nested immutable data classes by way of Gson's
 * SerializedName keys. A response status sits beside a result whose login props report the enabled
 * auth methods, domain listing and filtering, dynamic user addition, v3 header support, password
 * encryption settings and optional product details. The classes hold data only, with no shared
 * state or required call order.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class LoginProperties(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("login_props")
        val loginProps: LoginProps
    ) {
        /**
         * When Gson fills these fields, an absent boolean key reads as false and an absent object
         * key reads as null, which matches the declared defaults for the v3 header flag and
         * product info.
         */
        data class LoginProps(
            @SerializedName("auth_types")
            val authTypes: AuthTypes,
            @SerializedName("domain_props")
            val domainProps: DomainProps,
            @SerializedName("dynamic_user_addition")
            val dynamicUserAddition: Boolean,
            @SerializedName("v3_header_supported")
            val isV3HeaderSupported: Boolean = false,
            @SerializedName("password_encryption")
            val passwordEncryption: PasswordEncryption,
            @SerializedName("product_info")
            val productInfo: ProductInfo? = null
        ) {
            /**
             * Each of the four methods has its own flag, so several can be enabled at once.
             */
            data class AuthTypes(
                @SerializedName("ad_auth")
                val adAuth: AdAuth,
                @SerializedName("ldap_auth")
                val ldapAuth: LdapAuth,
                @SerializedName("local_auth")
                val localAuth: LocalAuth,
                @SerializedName("saml_auth")
                val samlAuth: SamlAuth
            ) {
                data class AdAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                data class LdapAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                data class LocalAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean
                )

                /**
                 * Only SAML carries a request URL, and it is nullable, so an enabled SAML entry
                 * can still have no URL.
                 */
                data class SamlAuth(
                    @SerializedName("is_enabled")
                    val isEnabled: Boolean,
                    @SerializedName("req_url")
                    val reqUrl: String?
                )
            }

            /**
             * domainsList is a plain string list with no nullable marker.
             */
            data class DomainProps(
                @SerializedName("domain_filtering")
                val domainFiltering: Boolean,
                @SerializedName("domain_listing")
                val domainListing: Boolean,
                @SerializedName("domains_list")
                val domainsList: List<String>
            )

            /**
             * publicKey and algorithmInfo are nullable apart from isEnabled, so callers must
             * null-check them even when encryption is enabled.
             */
            data class PasswordEncryption(
                @SerializedName("is_enabled")
                val isEnabled: Boolean = false,
                @SerializedName("public_key")
                val publicKey: String?,
                @SerializedName("algorithm_info")
                val algorithmInfo: AlgorithmInfo?
            ) {
                /**
                 * The transformation can be missing at two levels: algorithmInfo itself or the
                 * string inside it.
                 */
                data class AlgorithmInfo(
                    @SerializedName("transformation")
                    val transformation: String?
                )
            }

            /**
             * Both fields are nullable, and the whole object defaults to null in LoginProps.
             */
            data class ProductInfo(
                @SerializedName("release_number")
                val releaseNumber: String?,
                @SerializedName("product_name")
                val productName: String?
            )
        }
    }
}
