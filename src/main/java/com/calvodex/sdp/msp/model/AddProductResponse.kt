/*
 * Holds the reply to adding a product; both fields start from the constructor arguments and stay
 * reassignable afterwards.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class AddProductResponse(responseStatus: SDPV3ResponseStatus?, product: Product) {
    @SerializedName("response_status")
    var responseStatus: SDPV3ResponseStatus? = responseStatus
    @SerializedName("product")
    var product: Product = product
}
