/*
 * Declares the injection entry that SingletonC implements for AppDelegate.
 */
package com.calvodex.sdp.msp.util;

public interface AppDelegate_GeneratedInjector {
  void injectAppDelegate(AppDelegate appDelegate);
}
