/*
 * A centred confirm prompt built on CenterPopupWindow, with a title, content, description and up
 * to two buttons filled from a PromptVM. Tapping a button reports the bound model with LEFT or
 * RIGHT and then closes the popup.
 */
package com.wellevio.driver.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.R;

public class PromptDialog extends CenterPopupWindow {

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    TextView tvTitle;
    TextView tvContent;
    TextView tvDesc;
    TextView tvLeft;
    TextView tvRight;
    ImageView line;
    /**
     * These fields have no initializers because initView() assigns them during the superclass
     * constructor, and an initializer would reset them afterwards.
     */
    PromptVM model;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    public int getShowViewRes() {
        return R.layout.dialog_prompt_driver;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_dialog_prompt_title);
        tvContent = findViewById(R.id.tv_dialog_prompt_content);
        tvDesc = findViewById(R.id.tv_dialog_prompt_desc);
        tvLeft = findViewById(R.id.tv_dialog_prompt_left);
        tvRight = findViewById(R.id.tv_dialog_prompt_right);
        line = findViewById(R.id.iv_dialog_prompt_line);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles background taps first, and button ids fall through its switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dialog_prompt_left:
                if (listener != null) {
                    listener.callBack(model, LEFT);
                }
                close();
                break;
            case R.id.tv_dialog_prompt_right:
                if (listener != null) {
                    listener.callBack(model, RIGHT);
                }
                close();
                break;
        }
    }

    /**
     * Must be called after construction, since the views come from initView(); it may be called
     * again to rebind.
     */
    public void bind(PromptVM model) {
        this.model = model;
        setText(model.getTitle(), tvTitle);
        setText(model.getContent(), tvContent);
        setText(model.getDesc(), tvDesc);
        setText(model.getLeft(), tvLeft);
        setText(model.getRight(), tvRight);
        tvContent.setGravity(model.getGravity());
        // The divider shows only when both buttons have text; for example, an empty left label
        // with right "OK" hides the left button and the line.
        if (TextUtils.isEmpty(model.getLeft()) || TextUtils.isEmpty(model.getRight())) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or null text hides the view instead of showing a blank one.
     */
    private void setText(String s, TextView view) {
        if (!TextUtils.isEmpty(s)) {
            view.setVisibility(View.VISIBLE);
            view.setText(s);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
