/*
 * Names integer build numbers as compile-time constants, so code can refer to them by name instead
 * of by bare numbers.
 */
package com.calvodex.sdp.msp.util

object BuildVersions {

    const val SDPMSP_14000: Int = 14000

    const val SDPMSP_14800: Int = 14800

    const val SDPMSP_15100: Int = 15100

    const val SDPMSP_RAF_BUILD: Int = 14900

    const val FAFR_COMPATIBLE_BUILD: Int = 14700

    const val V1_V3_MIGRATION_BUILD: Int = 14710
}
