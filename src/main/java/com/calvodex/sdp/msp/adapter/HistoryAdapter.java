/*
 * Declares an adapter class with no fields or methods.
 */
package com.calvodex.sdp.msp.adapter;

public class HistoryAdapter {
}
