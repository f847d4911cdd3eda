package com.samsung.android.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    static Intent penDetach(boolean insert) {
        return new Intent("com.samsung.pen.INSERT").putExtra("penInsert", insert);
    }

    static void setOption(int value) {
        Settings.System.putInt(QuickMemoHost.app().getContentResolver(), "pen_detachment_option", value);
    }

    static void setCallState(int state) {
        TelephonyManager telephony = (TelephonyManager) QuickMemoHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state);
    }

    static Intent sendAndGetStarted(Intent broadcast) {
        QuickMemoHost.app().sendBroadcast(broadcast);
        QuickMemoHost.idle();
        return shadowOf(QuickMemoHost.app()).getNextStartedService();
    }

    @Test
    public void penDetachStartsServiceWhenOptionIsOnAndNoCall() {
        setOption(1);
        Intent started = sendAndGetStarted(penDetach(false));
        assertEquals(QuickMemo_Service.class.getName(), started.getComponent().getClassName());
        assertEquals("com.samsung.action.MINI_MODE_SERVICE", started.getAction());
    }

    @Test
    public void penDetachDoesNothingWithOptionOffOrDuringRinging() {
        setOption(0);
        assertNull(sendAndGetStarted(penDetach(false)));
        setOption(1);
        setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(sendAndGetStarted(penDetach(false)));
    }

    @Test
    public void penInsertIsForwarded() {
        assertNull(sendAndGetStarted(penDetach(true)));
        List<Intent> sent = shadowOf(QuickMemoHost.app()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(QuickMemo_Service.INFO_INSERT_PEN, last.getAction());
        assertTrue(last.getBooleanExtra("penInsert", false));
    }

    @Test
    public void launchStartsServiceAndCopiesNumbersOnlyDuringCall() {
        Intent launch = new Intent(QuickMemoHost.ACTION_LAUNCH).putExtra("phonenumbers", "0101234567");
        Intent started = sendAndGetStarted(launch);
        assertEquals(QuickMemo_Service.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("phonenumbers"));
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("0101234567", sendAndGetStarted(launch).getStringExtra("phonenumbers"));
    }
}
