/*
 * Builds and shows CommonDialogFragment instances. Each builder creates one fragment, forwards
 * content to it through chained setters, and records in a Bundle which parts were set. show
 * attaches that Bundle as the fragment's arguments, where onAttach reads the flags. The static
 * show helpers build a non-cancelable one-button dialog. Its button dismisses the dialog and then
 * calls a static listener shared by all builders, which setButtonClickListener sets and release
 * clears.
 */
package common.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * description:Dialog创造类,
 * 功能：专门用来设置Dialog样式的，比如标题、内容、按钮、通过Activity对象，传入FragmentDialog里面显示。
 */
//自己设置参数，显示弹出框
public class DialogBuilder {
    /**
     * The flag keys written here must match the names CommonDialogFragment.onAttach reads.
     */
    private Bundle args = new Bundle();
    private Activity activity;
    /**
     * Created in the constructor and never reassigned, so each builder drives exactly one
     * fragment.
     */
    private CommonDialogFragment dialogFragment;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
        dialogFragment = new CommonDialogFragment();
    }

    /**
     * Static and shared by every builder. setButtonClickListener replaces it for all later dialogs
     * from the static show methods, and it stays set until it is replaced or release() is called
     * with the activity whose builder set it.
     */
    public static ButtonClickListener btnOnClickInterface;
    private static Activity listenerActivity;

    public interface ButtonClickListener {
        void onClick();
    }

    /**
     * An empty message or label falls back to a default. Only a positive button is set, so the
     * fragment shows it in the single-button layout.
     */
    public static void showWithImage(Activity activity, int res, String message, String buttonMsg) {
        message = TextUtils.isEmpty(message) ? "操作失败，请重试" : message;
        buttonMsg = TextUtils.isEmpty(buttonMsg) ? "确定" : buttonMsg;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setImageRes(res).setMessage(message)
                .setPositiveButton(buttonMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then runs whichever shared listener is current when the
                        // button is clicked, not when the dialog was shown.
                        builder.dismiss();
                        if (btnOnClickInterface != null) {
                            btnOnClickInterface.onClick();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }


    public static void showWithTitle(Activity activity, String title, String message, String buttonMsg) {
        message = TextUtils.isEmpty(message) ? "操作失败，请重试" : message;
        buttonMsg = TextUtils.isEmpty(buttonMsg) ? "确定" : buttonMsg;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        if (btnOnClickInterface != null) {
                            btnOnClickInterface.onClick();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }


    public static void showWithTitleAndImage(Activity activity, String title, int res, String message, String buttonMsg) {
        message = TextUtils.isEmpty(message) ? "操作失败，请重试" : message;
        buttonMsg = TextUtils.isEmpty(buttonMsg) ? "确定" : buttonMsg;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(title)
                .setImageRes(res)
                .setMessage(message)
                .setPositiveButton(buttonMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        if (btnOnClickInterface != null) {
                            btnOnClickInterface.onClick();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Same pattern with no title or image and a fixed button label.
     */
    public static void showMessage(Activity activity, String message) {
        message = TextUtils.isEmpty(message) ? "操作失败，请重试" : message;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        if (btnOnClickInterface != null) {
                            btnOnClickInterface.onClick();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }


    public void dismiss() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * False when there is no fragment; otherwise returns the fragment's own flag, which is true
     * from attach until destroy.
     */
    public boolean isActive() {
        return dialogFragment != null ? dialogFragment.isActive() : false;
    }

    /**
     * Stages the message and a single button that dismisses, but does not show the dialog; show()
     * must still be called.
     */
    public void showSingle(String message) {
        args.putBoolean("isSetSingleButton", true);
        dialogFragment.setMessage(message);
        dialogFragment.setSingleButton("\u0237\ufffd\ufffd",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });
    }

    //设置按钮点击事件
    public void setButtonClickListener(ButtonClickListener listener) {
        // Replaces the listener for every builder, not just this one, and remembers which activity
        // set it.
        DialogBuilder.btnOnClickInterface = listener;
        DialogBuilder.listenerActivity = activity;
    }

    //页面销毁时释放它设置的按钮点击事件
    public static void release(Activity activity) {
        // Clears the listener only when the same activity set the current one. For example, if A
        // sets a listener and then B sets one, release(A) leaves B's listener in place.
        if (listenerActivity == activity) {
            btnOnClickInterface = null;
            listenerActivity = null;
        }
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        args.putBoolean("isCancelable", cancelable);
        return this;
    }

    public DialogBuilder setImageRes(int imageRes) {
        args.putBoolean("isSetImgRid", true);
        dialogFragment.setImageRes(imageRes);
        return this;
    }

    public DialogBuilder setMessageRes(int MessageRes) {
        // Resolves the string now through the builder's activity and passes it on as plain text,
        // so the fragment's deferred resource lookup is not used.
        dialogFragment.setMessage(activity.getResources().getString(MessageRes));
        return this;
    }

    public DialogBuilder setMessage(String Message) {
        dialogFragment.setMessage(Message);
        return this;
    }

    //设置取消键文字以及对应的点击事件
    public DialogBuilder setNegativeButton(String NegativeText, View.OnClickListener NegativeTextClickListener) {
        args.putBoolean("isSetNegativeButton", true);
        dialogFragment.setNegativeButton(NegativeText, NegativeTextClickListener);
        return this;
    }

    public DialogBuilder setNegativeButtonColor(int color) {
        args.putBoolean("isSetNegativeButtonColor", true);
        dialogFragment.setNegativeButtonColor(color);
        return this;
    }

    //setDismissListener（）方法是在Dialog消失之后，才会回调这个里面的方法的。
    public DialogBuilder setDismissListener(CommonDialogFragment.DismissListener dismissListener) {
        // Needs no argument flag, because the listener is stored on the fragment directly.
        dialogFragment.setDismissListener(dismissListener);
        return this;
    }

    //设置确认键文字以及对应的点击事件
    public DialogBuilder setPositiveButton(String PositiveText, View.OnClickListener PositiveTextClickListener) {
        args.putBoolean("isSetPositiveButton", true);
        dialogFragment.setPositiveButton(PositiveText, PositiveTextClickListener);
        return this;
    }

    public DialogBuilder setPositiveButtonColor(int color) {
        args.putBoolean("isSetPositiveButtonColor", true);
        dialogFragment.setPositiveButtonColor(color);
        return this;
    }

    //设置单按钮文字以及对应的点击事件
    public DialogBuilder setSingleButton(String SingleText, View.OnClickListener SingleTextClickListener) {
        args.putBoolean("isSetSingleButton", true);
        dialogFragment.setSingleButton(SingleText, SingleTextClickListener);
        return this;
    }

    //设置主标题文字
    public DialogBuilder setTitle(String Title) {
        args.putBoolean("isSetTitle", true);
        dialogFragment.setTitle(Title);
        return this;
    }

    public void show() {
        // Returns without showing when the activity is missing or destroyed.
        if (dialogFragment == null || activity == null || activity.isDestroyed()) {
            return;
        }
        // Arguments are set before show because onAttach reads them during attachment.
        dialogFragment.setArguments(args);
        // Shows the dialog through the platform fragment manager under a fixed tag.
        dialogFragment.show(activity.getFragmentManager(), "commonDialog");
    }
}
