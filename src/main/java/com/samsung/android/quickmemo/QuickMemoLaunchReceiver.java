/*
 * Starts the quick memo service every time the launch broadcast arrives, always addressed
 * explicitly to QuickMemo_Service with the mini-mode action. Before starting it, the code checks
 * the call state of both SIM slots. Only when either slot is ringing or in a call does it copy the
 * sender's "phonenumbers" extra onto the service intent.
 */
package com.samsung.android.quickmemo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class QuickMemoLaunchReceiver extends BroadcastReceiver {
    private static final String ACTION_LAUNCH = "android.intent.action.QUICKMEMO_LAUNCH";
    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean result = false;
        Log.d("QuickSNote", "QuickMemoLaunchReceiver onReceive");

        if (action.equals(ACTION_LAUNCH)) {
            Log.d("QuickSNote", "QuickMemoLaunchReceiver onReceive");
            ComponentName component = new ComponentName("com.samsung.android.quickmemo",
                    "com.samsung.android.quickmemo.QuickMemo_Service");
            Intent serviceIntent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(component);

            this.mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Second SIM slot, if the device has one
            this.mTelephonyManager2 = (TelephonyManager) context.getSystemService("phone2");

            if (this.mTelephonyManager2 != null
                    && (this.mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_RINGING || this.mTelephonyManager2.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
                result = true;
            }

            // Either slot ringing or off-hook sets result, and a null first-slot manager keeps
            // whatever the second slot decided.
            if (this.mTelephonyManager != null
                    && (result || (this.mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING || this.mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK))) {
                result = true;
            }

            // Outside a call the extra is not copied, so the service gets no "phonenumbers" even
            // when the broadcast carried one; inside a call it is null if the sender omitted it.
            if (result) {
                serviceIntent.putExtra("phonenumbers", intent.getStringExtra("phonenumbers"));
            }
            context.startService(serviceIntent);
        }
    }
}
