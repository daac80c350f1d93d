/*
 * Collects a six-character verification code in six EditText boxes, moving focus forward on input
 * and back on deletion. All six boxes share one TextWatcher and one OnKeyListener, so both find
 * the active box through isFocused rather than the view that fired. After every text change the
 * watcher rebuilds inputContent from getText and recolours the underline views. It then calls
 * inputComplete once six characters are present and invalidContent otherwise. The key listener
 * handles backspace in an already empty box by clearing the previous box and moving focus there.
 */
package com.wellevio.paybag.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevio.paybag.R;

public class VerifyCodeInputView extends RelativeLayout {
    private Context context;
    private EditText tv0;
    private EditText tv1;
    private EditText tv2;
    private EditText tv3;
    private EditText tv4;
    private EditText tv5;

    /**
     * Sizes both arrays and is the length treated as complete; initView fills exactly six slots
     * from fixed ids, so the layout must match.
     */
    private static int MAX = 6;
    /**
     * Underline views, paired by index with the boxes in textViews.
     */
    private View[] viewLines = new View[MAX];
    private EditText[] textViews = new EditText[MAX];
    private InputCompleteListener inputCompleteListener;
    /**
     * Null until the first text change, then refreshed from getText on every change.
     */
    private String inputContent = null;

    /**
     * 输入完整 回调
     */
    public interface InputCompleteListener {
        /**
         * 输入完整
         */
        void inputComplete();

        /**
         * 输入无效
         */
        void invalidContent();
    }


    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;

        // Passing this as the root attaches the inflated children here, which lets findViewById
        // below find them.
        View.inflate(context, R.layout.custom_view_verify_code_input_view_layout_pay_bag, this);

