package com.calvodex.sdp.msp.model

/**
 * Three triggers, by name: form load, field change and form submit.
 */
enum class FafrRuleType {
    ON_FORM_LOAD,
    ON_FIELD_CHANGE,
    ON_FORM_SUBMIT
}
