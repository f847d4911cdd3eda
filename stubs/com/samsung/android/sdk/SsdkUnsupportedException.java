/*
 * Stand-in for the device SDKs' "not supported on this device" exception: a checked exception that
 * an SDK's initialize() may declare.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}
