/*
 * Gson model for a single-request reply with a nullable request and a required status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing java.io.Serializable means the nested Request must also be serializable for Java
 * serialization to succeed.
 */
data class RequestDetailsResponseModel(@SerializedName("request") var request:Request?,
                                       @SerializedName("response_status") var responseStatus: SDPV3ResponseStatus):
    Serializable {

}
