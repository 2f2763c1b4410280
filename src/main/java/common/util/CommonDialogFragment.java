/*
 * Dialog fragment that shows a message with an optional title, an optional image, and either two
 * buttons or one. The chained setters store content before the dialog is shown, while boolean
 * flags in the fragment arguments, read in onAttach, decide which parts appear. onCreateView
 * inflates the layout and finds its views, then onViewCreated picks the button layout and fills it
 * in, so content and arguments must both be set before showing. onDestroy reports the end of the
 * dialog to an optional DismissListener.
 */
package common.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.temperature.reminder.R;

/**
 * description:一个通用DialogFragment:里面设置了图片，图题，副标题，并且带有两个按钮
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * Called from onDestroy rather than from a dialog dismiss callback.
     */
    private DismissListener dismissListener;

    private TextView titleView, messageView;
    private ImageView imageView;
    // 双按钮对话框
    private TextView negativeButton, positiveButton;
    private LinearLayout buttonPanel;
    // 单按钮对话框
    private LinearLayout singleButtonPanel;
    private TextView singleButton;

    /**
     * Zero means unset; a non-zero messageResId is turned into message text in onAttach.
     */
    private int imageResId, negativeButtonColor, messageResId;
    private int positiveButtonColor;

    /**
     * Overwritten in onAttach from the argument flags, so calling a setter alone does not make its
     * part appear.
     */
    private boolean hasPositiveButton = false, hasNegativeButton = false, hasSingleButton = false,
            hasTitle = false, hasImage = false, hasPositiveButtonColor = false, hasNegativeButtonColor = false;

    private String title, message, positiveText, negativeText, singleText;

    private View.OnClickListener positiveListener, negativeListener, singleListener;

    private Activity activity;
    private View rootView;

    /**
     * Set true in onAttach and false in onDestroy; callers read it through isActive.
     */
    private boolean active = true;
    private boolean cancelable = true;

    public boolean isActive() {
        return active;
    }

    public CommonDialogFragment setImageRes(int ImageResId) {
        this.imageResId = ImageResId;
        return this;
    }

    public CommonDialogFragment setMessageRes(int MessageRes) {
        // activity is assigned only in onAttach, so the string is resolved there.
        this.messageResId = MessageRes;
        return this;
    }

    /**
     * Clears any pending resource id so that onAttach does not replace this text with a resource
     * string.
     */
    public CommonDialogFragment setMessage(String Message) {
        this.message = Message;
        this.messageResId = 0;
        return this;
    }

    /**
     * A non-null listener is stored as given; it does not close the dialog unless it calls dismiss
     * itself.
     */
    public CommonDialogFragment setNegativeButton(String NegativeText, View.OnClickListener NegativeTextClickListener) {
        //如果设置了按钮，但是点击事件是空的话，默认为关闭
        if (NegativeTextClickListener == null) {
            NegativeTextClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        this.negativeListener = NegativeTextClickListener;
        this.negativeText = NegativeText;
        return this;
    }

    public CommonDialogFragment setNegativeButtonColor(int NegativeButtonColor) {
        this.negativeButtonColor = NegativeButtonColor;
        return this;
    }

    public CommonDialogFragment setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public CommonDialogFragment setPositiveButton(String PositiveText, View.OnClickListener PositiveTextClickListener) {
        //如果设置了按钮，但是点击事件是空的话，默认为关闭
        if (PositiveTextClickListener == null) {
            PositiveTextClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        this.positiveListener = PositiveTextClickListener;
        this.positiveText = PositiveText;
        return this;
    }

    public CommonDialogFragment setPositiveButtonColor(int PositiveButtonColor) {
        this.positiveButtonColor = PositiveButtonColor;
        return this;
    }


    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * As with the other button setters, a null listener becomes one that only dismisses.
     */
    public CommonDialogFragment setSingleButton(String SingleText, View.OnClickListener SingleTextClickListener) {
        if (SingleTextClickListener == null) {
            SingleTextClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        this.singleListener = SingleTextClickListener;
        this.singleText = SingleText;
        return this;
    }


    public CommonDialogFragment setTitle(String Title) {
        this.title = Title;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Resolves a resource message now that an Activity is available. It overrides setMessage
        // text only if setMessageRes was called last.
        if (messageResId != 0) {
            message = activity.getResources().getString(messageResId);
        }
        // Requires arguments to be set before attach, as DialogBuilder.show does; any flag that is
        // absent reads as false.
        hasPositiveButton = getArguments().getBoolean("isSetPositiveButton", false);
        hasNegativeButton = getArguments().getBoolean("isSetNegativeButton", false);
        hasSingleButton = getArguments().getBoolean("isSetSingleButton", false);
        hasTitle = getArguments().getBoolean("isSetTitle", false);
        hasImage = getArguments().getBoolean("isSetImgRid", false);
        // Cancelable defaults to true when its flag is absent.
        cancelable = getArguments().getBoolean("isCancelable", true);
        hasPositiveButtonColor = getArguments().getBoolean("isSetPositiveButtonColor", false);
        hasNegativeButtonColor = getArguments().getBoolean("isSetNegativeButtonColor", false);
        active = true;//当该对话框出现在用户面前
    }

    //根据布局填中的对象，填充相应的内容，最后，返回rootView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //在onCreateView中，为这个Fragment填充布局
        super.onCreateView(inflater, container, savedInstanceState);
        //不放入Parent中
        rootView = inflater.inflate(R.layout.open_common_dialog, container, false);
        //去掉Dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means the window draws nothing of its own behind the
        // inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //基本对象初始化
        titleView = rootView.findViewById(R.id.repayment_new_dialog_title);
        imageView = rootView.findViewById(R.id.repayment_new_dialog_img);
        messageView = rootView.findViewById(R.id.repayment_new_dialog_message);
        //双按钮对象初始化
        buttonPanel = rootView.findViewById(R.id.repayment_new_dialog_buttonPanel);
        positiveButton = rootView.findViewById(R.id.repayment_PositiveButton);
        negativeButton = rootView.findViewById(R.id.repayment_NegativeButton);
        //单按钮对象初始化
        singleButtonPanel = rootView.findViewById(R.id.lytSingleButton);
        singleButton = rootView.findViewById(R.id.tvSingleButton);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Fires the listener on destroy, then marks the dialog inactive.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        active = false;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the cancelable flag read in onAttach.
        this.setCancelable(cancelable);
        // Positive and negative buttons without a single button use the two-button panel.
        // Otherwise a positive button wins and is shown in the single-button panel; after that
        // comes a single button; with no buttons, a default button only dismisses. For example,
        // setting both positive and single buttons skips the first branch, and the single panel
        // shows the positive text and listener.
        if (this.hasPositiveButton && this.hasNegativeButton && !this.hasSingleButton) {
            this.messageView.setText(this.message);
            this.positiveButton.setOnClickListener(this.positiveListener);
            this.positiveButton.setText(this.positiveText);
            this.negativeButton.setOnClickListener(this.negativeListener);
            this.negativeButton.setText(this.negativeText);
        } else if (this.hasPositiveButton) {
            this.buttonPanel.setVisibility(View.GONE);
            this.singleButtonPanel.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
            this.singleButton.setOnClickListener(this.positiveListener);
            this.singleButton.setText(this.positiveText);
        } else if (this.hasSingleButton) {
            this.buttonPanel.setVisibility(View.GONE);
            this.singleButtonPanel.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
            this.singleButton.setOnClickListener(this.singleListener);
            this.singleButton.setText(this.singleText);
        } else {
            // 这里就当只有单按钮，并且该单按钮点击事件为空
            this.buttonPanel.setVisibility(View.GONE);
            this.singleButtonPanel.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
            this.singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.singleButton.setText("确定");
        }
        //对标题进行初始化
        if (this.hasTitle) {
            // The title and image are only made visible when their flags are set; otherwise the
            // layout's own visibility stands.
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
        }
        //对图片进行初始化
        if (this.hasImage) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setBackgroundResource(this.imageResId);
        }
        // Colors are applied only to the two-button panel's views, which are hidden in the
        // single-button layouts.
        if (this.hasPositiveButtonColor) {
            this.positiveButton.setTextColor(this.positiveButtonColor);
        }
        if (this.hasNegativeButtonColor) {
            this.negativeButton.setTextColor(this.negativeButtonColor);
        }
    }

    /**
     * Callback run from onDestroy.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
