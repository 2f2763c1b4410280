/*
 * Provides a shared base screen for activities: a five-tab bottom bar whose views are all
 * annotated with listener OnClick and method click. click maps the tapped view to its tab layout
 * id, and setBottom highlights only that tab. The @Init method loads the AppBean singleton, caches
 * the stored access token and terminal list, and tints the status bar. Later helpers such as
 * getAccesToken and setAccesToken rely on appBean having been set there. Other helpers build
 * DialogBuilder prompts for exiting, missing terminals and denied permissions, plus a lazily
 * created progress dialog, toasts and plain activity launches.
 */
package com.zenvonor.electric.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.sollerex.pc.annotation.InAll;
import com.sollerex.pc.annotation.InBinder;
import com.sollerex.pc.annotation.InPLayer;
import com.sollerex.pc.annotation.Init;
import com.sollerex.pc.listener.OnClick;
import com.temperature.reminder.R;

import common.app.AppBean;
import common.util.DialogBuilder;
import common.util.StatusBarHelper;
import common.util.permission.PermissionHelper;

import java.util.List;
import java.util.Map;

@InPLayer(R.layout.activity_base)
public class BaseActivity extends FragmentActivity {

    /**
     * Holds the bottom-bar views: a layout, an icon and a label for each of the five tabs, plus
     * the bar itself.
     */
    static class Views {

        @InBinder(listener = OnClick.class, method = "click")
        LinearLayout lytFh;


        @InBinder(listener = OnClick.class, method = "click")
        ImageView img_base_fh;

        @InBinder(listener = OnClick.class, method = "click")
        TextView tv_base_fh;

        @InBinder(listener = OnClick.class, method = "click")
        LinearLayout lytDl;


        @InBinder(listener = OnClick.class, method = "click")
        ImageView img_base_dl;

        @InBinder(listener = OnClick.class, method = "click")
        TextView tv_base_dl;

        @InBinder(listener = OnClick.class, method = "click")
        LinearLayout lytGlys;


        @InBinder(listener = OnClick.class, method = "click")
        ImageView img_base_glys;

        @InBinder(listener = OnClick.class, method = "click")
        TextView tv_base_glys;

        @InBinder(listener = OnClick.class, method = "click")
        LinearLayout lytXqc;


        @InBinder(listener = OnClick.class, method = "click")
        ImageView img_base_xqc;

        @InBinder(listener = OnClick.class, method = "click")
        TextView tv_base_xqc;

        @InBinder(listener = OnClick.class, method = "click")
        LinearLayout lytMy;


        @InBinder(listener = OnClick.class, method = "click")
        ImageView img_base_my;

        @InBinder(listener = OnClick.class, method = "click")
        TextView tv_base_my;

        @InBinder(listener = OnClick.class, method = "click")
        View bottom;

    }

    /**
     * Created on the first showProgress call and reused after that; it stays null until then,
     * which progressDimss checks.
     */
    ProgressDialog progressDialog;

    @InAll
    private Views views;

    private BaseActivity activity;

    /**
     * Stays empty until init copies the stored token; it is not refreshed when setAccesToken
     * stores a new one.
     */
    protected String token = "";

    protected int requestFlag = -1;

    protected int selectPos = 0;

    AppBean appBean;

    /**
     * Stays null until init runs, so subclasses must not read it earlier.
     */
    protected List<Map<String, Object>> terminalsList = null;

    /*--------权限请求--------------*/
    protected PermissionHelper mPermissionHelper;

    protected String[] permissionArr;

    private StatusBarHelper immersiveStatusBar;

