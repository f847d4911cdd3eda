/*
 * Stand-in for the pen SDK's selection listener. SpenSurfaceView calls onCreated when objects get
 * selected (false from it cancels the selection) and onClosed when the selection closes. The plain
 * selection never moves, resizes, rotates or offers a menu, so it has no other callbacks.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public interface SpenControlListener {
    /**
     * objList: the selected objects; curRectList: their rects, in the same order; contextMenuList:
     * the menu items (none here); disabledMenuList: one slot, 0 (no item), the listener may put a
     * menu item id there; type: 0 (not made by a long press); longPressPoint: null.
     */
    boolean onCreated(ArrayList<SpenObjectBase> objList, ArrayList<Rect> curRectList,
            ArrayList<SpenContextMenuItemInfo> contextMenuList, ArrayList<Integer> disabledMenuList,
            int type, PointF longPressPoint);

    boolean onClosed(ArrayList<SpenObjectBase> objList);
}
