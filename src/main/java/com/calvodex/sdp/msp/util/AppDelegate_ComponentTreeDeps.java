/*
 * Empty final class with no members; only its name has any use.
 */
package com.calvodex.sdp.msp.util;

public final class AppDelegate_ComponentTreeDeps {
}
