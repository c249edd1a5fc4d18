/*
 * Describes the result of a post-login properties call, for Gson to fill: a response status plus a
 * result holding the signed-in user's identity, department and site, base currency, roles and
 * flags. Gson matches each JSON key named in @SerializedName to its field, so a field name need
 * not match its key; ORG_ACC_ID, for example, lands in globalAccountId.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class PostLoginPropertiesResponse(
  @SerializedName(
    value = "response_status",
  )
  val responseStatus: SDPV3ResponseStatus,
  @SerializedName(
    value = "result",
  )
  val result: Result
) {
  /**
   * Gson sets fields by reflection rather than through the Kotlin constructor, so a key missing
   * from the JSON can leave a non-null type such as name holding null.
   */
  data class Result(
    @SerializedName(
      value = "base_currency",
    )
    val baseCurrency: BaseCurrency,
    @SerializedName(
      value = "build_number",
    )
    val buildNumber: String,
    @SerializedName(
      value = "department",
    )
    val department: Department,
    @SerializedName(
      value = "email_id",
    )
    val emailId: Any?,
    @SerializedName(
      value = "id",
    )
    val id: String,
    @SerializedName(
      value = "is_technician",
    )
    val isTechnician: Boolean,
    @SerializedName(
      value = "maps",
    )
    val maps: Maps,
    @SerializedName(
      value = "name",
    )
    val name: String,
    @SerializedName(
      value = "permittedaccounts",
    )
    val permittedaccounts: Permittedaccounts,
    @SerializedName(
      value = "ORG_ACC_ID",
    )
    val globalAccountId: String,
    @SerializedName(
      value = "portal_id",
    )
    val portalId: Int,
    @SerializedName(
      value = "roles",
    )
    val roles: List<String>
  ) {
    data class BaseCurrency(
      @SerializedName(
        value = "code",
      )
      val code: String,
      @SerializedName(
        value = "exchange_rate",
      )
      val exchangeRate: Int,
      @SerializedName(
        value = "name",
      )
      val name: String,
      @SerializedName(
        value = "symbol",
      )
      val symbol: String
    )

    data class Department(
      @SerializedName(
        value = "id",
      )
      val id: String,
      @SerializedName(
        value = "name",
      )
      val name: String,
      @SerializedName(
        value = "site",
      )
      val site: Site
    ) {
      /**
       * latitude and longitude are typed Any, so Gson keeps whatever JSON type arrives: a number
       * as Double, text as String, or null.
       */
      data class Site(
        @SerializedName(
          value = "id",
        )
        val id: String,
        @SerializedName(
          value = "latitude",
        )
        val latitude: Any,
        @SerializedName(
          value = "longitude",
        )
        val longitude: Any,
        @SerializedName(
          value = "name",
        )
        val name: String
      )
    }

    /**
     * enabled is text that may be null, not a Boolean, so callers must compare strings.
     */
    data class Maps(
      @SerializedName(
        value = "enabled",
      )
      val enabled: String?
    )
  }
}
