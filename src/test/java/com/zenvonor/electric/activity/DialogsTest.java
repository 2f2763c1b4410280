/*
 * Robolectric tests for the common dialog as BaseActivity and the static DialogBuilder helpers
 * show it. The helpers below find the DialogFragment under the tag commonDialog after draining the
 * main looper. The tests check texts, which of the two-button and single-button panels is visible,
 * colours, dismiss and click listeners, and message resources. They also check the static helpers'
 * defaults and shared click listener, and the exit path that ends the process.
 */
package com.zenvonor.electric.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.temperature.reminder.R;

import common.app.AppBean;
import common.util.CommonDialogFragment;
import common.util.DialogBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * DialogBuilder and CommonDialogFragment as BaseActivity and the static helpers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private WebViewWarnActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(WebViewWarnActivity.class);
    }

    static CommonDialogFragment dialog(Activity activity) {
        // Fragment transactions run on the main looper, so idling first makes a newly shown dialog
        // findable; after a dismiss this returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonDialogFragment) activity.getFragmentManager().findFragmentByTag("commonDialog");
    }

    static View view(Activity activity, int id) {
        // Reads from the fragment's inflated layout; calling it when no dialog is shown throws
        // NullPointerException.
        return dialog(activity).getView().findViewById(id);
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        // Idles again so the dismiss the click triggered is applied before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private int visibility(int id) {
        return view(activity, id).getVisibility();
    }

    @Test
    public void exitDialogHasTwoButtonsAndCancelDismisses() {
        // The two-button form: confirm and cancel in the button panel, with the single-button
        // panel hidden.
        activity.exitDialog(activity);
        assertEquals("确认退出吗？", text(R.id.repayment_new_dialog_message));
        assertEquals("确认", text(R.id.repayment_PositiveButton));
        assertEquals("取消", text(R.id.repayment_NegativeButton));
        assertEquals(View.GONE, visibility(R.id.lytSingleButton));
        click(activity, R.id.repayment_NegativeButton);
        // Cancel only dismisses: the fragment is gone and the activity keeps running.
        assertNull(dialog(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void coloursApplyAndDismissListenerRuns() {
        final boolean[] dismissed = {false};
        // Null click listeners still show the buttons and let them dismiss; neither a title nor an
        // image was set, so both stay hidden.
        new DialogBuilder(activity).setMessage("m").setPositiveButton("ok", null).setNegativeButton("no", null)
                .setPositiveButtonColor(Color.RED).setNegativeButtonColor(Color.GREEN)
                .setDismissListener(() -> dismissed[0] = true).show();
        assertEquals(Color.RED, ((TextView) view(activity, R.id.repayment_PositiveButton)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) view(activity, R.id.repayment_NegativeButton)).getCurrentTextColor());
        assertEquals(View.GONE, visibility(R.id.repayment_new_dialog_title));
        assertEquals(View.GONE, visibility(R.id.repayment_new_dialog_img));
        click(activity, R.id.repayment_NegativeButton);
        // The dismiss listener fires when a button closes the dialog.
        assertTrue(dismissed[0]);
    }

    @Test
    public void positiveOnlyAndShowSingleTakeTheSinglePanel() {
        // A positive button alone moves into the single-button panel with the default confirm
        // label, and the two-button panel is hidden.
        activity.showNoTerminal(activity, "no terminal");
        assertEquals(View.GONE, visibility(R.id.repayment_new_dialog_buttonPanel));
        assertEquals(View.VISIBLE, visibility(R.id.lytSingleButton));
        assertEquals("确定", text(R.id.tvSingleButton));
        assertEquals("no terminal", text(R.id.repayment_new_dialog_message));
        dialog(activity).dismiss();

        DialogBuilder builder = new DialogBuilder(activity);
        // The builder is reused: showSingle sets the message for the single-button form, show
        // displays it, and after the tap isActive turns false.
        builder.showSingle("single");
        builder.show();
        assertEquals(View.VISIBLE, visibility(R.id.lytSingleButton));
        assertEquals("single", text(R.id.repayment_new_dialog_message));
        click(activity, R.id.tvSingleButton);
        assertFalse(builder.isActive());
    }

    @Test
    public void messageResourceIsResolvedOnceAttached() {
        // The message is given as a resource id before the fragment has a Context; it can only be
        // turned into text once the fragment is attached.
        CommonDialogFragment fragment = new CommonDialogFragment().setMessageRes(R.string.permissions_must);
        fragment.setArguments(new Bundle());
        // Shown directly under the tag the helpers search for, without going through a
        // DialogBuilder.
        fragment.show(activity.getFragmentManager(), "commonDialog");
        assertEquals(activity.getString(R.string.permissions_must), text(R.id.repayment_new_dialog_message));
    }

    @Test
    public void staticHelpersFillDefaultsAndCallTheSharedListener() {
        final int[] clicks = {0};
        // Registering the listener through any builder sets the shared static btnOnClickInterface,
        // which later dialogs' single buttons call.
        new DialogBuilder(activity).setButtonClickListener(() -> clicks[0]++);
        // finally resets the static listener so it cannot leak into other tests.
        try {
            // A blank message and a null button label are replaced by the default failure text and
            // the confirm label; the dialog cannot be cancelled by back or an outside touch.
            DialogBuilder.showWithImage(activity, R.drawable.img_base_fh, "", null);
            assertEquals("操作失败，请重试", text(R.id.repayment_new_dialog_message));
            assertEquals("确定", text(R.id.tvSingleButton));
            assertEquals(View.VISIBLE, visibility(R.id.repayment_new_dialog_img));
            assertEquals(View.GONE, visibility(R.id.repayment_new_dialog_title));
            assertFalse(dialog(activity).isCancelable());
            click(activity, R.id.tvSingleButton);
            assertNull(dialog(activity));
            // One tap both dismisses the dialog and calls the shared listener once.
            assertEquals(1, clicks[0]);

            // With a title the title view shows and the image stays hidden; the given label
            // replaces the default one.
            DialogBuilder.showWithTitle(activity, "title", "message", "go");
            assertEquals("title", text(R.id.repayment_new_dialog_title));
            assertEquals(View.GONE, visibility(R.id.repayment_new_dialog_img));
            assertEquals("go", text(R.id.tvSingleButton));
            click(activity, R.id.tvSingleButton);
            assertEquals(2, clicks[0]);

            // A second activity registers its own listener, replacing the shared one. Destroying
            // that activity sets the static field to null, so the later tap leaves the count at 2
            // instead of adding 10.
            ActivityController<WebViewWarnActivity> closed = Robolectric.buildActivity(WebViewWarnActivity.class).setup();
            new DialogBuilder(closed.get()).setButtonClickListener(() -> clicks[0] += 10);
            closed.destroy();
            assertNull(DialogBuilder.btnOnClickInterface);
            DialogBuilder.showMessage(activity, "m");
            click(activity, R.id.tvSingleButton);
            assertEquals(2, clicks[0]);
        } finally {
            DialogBuilder.btnOnClickInterface = null;
        }
    }

    @Test
    public void exitDialogConfirmAndExitAppEndTheProcess() {
        activity.exitDialog(activity);
        // Confirming exit finishes the activity, kills the process and calls System.exit with
        // status 0.
        assertExits(() -> click(activity, R.id.repayment_PositiveButton));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Cleared so the next wasKilled check proves that exitApp itself killed the process.
        ShadowProcess.clearKilledProcesses();
        // exitApp takes the same path without a dialog: it kills the process and exits with status
        // 0.
        assertExits(() -> AppBean.getInstance().exitApp());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * System.exit is turned into an exception for the call, so that the test JVM goes on.
     */
    private static void assertExits(Runnable call) {
        // Saved so the previous manager is put back in finally, whatever happens inside.
        SecurityManager before = System.getSecurityManager();
        // The replacement allows every permission, including restoring the old manager, and turns
        // only an exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            // Reached only if call returns normally, i.e. no exit was attempted.
            fail("the process did not end");
        } catch (SecurityException e) {
            // The message carries the exit status, so this checks that it was 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
