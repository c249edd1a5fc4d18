/*
 * Declares an empty class with no members or supertype.
 */
package com.calvodex.sdp.msp.adapter

class FilterViewArrayAdapter
