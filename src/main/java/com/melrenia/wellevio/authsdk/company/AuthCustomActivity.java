/*
 * Provides a generic text-entry screen configured by the extras title, hint, count and typedvalue.
 * A counter shows how many characters remain when count is positive. Confirming checks that the
 * text is non-empty and within count, then returns it under "content" with RESULT_OK. Every other
 * way out returns RESULT_CANCELED with an empty content.
 */
package com.melrenia.wellevio.authsdk.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;

public class AuthCustomActivity extends AuthBaseActivity {

    private String title;
    private String hint;
    private int count;
    private EditText contentEdit;
    private TextView contentCountText;
    private String content = "";
    private String typedvalue;

    private Intent intent;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.v40_activity_in2, R.anim.v40_activity_out2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_custom);
        intent = getIntent();
        // The cancel result is preset first, so leaving by any route other than confirm yields
        // RESULT_CANCELED with "".
        intent.putExtra("content", "");
        setResult(RESULT_CANCELED, intent);
        title = intent.getExtras().getString("title");
        hint = intent.getExtras().getString("hint");
        // getInt returns 0 for a missing key, which turns off both the counter and the length
        // check.
        count = intent.getExtras().getInt("count");
        typedvalue = intent.getStringExtra("typedvalue");
        showTitle("自定义" + title);
        showBackButton();
        Button backButton = (Button) findViewById(R.id.leftButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确定");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.equals("")) {
                    showDialog("请输入自定义" + title);
                    return;
                }
                // Example: with count 10, a 12-character text shows "不能超过10字" and stays open; with
                // count 0 any length passes.
                if (count > 0 && content.length() > count) {
                    showDialog("自定义" + title + "不能超过" + count + "字");
                    return;
                }

                // The launching intent is reused as the result, so the caller also gets back its
                // original extras.
                intent.putExtra("content", content);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        // Found before the watcher is added: a number input type re-sets the text, which runs it.
        contentCountText = (TextView) findViewById(R.id.customContentCount);
        contentEdit = (EditText) findViewById(R.id.customContent);
        contentEdit.setHint(hint);
        contentEdit.addTextChangedListener(textWatcher);
        if (typedvalue != null) {
            // Only the exact value "number" switches to a numeric keyboard; any other value keeps
            // the default.
            if (typedvalue.equals("number")) {
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        if (count > 0) {
            // No text has been typed yet, so the counter starts at the full count.
            contentCountText.setText(count + "字");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        // The parameter count shadows the field, so the limit is read as
        // AuthCustomActivity.this.count. Example: with limit 5, "abcdef" shows "-1字" in the tips
        // color and "abc" shows "2字" in gray. content is updated even when there is no limit.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            content = s.toString();
            if (AuthCustomActivity.this.count > 0) {
                contentCountText.setText((AuthCustomActivity.this.count - content.length()) + "字");
                if ((AuthCustomActivity.this.count - content.length()) < 0) {
                    contentCountText.setTextColor(getResources().getColorStateList(R.color.auth_tips_font));
                } else {
                    contentCountText.setTextColor(getResources().getColorStateList(R.color.base_font_gray));
                }
            }
        }

        // TextWatcher requires this method; all the work happens in onTextChanged.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }

    };

}
