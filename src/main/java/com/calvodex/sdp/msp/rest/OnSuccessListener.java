/*
 * Callback signalling that an operation succeeded, carrying no result data.
 */
package com.calvodex.sdp.msp.rest;

public interface OnSuccessListener {
    void onSuccess();
}
