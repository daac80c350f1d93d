/*
 * Builds and shows a modal alert with an optional title, message and up to two buttons, and offers
 * static shortcuts that build common variants. An instance is used in a fixed order: construct it
 * with a Context, call builder() to inflate the layout and create the Dialog, chain setters that
 * fill views and raise show flags, then call show(). show() turns those flags into visibility in
 * setLayout before displaying. The view fields and flags are the state shared across these calls,
 * and every button tap runs its listener and then dismisses. erroDialog inspects a JSON reply and
 * pops this alert when the reply reports a failure.
 */
package com.wellevio.paybag.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.permission.PermissionCheckUtil;

import org.json.JSONObject;

/**
 * 提示框：new LCustomAlertDialog(context).builder().setTitle(..).setMsg(..)
 * .setNegativeButton(..).setPositiveButton(..).show()。点击任一按钮后关闭。
 */
public class LCustomAlertDialog {

    /**
     * Kept only so builder() can inflate the layout and create the Dialog against it.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * The setters raise these flags and only setLayout reads them, at show(); until then every
     * part stays GONE.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public LCustomAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any setter except setGone, because the other setters dereference the view
     * fields filled here. Every part starts GONE, so only what the setters ask for appears.
     */
    public LCustomAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_bag_view_alert_dialog, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);

        // Pins the card to 80% of the screen width, with height following the content: a 1080 px
        // wide screen gives 864 px.
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (d.widthPixels * 0.8),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 隐藏全部内容，之后用 set 方法逐项显示
     */
    public LCustomAlertDialog setGone() {
        // Skips the views when builder() has not run, but the flags are reset either way.
        if (lLayout_bg != null) {
            txt_title.setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);
            btn_neg.setVisibility(View.GONE);
            btn_pos.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
        }
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        return this;
    }

    public LCustomAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty or null title falls back to the literal "提示".
        txt_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public LCustomAlertDialog setMsg(String msg) {
        showMsg = true;
        // Null or empty becomes an empty string, yet the message row is still marked to show.
        txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        return this;
    }

    /**
     * 内容字号（sp）
     */
    public LCustomAlertDialog setMegSize(int size) {
        // The size is in scaled pixels, so it follows the user's font scale setting.
        txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public LCustomAlertDialog setCancelable(boolean cancel) {
        // Goes straight to the Dialog, so builder() must have run first.
        dialog.setCancelable(cancel);
        return this;
    }

    public LCustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        // The caller's listener runs first and the dismiss comes after it. A null listener only
        // dismisses.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public LCustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        // Defaults to "取消" and uses the same run-then-dismiss order as the positive button.
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Maps the four flags to visibility. With neither title nor message, the title shows "提示" so
     * the dialog is never blank. With no button at all, a positive "确定" that only dismisses is
     * added. The divider img_line appears only when both buttons do; for example, pos=true and
     * neg=false shows just btn_pos.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is resolved only here, so setters called after show() change text but not what is
     * visible until show() runs again.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * Does nothing if builder() never ran.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 检查接口返回内容是否为错误：含非 0 的 error，或含非 2 的 s 时弹框提示（msg / c），返回 true。
     * 其他内容（包括非 JSON 文本）返回 false。
     */
    public static boolean erroDialog(Activity activity, String response) {
        // An empty or null response counts as no error.
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        String msg = null;
        try {
            JSONObject json = new JSONObject(response);
            // The error field fails when it is present and not 0. Both {"error":"1"} and
            // {"error":"x"} qualify (optInt gives -1 for "x"), while {"error":0} or a missing
            // field falls through to the s check. s fails when present and not 2, and its text
            // comes from c.
            if (json.optString("error").length() > 0 && json.optInt("error", -1) != 0) {
                msg = json.optString("msg");
            } else if (json.optString("s").length() > 0 && json.optInt("s", -1) != 2) {
                msg = json.optString("c");
            }
        } catch (Exception e) {
            return false;
        }
        // msg stays null only when neither rule matched. An error without text gives "", which
        // still counts and shows the fallback "操作失败".
        if (msg == null) {
            return false;
        }
        // The alert is skipped for a missing or finishing activity, but true is still returned
        // because the reply was an error.
        if (activity != null && !activity.isFinishing()) {
            // A failure to show is printed and swallowed, and the return value does not depend on
            // it.
            try {
                new LCustomAlertDialog(activity).builder()
                        .setTitle("提示")
                        .setMsg(TextUtils.isEmpty(msg) ? "操作失败" : msg)
                        .setPositiveButton("确定", null)
                        .setCancelable(true)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 两个按钮的提示框，msgSize 为内容字号（sp）；title 为空时不显示标题
     */
    public static void showDialog(Activity activity, String title, String msg, int msgSize, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Starting from cleared flags, a blank title shows no title row. Because setMsg always
        // marks the message, setLayout never adds the default title here.
        LCustomAlertDialog alertDialog = new LCustomAlertDialog(activity).builder().setGone();
        if (!TextUtils.isEmpty(title)) {
            alertDialog.setTitle(title);
        }
        // The left text goes to the negative button and the right text to the positive one. Blank
        // texts fall back to "取消" and "确定".
        alertDialog.setMsg(msg)
                .setMegSize(msgSize)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .show();
    }

    /**
     * 一个按钮的提示框，msgSize 为内容字号（sp）；title 为空时不显示标题
     */
    public static void showDialog2(Activity activity, String title, String msg, int msgSize, String btnText,
                                   View.OnClickListener listener) {
        // Only the positive button is set, so the divider stays hidden.
        LCustomAlertDialog alertDialog = new LCustomAlertDialog(activity).builder().setGone();
        if (!TextUtils.isEmpty(title)) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMsg(msg)
                .setMegSize(msgSize)
                .setPositiveButton(btnText, listener)
                .show();
    }

    /**
     * 提示并可拨打客服电话；没有电话时只有“确定”
     */
    public static void toPhoneDialog(final Activity activity, String msg, final String phone) {
        // The title is always "提示"; the buttons depend on whether a phone number was given.
        LCustomAlertDialog alertDialog = new LCustomAlertDialog(activity).builder().setGone()
                .setTitle("提示")
                .setMsg(msg);
        if (TextUtils.isEmpty(phone)) {
            alertDialog.setPositiveButton("确定", null);
        } else {
            alertDialog.setNegativeButton("取消", null)
                    .setPositiveButton("拨打电话", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call is started through PermissionCheckUtil with this activity
                            // and number, and the wrapping listener dismisses the dialog after it
                            // returns.
                            PermissionCheckUtil.checkSystemCallPhoneAndStart(activity, phone);
                        }
                    });
        }
        alertDialog.show();
    }
}
