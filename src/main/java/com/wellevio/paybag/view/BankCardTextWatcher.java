/*
 * Reformats an EditText into space-separated groups after each edit, keeping the caret after the
 * same number of non-space characters. afterTextChanged rebuilds the string from the text with its
 * spaces removed and replaces the content only when the result differs. isFormatting stops that
 * replace from re-entering the watcher.
 */
package com.wellevio.paybag.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入：每 groupLength 位数字插入一个空格，如 "6222 0212 3456 7890"。
 * 子类可重写 onTextChanged 读取输入（需去掉空格）。
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final int groupLength;
    private boolean isFormatting = false;

    public BankCardTextWatcher(EditText editText, int groupLength) {
        this.mEditText = editText;
        // A zero or negative length falls back to groups of four.
        this.groupLength = groupLength > 0 ? groupLength : 4;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String text = s.toString();
        String digits = text.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every group start except the first; for example, with groups of
            // 4, nine characters give "1234 5678 9", with no trailing space.
            if (i > 0 && i % groupLength == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        String formatted = builder.toString();
        if (formatted.equals(text)) {
            return;
        }
        // 光标前的数字个数不变，据此算出格式化后的光标位置
        int selection = mEditText.getSelectionEnd();
        if (selection < 0 || selection > text.length()) {
            selection = text.length();
        }
        int digitsBefore = text.substring(0, selection).replace(" ", "").length();
        int newSelection = 0;
        int counted = 0;
        // For example, with the caret at 5 in "12345", the walk passes five non-space characters
        // in "1234 5" and stops at 6.
        while (newSelection < formatted.length() && counted < digitsBefore) {
            if (formatted.charAt(newSelection) != ' ') {
                counted++;
            }
            newSelection++;
        }
        // 数字键盘的输入过滤会去掉空格，替换时暂时取下过滤器
        InputFilter[] filters = s.getFilters();
        isFormatting = true;
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), formatted);
        s.setFilters(filters);
        isFormatting = false;
        // setSelection throws past the end, so the caret is moved only within the new length.
        if (newSelection <= mEditText.getText().length()) {
            mEditText.setSelection(newSelection);
        }
    }
}
