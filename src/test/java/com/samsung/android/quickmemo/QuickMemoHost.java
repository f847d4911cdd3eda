package com.samsung.android.quickmemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.android.mms.transaction.MessageBackgroundSenderService;
import com.sec.android.quickmemo.provider.QuickMemo;
import com.sec.android.quickmemo.provider.QuickMemoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * Does the host's part for the launcher and the tests, and no more: registers the stand-in
 * provider and services, sends a broadcast through the manifest receivers and builds the service
 * that they started.
 */
final class QuickMemoHost {

    static final String ACTION_LAUNCH = "android.intent.action.QUICKMEMO_LAUNCH";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void registerStandIns() {
        Robolectric.setupContentProvider(QuickMemoProvider.class, QuickMemo.AUTHORITY);
        Intent bind = new Intent(IMessageBackgroundSender.class.getName()).setPackage(QuickMemo_Service.APP_PACKAGE_NAME_MMS);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), MessageBackgroundSenderService.class),
                Robolectric.setupService(MessageBackgroundSenderService.class).onBind(bind));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper and the window's animations run for a few seconds. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Sends the broadcast, then builds and starts the service it started, or returns null. */
    static ServiceController<QuickMemo_Service> start(Intent broadcast) {
        app().sendBroadcast(broadcast);
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        if (started == null) {
            return null;
        }
        ServiceController<QuickMemo_Service> controller =
                Robolectric.buildService(QuickMemo_Service.class, started).create().startCommand(0, 1);
        settle();
        return controller;
    }

    static ServiceController<QuickMemo_Service> launch() {
        return start(new Intent(ACTION_LAUNCH));
    }

    /** The window's root view. */
    static View window(QuickMemo_Service service) {
        return service.findViewById(R.id.layout_container).getRootView();
    }
}
