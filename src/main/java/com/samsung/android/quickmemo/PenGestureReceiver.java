/*
 * Reacts to the pen insert/remove broadcast either by starting the quick memo service or by
 * broadcasting a pen-insert notice again. Each broadcast reads the detachment option from system
 * settings and checks the call state of both SIM slots. A removal starts the service only when the
 * option equals 1 and no slot is ringing or in a call. An insertion is always forwarded, whatever
 * the call state.
 */
package com.samsung.android.quickmemo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PenGestureReceiver extends BroadcastReceiver {

    private static final String WSD_PEN_INSERT = "com.samsung.pen.INSERT";
    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean result = false;

        if (action.equals(WSD_PEN_INSERT)) {
            // A missing extra counts as an insertion, so a broadcast without "penInsert" is
            // forwarded as a pen insert.
            boolean isInsert = intent.getBooleanExtra("penInsert", true);
            int penOption = Settings.System.getInt(context.getContentResolver(),
                    "pen_detachment_option", 0);
            boolean direct;
            // Only the value 1 enables launching on removal; the default 0 and any other value
            // leave a removal ignored.
            direct = penOption == 1 ? true : false;
            Log.d("QuickSNote", "PenGestureReceiver onReceive - Pen Insert Action : " + isInsert + ".");

            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Second SIM slot, if the device has one
            mTelephonyManager2 = (TelephonyManager) context.getSystemService("phone2");

            if (mTelephonyManager2 != null
                    && (mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_RINGING || mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
                result = true;
            }

            // result carries over from the second slot, so a call on either slot makes it true.
            // For example, slot two ringing with slot one idle still gives true, and it stays true
            // when the first manager is null.
            if (mTelephonyManager != null
                    && (result || (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING || mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK))) {
                result = true;
            }

            // A removal during a call, or with the option off, falls through both branches and
            // does nothing.
            if (!isInsert && direct && !result) {
                Log.d("QuickSNote","PenGestureReceiver onReceive - PenDetach recieved.");

                ComponentName component = new ComponentName("com.samsung.android.quickmemo",
                    "com.samsung.android.quickmemo.QuickMemo_Service");
                Intent serviceIntent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);
                context.startService(serviceIntent);
            } else if (isInsert) {
                Log.d("QuickSNote","PenGestureReceiver onReceive - PenInsert recieved.");
                Intent penInsertIntent = new Intent("com.quicknote.PEN_INSERT");
                penInsertIntent.putExtra("penInsert", true);
                context.sendBroadcast(penInsertIntent);
            }
        }
    }
}