        initView();
    }

    private void initView() {

        tv0 = findViewById(R.id.tv_0);
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        tv4 = findViewById(R.id.tv_4);
        tv5 = findViewById(R.id.tv_5);

        // The array order is the order getText joins the characters in.
        textViews[0] = tv0;
        textViews[1] = tv1;
        textViews[2] = tv2;
        textViews[3] = tv3;
        textViews[4] = tv4;
        textViews[5] = tv5;

        tv0.addTextChangedListener(textWatcher);
        tv1.addTextChangedListener(textWatcher);
        tv2.addTextChangedListener(textWatcher);
        tv3.addTextChangedListener(textWatcher);
        tv4.addTextChangedListener(textWatcher);
        tv5.addTextChangedListener(textWatcher);

        tv0.setOnKeyListener(onKeyListener);
        tv1.setOnKeyListener(onKeyListener);
        tv2.setOnKeyListener(onKeyListener);
        tv3.setOnKeyListener(onKeyListener);
        tv4.setOnKeyListener(onKeyListener);
        tv5.setOnKeyListener(onKeyListener);


        // The ids line1 to line6 map to indexes 0 to 5.
        viewLines[0] = findViewById(R.id.line1);
        viewLines[1] = findViewById(R.id.line2);
        viewLines[2] = findViewById(R.id.line3);
        viewLines[3] = findViewById(R.id.line4);
        viewLines[4] = findViewById(R.id.line5);
        viewLines[5] = findViewById(R.id.line6);


        // The first box takes focus at construction, and the keyboard is requested when the
        // context is an Activity.
        showSoftInputFromWindow(context, tv0);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All boxes are read, not just s, because s holds only the box that changed.
            inputContent = getText();

            // A box that becomes empty hands focus one box back; tv0 keeps focus because there is
            // no earlier box.
            if (s.toString().length() == 0) {
                //输入框内容为空，焦点移回前一个输入框
                if (!tv0.isFocused()) {
                    if (tv1.isFocused()) {
                        tv1.clearFocus();
                        tv0.requestFocus();
                    } else if (tv2.isFocused()) {
                        tv2.clearFocus();
                        tv1.requestFocus();
                    } else if (tv3.isFocused()) {
                        tv3.clearFocus();
                        tv2.requestFocus();
                    } else if (tv4.isFocused()) {
                        tv4.clearFocus();
                        tv3.requestFocus();
                    } else if (tv5.isFocused()) {
                        tv5.clearFocus();
                        tv4.requestFocus();
                    }
                }
            } else if (s.toString().length() == 1) {

                // One character typed moves focus one box forward; tv5 keeps focus because it is
                // the last box.
                if (tv0.isFocused()) {//tv0输入内容 向后移动
                    tv0.clearFocus();
                    tv1.requestFocus();
                } else if (tv1.isFocused()) {
                    tv1.clearFocus();
                    tv2.requestFocus();
                } else if (tv2.isFocused()) {
                    tv2.clearFocus();
                    tv3.requestFocus();
                } else if (tv3.isFocused()) {
                    tv3.clearFocus();
                    tv4.requestFocus();
                } else if (tv4.isFocused()) {
                    tv4.clearFocus();
                    tv5.requestFocus();
                } else if (tv5.isFocused()) {

                }
            }

            // Only indexes 1 to 5 are recoloured, by count: with 3 characters indexes 1, 2 and 3
            // turn blue and 4 and 5 grey; index 0 is never changed here.
            for (int i = 0; i < MAX - 1; i++) {
                if (i < inputContent.length()) {
                    viewLines[i + 1].setBackgroundColor(getResources().getColor(R.color.common_blue_pay_bag));//蓝色
                } else {
                    viewLines[i + 1].setBackgroundColor(getResources().getColor(R.color.base_font_gray_light3));//灰色
                }
            }

            if (inputCompleteListener != null) {
                // With fewer than six characters invalidContent fires on every change, deletions
                // and clearText included.
                if (inputContent.length() >= MAX) {//完整输入
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        }
    };

    private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of DEL is handled here. A DEL in a non-empty box is left to the
            // EditText, and the resulting text change is handled by the watcher.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //退格时当前输入框为空，则清空前一个输入框并移回焦点
                if (!tv0.isFocused()) {
                    // Here focus moves to tv0 before it is cleared, so the watcher sees tv0
                    // focused and moves nothing.
                    if (tv1.isFocused()) {
                        if (TextUtils.isEmpty(tv1.getText().toString())) {
                            tv1.clearFocus();
                            tv0.requestFocus();
                            tv0.setText("");
                        }
                    } else if (tv2.isFocused()) {
                        if (TextUtils.isEmpty(tv2.getText().toString())) {
                            // Clearing tv1 while tv2 still has focus makes the watcher already
                            // move focus from tv2 to tv1; the next two lines repeat that move.
                            tv1.setText("");
                            tv2.clearFocus();
                            tv1.requestFocus();
                        }
                    } else if (tv3.isFocused()) {
                        if (TextUtils.isEmpty(tv3.getText().toString())) {
                            tv2.setText("");
                            tv3.clearFocus();
                            tv2.requestFocus();
                        }
                    } else if (tv4.isFocused()) {
                        if (TextUtils.isEmpty(tv4.getText().toString())) {
                            tv3.setText("");
                            tv4.clearFocus();
                            tv3.requestFocus();
                        }
                    } else if (tv5.isFocused()) {
                        if (TextUtils.isEmpty(tv5.getText().toString())) {
                            tv4.setText("");
                            tv5.clearFocus();
                            tv4.requestFocus();
                        }
                    }
                }
            }
            // Returning false for every key leaves the EditText's own key handling in place after
            // this listener runs.
            return false;
        }
    };

    /**
     * 对外方法
     * 设置输入完整监听事件
     * @param inputCompleteListener
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }


    /**
     * 拿到输入框 中已经输入的文字内容
     */
    public String getText() {
        // Empty boxes are skipped, so boxes holding "1", "" and "3" give "13"; the length counts
        // filled boxes, not positions.
        StringBuilder stringBuilder = new StringBuilder();
        for (TextView textView : textViews) {
            if (!TextUtils.isEmpty(textView.getText().toString())) {
                stringBuilder.append(textView.getText().toString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each cleared box triggers the watcher, so the listener receives invalidContent calls and
     * focus may step back toward tv0.
     */
    public void clearText() {
        if (textViews.length > 0) {
            for (EditText textView : textViews) {
                textView.setText("");
            }
        }
    }

    /**
     * 展示键盘 获取焦点
     * @param context
     * @param editText
     */
    private void showSoftInputFromWindow(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();//更新焦点
        // For a context that is not an Activity only focus is requested, and the soft input mode
        // is left unchanged.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
