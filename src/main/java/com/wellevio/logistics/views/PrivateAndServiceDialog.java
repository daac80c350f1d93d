/*
 * Shows the service agreement and privacy policy consent text, with the two document titles inside
 * it made tappable, each opening UserServiceActivity with its own type code. The text is built
 * once in the constructor through initDialog, and the Builder only passes in the two listeners.
 * Each button dismisses the dialog before calling its listener with the dialog.
 */
package com.wellevio.logistics.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.business.user.UserServiceActivity;

/**
 * 服务协议和隐私政策
 */
public class PrivateAndServiceDialog extends Dialog {

    private OnLaterClickLisener onLaterClickLisener;
    private OnConfirmClickLisener onConfirmClickLisener;

    public PrivateAndServiceDialog setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
        this.onConfirmClickLisener = onConfirmClickLisener;
        return this;
    }

    public PrivateAndServiceDialog setOnLaterClickLisener(OnLaterClickLisener onLaterClickLisener) {
        this.onLaterClickLisener = onLaterClickLisener;
        return this;
    }

    /**
     * Private, so instances come only from Builder.build; the text and click handling are ready as
     * soon as the object exists.
     */
    private PrivateAndServiceDialog(@NonNull Context context) {
        super(context, R.style.hd_dialog_anim);
        initDialog();

    }

    /**
     * On first show the width becomes 80% of the display width, truncated to whole pixels; a
     * 720-pixel-wide screen gives 576.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
    }

    private TextView mShowTv;
    private TextView mCancleTv;
    private TextView tv_text_content;

    private void initDialog() {
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_private_service, null);
        tv_text_content = view.findViewById(R.id.tv_text_content);
        SpannableStringBuilder spanString = new SpannableStringBuilder("请你务必审慎阅读，充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供上传验车照片，物流跟踪等服务，我们需要你授权相册，定位等个人信息。你可以联系客服变更、删除个人信息并管理你的授权。\n你可以阅读");
        // Each start index is the builder length just before the title is appended, so the range
        // from start to length() covers exactly the appended title.
        int startIndex1 = spanString.length();
        spanString.append("《服务协议》");
        // Opens the service agreement screen with type code "1"; the second link passes "2".
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UserServiceActivity.start(PrivateAndServiceDialog.this.getContext(), "1");
            }
        }, startIndex1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // An UnderlineSpan subclass over the same range, whose updateDrawState sets the link color
        // and turns the underline off.
        spanString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PrivateAndServiceDialog.this.getContext().getResources().getColor(R.color.color_0505FF));
                //设置文字颜色
                ds.setUnderlineText(false);
                //不显示下划线
            }
        }, startIndex1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Because the spans end exclusive, this character appended right after the first title
        // falls outside its link; text is only ever added at the end, so the inclusive start never
        // widens a span.
        spanString.append("和");
        int startIndex2 = spanString.length();
        spanString.append("《隐私政策》");
        // Second link, built with the same index pattern as the first.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UserServiceActivity.start(PrivateAndServiceDialog.this.getContext(), "2");
            }
        }, startIndex2, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PrivateAndServiceDialog.this.getContext().getResources().getColor(R.color.color_0505FF));
                //设置文字颜色
                ds.setUnderlineText(false);
                //不显示下划线
            }
        }, startIndex2, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The trailing sentence is appended after both spans, so it stays plain text.
        spanString.append("了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        tv_text_content.setText(spanString);
//        不要忘记添加这句话，否则点击没反应,要不然ClickableSpan 不响应
        tv_text_content.setMovementMethod(LinkMovementMethod.getInstance());
        mShowTv = view.findViewById(R.id.id_show_tv);
        mCancleTv = view.findViewById(R.id.id_cancle_tv);
        // Back press also closes the dialog since it is cancelable, but only these two taps reach
        // the listeners.
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onLaterClickLisener != null) {
                    onLaterClickLisener.onLaterClick(PrivateAndServiceDialog.this);
                }
            }
        });
        mShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmClickLisener != null) {
                    onConfirmClickLisener.onConfirmClick(PrivateAndServiceDialog.this);
                }
            }
        });
        setContentView(view);
    }

    public interface OnConfirmClickLisener {
        void onConfirmClick(PrivateAndServiceDialog dialog);
    }

    public interface OnLaterClickLisener {
        void onLaterClick(PrivateAndServiceDialog dialog);
    }

    /**
     * Holds only the two listeners; the dialog text is fixed and needs no input.
     */
    public static class Builder {
        private OnLaterClickLisener onLaterClickLisener;
        private OnConfirmClickLisener onConfirmClickLisener;


        public Builder setOnConfirmClickLisener(OnConfirmClickLisener onConfirmClickLisener) {
            this.onConfirmClickLisener = onConfirmClickLisener;
            return this;
        }

        public Builder setOnLaterClickLisener(OnLaterClickLisener onLaterClickLisener) {
            this.onLaterClickLisener = onLaterClickLisener;
            return this;
        }


        /**
         * Creates a new dialog on each call without showing it; the caller must call show().
         */
        public PrivateAndServiceDialog build(Context context) {
            PrivateAndServiceDialog newCheckCarTaskDialog = new PrivateAndServiceDialog(context);
            newCheckCarTaskDialog.setOnConfirmClickLisener(this.onConfirmClickLisener);
            newCheckCarTaskDialog.setOnLaterClickLisener(this.onLaterClickLisener);
            return newCheckCarTaskDialog;
        }
    }
}
