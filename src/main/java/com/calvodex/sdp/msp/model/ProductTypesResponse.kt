/*
 * Mutable Gson target for a product type list; every property stays null until set, and the list
 * may arrive under product_type or product_types.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class ProductTypesResponse {
    @SerializedName(value = "list_info")
    var listInfo: ListInfo? = null

    @SerializedName(value = "product_type", alternate = ["product_types"])
    var productTypes: ArrayList<ProductType>? = null

    @SerializedName(value = "response_status")
    var responseStatus: SDPV3ResponseStatus? = null
}
