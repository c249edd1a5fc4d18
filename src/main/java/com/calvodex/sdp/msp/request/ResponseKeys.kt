/*
 * String keys for the "id not available" and "not in db" responses.
 */
package com.calvodex.sdp.msp.request

object ResponseKeys {
    const val ID_NOT_AVAILABLE = "id_not_available"
    const val NOT_IN_DB = "not_in_db"
}
