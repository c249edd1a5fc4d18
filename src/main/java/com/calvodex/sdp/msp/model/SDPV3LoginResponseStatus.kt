/*
 * Gson model of a login response status nested three levels deep: the status holds a list of
 * message entries, and each entry carries a code, a type and a Message body.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPV3LoginResponseStatus (
    @SerializedName("response_status")
    val responseStatus: ResponseStatus? = null
) {
        data class ResponseStatus (
            @SerializedName("id")
            var id: String?,

            @SerializedName("status_code")
            var statusCode: String?,

            @SerializedName("status")
            var status: String,

            @SerializedName("messages")
            var messages: List<MessageParentObject>?
        ) {
            /**
             * One message entry; its statusCode is an Int, while the enclosing status keeps
             * status_code as a String.
             */
            data class MessageParentObject (
                @SerializedName("status_code")
                var statusCode: Int?,

                @SerializedName("message")
                var message: Message?,

                @SerializedName("type")
                var type : String?
            ){
                /**
                 * Message body: besides the text it may carry captcha_image and status_msg, all
                 * nullable.
                 */
                data class Message (
                    @SerializedName("message")
                    var message: String?,

                    @SerializedName("captcha_image")
                    var captchaImage: String?,

                    @SerializedName("status_msg")
                    var statusMsg: String?,
                )
            }
    }
}
