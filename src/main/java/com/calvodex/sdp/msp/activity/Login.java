/*
 * Declares an empty Login class with no fields or methods.
 */
package com.calvodex.sdp.msp.activity;

public class Login {
}
