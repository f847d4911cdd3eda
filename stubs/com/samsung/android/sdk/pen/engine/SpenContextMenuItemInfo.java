/*
 * Stand-in for the pen SDK's context menu item of a selection. The plain selection of this
 * stand-in offers no menu, so the list handed to SpenControlListener.onCreated stays empty.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenContextMenuItemInfo {
}
