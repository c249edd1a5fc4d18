/*
 * Callback for a failed operation, receiving the error message as text.
 */
package com.calvodex.sdp.msp.rest;

public interface OnFailureListener {
    void onFailure(final String errorMessage);
}
