/* Stand-in for the older pen SDK's page object: the common type of everything a page holds. */
package com.samsung.android.sdk.spen.model;

public abstract class ObjectBase {
}
