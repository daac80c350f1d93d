package com.melrenia.wellevio.authsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.wellevio.paybag.permission.PermissionCheckUtil;

/**
 * 提示对话框（标题、内容、左右两个按钮）
 * 用法：new AuthLCustomAlertDialog(activity).builder().setGone().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show()
 * 按钮点击后先回调监听（可为 null），再关闭对话框。
 */
public class AuthLCustomAlertDialog {

    private Activity context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AuthLCustomAlertDialog(Activity context) {
        this.context = context;
    }

    public AuthLCustomAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.auth_view_alert_dialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.auth_alert_bg);
        txt_title = (TextView) view.findViewById(R.id.auth_alert_title);
        txt_msg = (TextView) view.findViewById(R.id.auth_alert_msg);
        btn_neg = (Button) view.findViewById(R.id.auth_alert_neg);
        btn_pos = (Button) view.findViewById(R.id.auth_alert_pos);
        img_line = view.findViewById(R.id.auth_alert_line);
        setGone();

        dialog = new Dialog(context, R.style.AuthAlertDialogStyle);
        dialog.setContentView(view);
        // 宽度为屏幕的 85%
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (width * 0.85);
        dialog.getWindow().setAttributes(lp);
        return this;
    }

    /**
     * 隐藏标题、内容和按钮，之后只显示设置过的部分
     */
    public AuthLCustomAlertDialog setGone() {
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

    public AuthLCustomAlertDialog setTitle(String title) {
        showTitle = !TextUtils.isEmpty(title);
        txt_title.setText(title);
        return this;
    }

    public AuthLCustomAlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    private AuthLCustomAlertDialog setMsgSize(int sp) {
        txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public AuthLCustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AuthLCustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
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

    public AuthLCustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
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
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && showNegBtn) {
            img_line.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * 两个按钮的提示框，msgSize 为内容字号（sp）
     */
    public static void showDialog(Activity activity, String title, String msg, int msgSize, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        new AuthLCustomAlertDialog(activity).builder().setGone()
                .setTitle(title)
                .setMsg(msg)
                .setMsgSize(msgSize)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .show();
    }

    /**
     * 一个按钮的提示框，msgSize 为内容字号（sp）
     */
    public static void showDialog2(Activity activity, String title, String msg, int msgSize, String btnText,
                                   View.OnClickListener listener) {
        new AuthLCustomAlertDialog(activity).builder().setGone()
                .setTitle(title)
                .setMsg(msg)
                .setMsgSize(msgSize)
                .setPositiveButton(btnText, listener)
                .show();
    }

    /**
     * 提示并可拨打客服电话；没有电话时只有“确定”
     */
    public static void toPhoneDialog(final Activity activity, String msg, final String phone) {
        AuthLCustomAlertDialog alertDialog = new AuthLCustomAlertDialog(activity).builder().setGone()
                .setTitle("提示")
                .setMsg(msg);
        if (TextUtils.isEmpty(phone)) {
            alertDialog.setPositiveButton("确定", null);
        } else {
            alertDialog.setNegativeButton("取消", null)
                    .setPositiveButton("拨打电话", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionCheckUtil.checkSystemCallPhoneAndStart(activity, phone);
                        }
                    });
        }
        alertDialog.show();
    }
}
