/*
 * Holds the JSON reply for one account's details, with Gson mapping each property through its
 * SerializedName key. The top-level model keeps the account object as a loosely typed map next to
 * the response status. The nested Account class and its site and custom-field classes describe
 * account fields as typed properties. Every class here implements Serializable.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because account is declared as Map<String, Any>, Gson fills it with nested maps, lists and
 * primitives rather than an Account instance, and JSON numbers come out as Double.
 */
data class AccountDetailsModel(
    @SerializedName("account")
    val account: Map<String, Any>,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) : Serializable {
    /**
     * Most properties are nullable, so a missing key gives null. Gson sets fields by reflection,
     * so attachments, ciDefaultFields and site can still end up null when their keys are absent.
     */
    data class Account(
        @SerializedName("attachments")
        val attachments: List<Any>,
        @SerializedName("ci_default_fields")
        val ciDefaultFields: CiDefaultFields,
        @SerializedName("ciid")
        val ciid: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("default_site")
        val defaultSite: DefaultSite?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("doornumber")
        val doornumber: String?,
        @SerializedName("emailid")
        val emailid: String?,
        @SerializedName("fax")
        val fax: String?,
        @SerializedName("has_attachments")
        val hasAttachments: Boolean?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("inactive")
        val inactive: Boolean?,
        @SerializedName("landline")
        val landline: String?,
        @SerializedName("landmark")
        val landmark: String?,
        @SerializedName("loginurl")
        val loginurl: String?,
        @SerializedName("loginweburl")
        val loginweburl: Any?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("postalcode")
        val postalcode: String?,
        @SerializedName("sendername")
        val sendername: Any?,
        @SerializedName("site")
        val site: List<Site>,
        @SerializedName("state")
        val state: String?,
        @SerializedName("street")
        val street: String?,
        @SerializedName("supportmailaddress")
        val supportmailaddress: Any?,
        @SerializedName("weburl")
        val weburl: String?
    ) : Serializable {
        // Declared as Any? so the field keeps whatever JSON value Gson parses, whether object,
        // string or null.
        data class CiDefaultFields(
            @SerializedName("udf_pickref_1")
            val udfPickref1: Any?
        ) : Serializable

        // Has the same keys as Site, but holds a single object rather than an element of a list.
        data class DefaultSite(
            @SerializedName("id")
            val id: String?,
            @SerializedName("latitude")
            val latitude: Any?,
            @SerializedName("longitude")
            val longitude: Any?,
            @SerializedName("name")
            val name: String?
        ) : Serializable

        // One entry of the account's site list, mapped from the same keys as DefaultSite.
        data class Site(
            @SerializedName("id")
            val id: String?,
            @SerializedName("latitude")
            val latitude: Any?,
            @SerializedName("longitude")
            val longitude: Any?,
            @SerializedName("name")
            val name: String?
        ) : Serializable
    }
}
