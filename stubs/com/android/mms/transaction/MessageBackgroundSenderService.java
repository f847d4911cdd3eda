/*
 * Stand-in for the messaging app's background sender service: binds as IMessageBackgroundSender
 * (action "com.android.mms.transaction.IMessageBackgroundSender") and, instead of sending, writes
 * what it receives to the log under the tag "MessageBackgroundSender": listening on and off, and
 * for each message its app id, type, action, MIME type, text, recipients and attached stream.
 */
package com.android.mms.transaction;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.util.Arrays;

public class MessageBackgroundSenderService extends Service {

    private static final String TAG = "MessageBackgroundSender";

    private final IMessageBackgroundSender.Stub mBinder = new IMessageBackgroundSender.Stub() {
        @Override
        public void startListening() {
            Log.i(TAG, "startListening");
        }

        @Override
        public void stopListening() {
            Log.i(TAG, "stopListening");
        }

        @Override
        public void sendMessage(int appId, int msgType, Intent intent) {
            if (intent == null) {
                Log.i(TAG, "sendMessage appId=" + appId + " msgType=" + msgType + " intent=null");
                return;
            }
            Log.i(TAG, "sendMessage appId=" + appId + " msgType=" + msgType
                    + " action=" + intent.getAction()
                    + " type=" + intent.getType()
                    + " message=" + intent.getStringExtra("message")
                    + " requestApp=" + intent.getIntExtra("requestApp", 0)
                    + " recipients=" + Arrays.toString(intent.getStringArrayExtra("recipients"))
                    + " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