    @Init
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        activity = this;
        // appBean must be set before getAccesToken below, which uses it; the null check keeps any
        // value already assigned.
        if (appBean == null) {
            appBean = AppBean.getInstance();
        }
        token = getAccesToken();
        terminalsList = appBean.getTerminalList();
        immersiveStatusBar = new StatusBarHelper(this);
        immersiveStatusBar.setActivityStatusBarColor(this, getResources().getColor(R.color.color_status));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogBuilder.release(this);
    }

    /**
     * Asks for confirmation; confirming finishes the activity and kills the app's own process,
     * while cancelling only closes the dialog.
     */
    protected void exitDialog(Activity activity) {
        final DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setMessage("确认退出吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the dialog's window is closed before the activity
                        // and process go away.
                        dialog.dismiss();

                        finish();
                        Process.killProcess(Process.myPid());
                        System.gc();
                        System.exit(0);
                        ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        activityMgr.restartPackage(getPackageName());

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns the value stored under the accesToken key, or an empty string when none is stored,
     * so callers never get null.
     */
    public String getAccesToken() {
        String accesToken = "";
        if (appBean.getData("accesToken") != null) {
            accesToken = appBean.getData("accesToken");
        }
        return accesToken;
    }

    public void hideBottom() {

        // GONE also frees the bar's space in the layout, unlike INVISIBLE.
        views.bottom.setVisibility(View.GONE);
    }

    /**
     * Every bottom-bar binding calls this. A tab's layout, icon or label highlights that tab; the
     * bar itself does nothing.
     */
    public void click(View view) {
        if (view != views.bottom) {
            // A direct child of the bar passes its own id, and any deeper view passes its parent's
            // id. For example, a tap on a label whose parent is lytDl leads to
            // setBottom(R.id.lytDl).
            setBottom(view.getParent() == views.bottom ? view.getId() : ((View) view.getParent()).getId());
        }
    }

    /**
     * Starts cls with an explicit intent and no extras; this activity is not finished, so it stays
     * on the back stack.
     */
    public void intentToAct(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void progressDimss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes under the same accesToken key that getAccesToken reads.
     */
    public void setAccesToken(String token) {
        appBean.setData("accesToken", token);
    }

    @SuppressLint("ResourceType")
    public void setBaseTextColor(TextView t) {
        // Color.parseColor needs a literal such as #A2A2A2, so this works only while the resource
        // resolves to a plain colour string; the ResourceType lint is suppressed because getString
        // is given a color id.
        t.setTextColor(Color.parseColor(getResources().getString(R.color.black_A2A2A2)));
    }

    /**
     * c is an already resolved colour int, not a resource id.
     */
    public void setBaseTextColor(TextView t, int c) {
        t.setTextColor(c);
    }

    /**
     * Resets all five icons and labels to their normal look, then highlights the tab whose layout
     * id equals index. Any other id, such as a bare icon id, leaves every tab unhighlighted.
     */
    public void setBottom(int index) {
        views.img_base_fh.setImageResource(R.drawable.img_base_fh);
        views.img_base_dl.setImageResource(R.drawable.img_base_dl);
        views.img_base_glys.setImageResource(R.drawable.img_base_gl);
        views.img_base_xqc.setImageResource(R.drawable.img_base_xqc);
        views.img_base_my.setImageResource(R.drawable.img_base_my);

        setBaseTextColor(views.tv_base_fh);
        setBaseTextColor(views.tv_base_dl);
        setBaseTextColor(views.tv_base_glys);
        setBaseTextColor(views.tv_base_xqc);
        setBaseTextColor(views.tv_base_my);
        switch (index) {
            case R.id.lytFh:
                views.img_base_fh.setImageResource(R.drawable.img_base_fh_p);
                setBaseTextColor(views.tv_base_fh, getResources()
                        .getColor(R.color.blue_117EFF));
                break;
            case R.id.lytDl:
                views.img_base_dl.setImageResource(R.drawable.img_base_dl_p);
                setBaseTextColor(views.tv_base_dl, getResources()
                        .getColor(R.color.blue_117EFF));
                break;
            case R.id.lytGlys:

                views.img_base_glys.setImageResource(R.drawable.img_base_gl_p);
                setBaseTextColor(views.tv_base_glys, getResources()
                        .getColor(R.color.blue_117EFF));
                break;
            case R.id.lytXqc:

                views.img_base_xqc.setImageResource(R.drawable.img_base_xqc_p);
                setBaseTextColor(views.tv_base_xqc, getResources()
                        .getColor(R.color.blue_117EFF));
                break;
            case R.id.lytMy:

                views.img_base_my.setImageResource(R.drawable.img_base_my_p);
                setBaseTextColor(views.tv_base_my, getResources()
                        .getColor(R.color.blue_117EFF));
                break;
        }

    }

    /**
     * Shows msg with only a confirm button, which finishes the activity and kills the process, so
     * the app cannot go on from this dialog.
     */
    protected void showNoTerminal(Activity activity, String msg) {
        final DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                        Process.killProcess(Process.myPid());
                        System.gc();
                        System.exit(0);
                        ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        activityMgr.restartPackage(getPackageName());
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so the button is the only way out; it closes the dialog and asks the given
     * helper to retry the permission request.
     */
    protected void showPermissionFailDialog(Activity activity, final PermissionHelper mPermissionHelper) {
        final DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setMessage(getString(R.string.permissions_must))
                .setSingleButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mPermissionHelper.onRetry();
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Builds the dialog once with fixed texts and reuses it; the isShowing check stops repeated
     * calls from showing it twice.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);

            progressDialog.setTitle("请稍等...");
            progressDialog.setMessage("正在访问网络");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


}
