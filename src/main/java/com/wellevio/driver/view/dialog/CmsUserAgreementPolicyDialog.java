/*
 * Builds a modal Dialog asking the user to accept the user service agreement and privacy policy,
 * with both titles rendered as tappable spans in the hint text. The constructor only caches the
 * default display. builder() inflates the layout, creates the Dialog and wires the buttons, so it
 * must run before setCancelable() or show(). Each button dismisses the dialog and then reports
 * through OnCallBackListener with empty data: 0 for decline and 1 for accept. Accepting also
 * records a flag in SharedPreferences.
 */
package com.wellevio.driver.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.driver.view.UserAgreementAbleSpan;
import com.wellevio.driver.view.UserPolicyAbleSpan;
import com.wellevio.logistics.R;

public class CmsUserAgreementPolicyDialog {

    private OnCallBackListener<String> onCallBackListener;
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView mBottomHint,tv_hint;
    private Display display;
    private TextView btn_dont_know, btn_know;
    private Boolean isAgree = false;

    public CmsUserAgreementPolicyDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept only to size the card width in builder().
        display = windowManager.getDefaultDisplay();
    }

    public CmsUserAgreementPolicyDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.cms_dialog_user_agreement_policy_layout, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        mBottomHint = (TextView) view.findViewById(R.id.tv1);
        btn_dont_know = (TextView) view.findViewById(R.id.btn_dont_know);
        btn_know = (TextView) view.findViewById(R.id.btn_know);

        dialog = new Dialog(context, R.style.mainDialogTheme);
        dialog.setContentView(view);
        // The card is 80% of the display width; for example, a 1080 px display gives (int)(864.0)
        // = 864 px. The height follows the content.
        lLayout_bg.setLayoutParams(new LinearLayout.LayoutParams((int) (display.getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));
        setData();
        return this;
    }

    private void setData() {
        btn_dont_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = true;
                dismiss();
                if (onCallBackListener != null) {
                    onCallBackListener.onCallBack("", 0);
                }
            }
        });
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores "num" = "1" under the "cms_alert_regagree" preferences.
                // commit() writes synchronously, before the dialog closes and the callback fires.
                SharedPreferences sp = context.getSharedPreferences("cms_alert_regagree", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("num", "1");
                editor.commit();
                dismiss();
                if (onCallBackListener != null) {
                    onCallBackListener.onCallBack("", 1);
                }
            }
        });
        initAgreementPolicy();
    }


    private void initAgreementPolicy() {
        // Each link is its own SpannableString, so its span covers exactly that text, from 0 to
        // its length.
        SpannableString userAgreement = new SpannableString("“用户服务协议”");
        SpannableString userPolicy = new SpannableString("“隐私政策”");


        UserAgreementAbleSpan span1 = new UserAgreementAbleSpan("“用户服务协议”", context,mBottomHint);
        UserPolicyAbleSpan span2 = new UserPolicyAbleSpan("“用户服务协议”", context,mBottomHint);

        userAgreement.setSpan(span1, 0, "“用户服务协议”".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userPolicy.setSpan(span2, 0, "“隐私政策”".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces any layout text. The appends then build the sentence in order: prefix,
        // agreement link, conjunction, policy link, closing phrase.
        mBottomHint.setText("点击“我同意”，即代表您已阅读理解并接受");
        mBottomHint.append(userAgreement);
        mBottomHint.append("与");
        mBottomHint.append(userPolicy);
        mBottomHint.append("的全部内容。");
        // Without LinkMovementMethod the TextView would not route taps to the clickable spans.
        mBottomHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CmsUserAgreementPolicyDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Does nothing if builder() has not created the dialog yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public CmsUserAgreementPolicyDialog setOnCallBackListener(OnCallBackListener<String> onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
        return this;
    }

    public OnCallBackListener getOnCallBackListener() {
        return onCallBackListener;
    }

    public interface OnCallBackListener<T> {
        /**
         * 回调
         *
         * @param data
         * @param type 类型：
         *             0：不同意
         *             1：我同意
         */
        void onCallBack(T data, int type);
    }
}
