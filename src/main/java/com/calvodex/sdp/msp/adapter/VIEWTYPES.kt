/*
 * Enumerates two view types: a scanned value and scan more.
 */
package com.calvodex.sdp.msp.adapter

enum class VIEWTYPES {
    SCANNED_VALUE,
    SCAN_MORE
}
