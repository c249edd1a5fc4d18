/*
 * Mutable Gson target for a product list that accepts items under product or products; every
 * property starts null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class ProductsResponse {
    @SerializedName(value = "list_info")
    var listInfo: ListInfo? = null

    @SerializedName(value = "product", alternate = ["products"])
    var products: ArrayList<Product>? = null

    @SerializedName(value = "response_status")
    var responseStatus: SDPV3ResponseStatus? = null
}
