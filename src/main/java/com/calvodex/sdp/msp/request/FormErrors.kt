/*
 * String keys for form validation failures: invalid input, empty mandatory fields, failed date
 * checks and invalid email addresses.
 */
package com.calvodex.sdp.msp.request

object FormErrors {
    const val INVALID_INPUT = "invalid_input"
    const val FILL_MANDATORY_FIELDS = "fill_mandatory_fields"
    const val DATE_VALIDATION_FAILED = "date_validation_failed"
    const val INVALID_EMAIL_ID = "invalid_email_id"
}
