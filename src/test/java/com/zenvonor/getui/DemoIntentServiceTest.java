/*
 * Drives DemoIntentService through its push callbacks, with the application AppBean as the
 * context, and checks what each callback leaves behind. It checks the client id stored in AppBean,
 * and on a notification click either the started activity or an EventBus event, depending on the
 * process list the shadow ActivityManager reports. For pass-through data it checks the feedback
 * and log lines and the static transmissionCount, and for state callbacks their log lines. Each
 * test gets a new service from start. Log checks go through ShadowLog and match whole messages for
 * a tag.
 */
package com.zenvonor.getui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.temperature.reminder.R;
import com.zenvonor.electric.activity.WebViewWarnActivity;
import com.zenvonor.electric.bean.EventBusBean;

import common.app.AppBean;
import common.app.Constant;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service as Android creates it; the test plays the push server by calling its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoIntentServiceTest {
    private DemoIntentService service;
    private AppBean app;

    @Before
    public void start() {
        // setupService builds the service and runs its onCreate before any callback reaches it, as
        // Android would.
        service = Robolectric.setupService(DemoIntentService.class);
        app = AppBean.getInstance();
    }

    private static GTNotificationMessage notification() {
        // The arguments fill appid, taskId, messageId, pkgName and clientId, then title and
        // content, in that order.
        return new GTNotificationMessage("app", "task", "msg", "com.temperature.reminder", "cid", "title", "content");
    }

    @Test
    public void clientIdIsStoredInAppBean() {
        service.onReceiveClientId(app, "cid-42");
        assertEquals("cid-42", app.getClientID());
    }

    @Test
    public void clickWhileRunningOpensTheMessagePage() {
        // No setProcesses call here, so the shadow ActivityManager keeps its default process list;
        // the next test empties that list to reach the other branch.
        service.onNotificationMessageClicked(app, notification());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewWarnActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constant.H5Url.URL_MESSAGE, started.getStringExtra("targetUrl"));
        // The activity is started from the application context, not an Activity, which Android
        // accepts only with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * EventBus of this package finds subscriber methods named onEvent and calls them in the
     * posting thread, so the class and method are public and flags is filled before the call
     * returns.
     */
    public static class Subscriber {
        final List<String> flags = new ArrayList<>();

        public void onEvent(EventBusBean event) {
            flags.add(event.getFlag());
        }
    }

    @Test
    public void clickWhileNotRunningPostsOnEventBus() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list makes the app look not running, so the click posts an event
        // instead of starting a page.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            service.onNotificationMessageClicked(app, notification());
        } finally {
            // The default bus is one per process, so unregistering in finally keeps a failed call
            // from leaving this subscriber on it for later tests.
            EventBus.getDefault().unregister(subscriber);
        }
        // Exactly one event, with the flag spelled as the code has it.
        assertEquals(Collections.singletonList("warnning"), subscriber.flags);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passThroughDataSendsFeedbackAndCountsTheTestPayload() throws Exception {
        // transmissionCount is private and static, so reflection reads it, and getInt takes null
        // as the instance.
        Field count = DemoIntentService.class.getDeclaredField("transmissionCount");
        count.setAccessible(true);
        // The count may carry over from earlier runs in the process, so later checks compare with
        // this value, not zero.
        int before = count.getInt(null);
        service.onReceiveMessageData(app, new GTTransmitMessage("app", "task-1", "msg-1", "pkg", "cid", null));
        // PushManager logs this only after initialize has run in the process, since
        // sendFeedbackMessage returns false before that.
        assertTrue(logged("PushManager", "feedback taskid=task-1 messageid=msg-1 actionid=90001"));
        assertTrue(logged("--DemoIntentService", "--call sendFeedbackMessage = success"));
        assertTrue(logged("--DemoIntentService", "--receiver payload = null"));

        service.onReceiveMessageData(app, new GTTransmitMessage("app", "t", "m", "pkg", "cid", "other".getBytes()));
        // A payload that differs from the resource string leaves the count as it was; with before
        // = 3, it stays 3, and the resource bytes below make it 4.
        assertEquals(before, count.getInt(null));
        byte[] test = app.getString(R.string.push_transmission_data).getBytes();
        service.onReceiveMessageData(app, new GTTransmitMessage("app", "t", "m", "pkg", "cid", test));
        assertEquals(before + 1, count.getInt(null));
    }

    @Test
    public void onlineStateCommandResultAndPidAreLogged() {
        service.onReceiveOnlineState(app, false);
        service.onReceiveCommandResult(app, new GTCmdMessage(10001));
        service.onReceiveServicePid(app, 77);
        assertTrue(logged("--DemoIntentService", "--onReceiveOnlineState -> offline"));
        // This message text is GTCmdMessage.toString(), so the service logs the message object
        // itself.
        assertTrue(logged("--DemoIntentService", "--onReceiveCommandResult -> GTCmdMessage{action=10001}"));
        assertTrue(logged("--DemoIntentService", "--onReceiveServicePid -> 77"));
    }

    /**
     * True when any log line under the tag equals msg exactly; a message that only contains msg
     * does not count.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
