/*
 * Mutable pair of initial and updated mandatory flags, both defaulting false.
 */
package com.calvodex.sdp.msp.model

data class MandatoryState(var initialMandatoryState: Boolean = false, var updatedMandatoryState: Boolean = false)
