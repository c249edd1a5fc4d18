/*
 * Names the kind of operation an API response belongs to.
 */
package com.calvodex.sdp.msp.model

enum class ResponseType {
    LOAD_FORM, GET_LIST, ADD, GET_DETAILS, UPDATE, DELETE
}
