/*
 * Edit screen for the store name. It takes an initial value from the "content" extra, mirrors
 * every edit into content, and on submit returns the non-empty text as "microShopName" with
 * RESULT_OK. Unlike the company-name screen, typing sends no request; the watcher only stores the
 * text.
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 门店认证 - 门店名称
 */
public class AuthMenDianAuthenticationMicroShopNameActivity extends AuthBaseActivity {
    private Intent intent;

    private EditText contentEdit;
    private String content = "";
    private RelativeLayout layoutContent;
    private List<Map<String, String>> dataList;
    private LinearLayout layoutSearch;
    private ListView listView;
    private AuthMenDianAuthenticationCompanytNameAdapter mMenDianAuthenticationCompanytNameAdapter;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.v40_activity_in2, R.anim.v40_activity_out2);
    }
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            content = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_mendian_authentication_microshopname);

        //获取传递过来的数据，再清空结果中的内容
        intent = getIntent();
        // The extra may be missing. The null guard matters because setSelection(content.length())
        // below would otherwise throw.
        content = intent.getStringExtra("content");
        if (content == null) {
            content = "";
        }
        // Clears "content" on the launching intent and sets code 0 (RESULT_CANCELED), so backing
        // out returns no name.
        intent.putExtra("content", "");
        setResult(0, intent);

        showTitle("门店名称");
        showBackButton();

        //完成
        ((Button) findViewById(R.id.btn_summit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects both an empty initial value and text the user has cleared.
                if (TextUtils.isEmpty(content)) {
                    showDialog("请输入门店名称");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("microShopName", content);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);

        contentEdit = (EditText) findViewById(R.id.itemContent);
        contentEdit.setHint("门店名称需与门头一致");
        // setText runs before the watcher is attached, so content keeps the extra's value until
        // the user edits. The selection puts the cursor at the end: "ABC" gives index 3.
        contentEdit.setText(content);
        contentEdit.setSelection(content.length());
        contentEdit.addTextChangedListener(textWatcher);

    }
}
