/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.calvodex.sdp.msp;

public class DataBindingTriggerClass {
}
