/*
 * Robolectric tests that start WebViewWarnActivity through the normal lifecycle and check what its
 * base activity provides. The Application is AppBean, and injection sets the layout, fields and
 * status bar colour. The key-value store and access token share SharedPreferences. Bottom tabs
 * highlight on tap. The progress, toast and navigation helpers work, and the permission failure
 * dialog asks again.
 */
package com.zenvonor.electric.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.temperature.reminder.R;
import com.zenvonor.getui.DemoIntentService;

import common.app.AppBean;
import common.util.permission.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher as the app starts it: AppBean from the manifest, the activity injected by the Ioc.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private WebViewWarnActivity activity;

    @Before
    public void start() {
        // setupActivity runs create, start and resume, so Ioc's injection and every @Init method
        // have already run when each test begins.
        activity = Robolectric.setupActivity(WebViewWarnActivity.class);
    }

    @Test
    public void startInjectsLayoutViewsAndInit() {
        // Robolectric instantiates the manifest's application class, and AppBean.getInstance must
        // return that same object.
        assertSame(AppBean.getInstance(), activity.getApplication());
        // isShown requires the bar and all its ancestors to be visible, which only holds once the
        // activity is resumed and visible.
        assertTrue(activity.findViewById(R.id.bottom).isShown());
        assertSame(AppBean.getInstance(), activity.appBean);
        // A status bar colour equal to the color_status resource shows the base activity applied
        // it during startup.
        assertEquals(activity.getResources().getColor(R.color.color_status), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void keyValueStoreAndAccessToken() {
        AppBean app = AppBean.getInstance();
        // A missing key reads as the empty string, not null.
        assertEquals("", app.getData("missing"));
        app.setData("k", "v");
        activity.setAccesToken("token-1");
        // The value is read back from the Cache preferences file opened in mode 0, i.e. private,
        // showing setData writes there.
        assertEquals("v", app.getSharedPreferences("Cache", 0).getString("k", null));
        assertEquals("token-1", activity.getAccesToken());
        // A separately started push service reads the same token, so it lives in shared storage
        // rather than in the activity.
        assertEquals("token-1", Robolectric.setupService(DemoIntentService.class).getAccessToken());
        // clearData wipes the token too, so both the stored value and the token come back empty.
        app.clearData();
        assertEquals("", app.getData("k"));
        assertEquals("", activity.getAccesToken());
    }

    @Test
    public void tabTapHighlightsThatTabAndHideBottomHidesTheBar() {
        // Tapping the label, the icon or the whole container each selects a tab; selection shows
        // the pressed drawable with a blue label and resets the previously selected tab to its
        // plain drawable and grey.
        activity.findViewById(R.id.tv_base_dl).performClick();
        assertTab(R.id.img_base_dl, R.id.tv_base_dl, R.drawable.img_base_dl_p, R.color.blue_117EFF);
        assertTab(R.id.img_base_fh, R.id.tv_base_fh, R.drawable.img_base_fh, R.color.black_A2A2A2);
        activity.findViewById(R.id.img_base_glys).performClick();
        assertTab(R.id.img_base_glys, R.id.tv_base_glys, R.drawable.img_base_gl_p, R.color.blue_117EFF);
        assertTab(R.id.img_base_dl, R.id.tv_base_dl, R.drawable.img_base_dl, R.color.black_A2A2A2);
        activity.findViewById(R.id.lytMy).performClick();
        assertTab(R.id.img_base_my, R.id.tv_base_my, R.drawable.img_base_my_p, R.color.blue_117EFF);

        activity.hideBottom();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());
    }

    private void assertTab(int icon, int label, int drawable, int color) {
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(color), ((TextView) activity.findViewById(label)).getCurrentTextColor());
    }

    @Test
    public void progressToastAndIntent() {
        activity.showProgress();
        // A second call while the dialog is showing must not open another one.
        activity.showProgress();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog progress = activity.progressDialog;
        assertTrue(progress.isShowing());
        activity.progressDimss();
        assertFalse(progress.isShowing());

        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        activity.intentToAct(WebViewWarnActivity.class);
        // getNextStartedActivity yields the intent intentToAct launched; its component names the
        // target class.
        assertEquals(WebViewWarnActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionFailDialogAsksAgain() {
        String[] permissions = {Manifest.permission.CAMERA};
        // Tapping the dialog's single button must call onRetry, which requests exactly the given
        // permissions again.
        activity.showPermissionFailDialog(activity, new PermissionHelper(activity, permissions));
        DialogsTest.click(activity, R.id.tvSingleButton);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
