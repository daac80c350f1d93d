/*
 * Lets the user type a company name, searches the server on every keystroke, and returns either
 * the typed text or a chosen search result to the screen that started it. The text watcher copies
 * the text into content and calls getSearchData. That method posts the keyword to
 * "/shopAuth/companySearch", parses the JSON array into id/company maps, installs a new adapter on
 * the list and shows or hides the result area. The submit button returns content under
 * "companyName". Tapping a result goes through toResult, which also returns "companyId".
 */
package com.melrenia.wellevio.authsdk.mendian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.common.MenDianAjaxCallBackString;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 门店认证 - 公司名称
 */
public class AuthMenDianAuthenticationCompanyNameActivity extends AuthBaseActivity {
    private Intent intent;

    private EditText contentEdit;
    /**
     * Starts empty and is never filled from the launching intent, so the box opens blank and
     * submit refuses until the user types.
     */
    private String content = "";
    private RelativeLayout layoutContent;
    /**
     * Replaced as a whole on each response and handed to the new adapter; the item click reads it
     * when tapped, so positions index the list from the latest handled response.
     */
    private List<Map<String, String>> dataList;
    private LinearLayout layoutSearch;
    private ListView listView;
    private AuthMenDianAuthenticationCompanytNameAdapter mMenDianAuthenticationCompanytNameAdapter;

    @Override
    public void finish() {
        // Every exit, including submit and toResult, ends here, so all of them play the same
        // transition; overridePendingTransition takes effect only when called right after finish.
        super.finish();
        overridePendingTransition(R.anim.v40_activity_in2, R.anim.v40_activity_out2);
    }
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change, deletions included, sends a request: typing "abc" sends keywords "a",
            // "ab" and "abc". Each response overwrites the list when its callback runs.
            content = s.toString();
            getSearchData(content);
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
        setContentView(R.layout.auth_mendian_authentication_companyname);

        //获取传递过来的数据
        intent = getIntent();
        // Result code 0 is RESULT_CANCELED, so backing out without choosing hands the caller this
        // intent with "content" emptied.
        intent.putExtra("content", "");
        setResult(0, intent);

        showTitle("公司名称");
        showBackButton();

        //完成
        ((Button) findViewById(R.id.btn_summit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Catches both the initial "" and text the user has cleared again.
                if (TextUtils.isEmpty(content)) {
                    showDialog("请输入公司名称");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("companyName", content);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);

        contentEdit = (EditText) findViewById(R.id.itemContent);
        contentEdit.setHint("请输入公司名称");
        // Set before the watcher is attached, so filling the box does not trigger a search.
        contentEdit.setText(content);
        contentEdit.addTextChangedListener(textWatcher);

        layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);

        listView = (ListView) findViewById(R.id.listView);

    }

    //搜索
    public void getSearchData(String keyword) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);

        AuthUtils.postGuanJia("/shopAuth/companySearch", params, new MenDianAjaxCallBackString(AuthMenDianAuthenticationCompanyNameActivity.this) {

            @Override
            public void success(String data) {

                try {

                    // "{}" and "[]" mean no matches and hide the results. Any other string is
                    // parsed as an array; a non-array throws and is caught below, leaving the
                    // previous list and visibility unchanged.
                    if (!data.equals("{}") && !data.equals("[]")) {
                        JSONArray jsonArray = new JSONArray(data);

                        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            // getString throws if a row lacks "id" or "company", which aborts the
                            // whole response, so none of its rows are shown.
                            map.put("id", jsonArray.getJSONObject(i).getString("id"));
                            map.put("company", jsonArray.getJSONObject(i).getString("company"));
                            newList.add(map);
                        }
                        dataList = newList;

                        layoutSearch.setVisibility(View.VISIBLE);

                    } else {
                        dataList = new ArrayList<Map<String, String>>();
                        layoutSearch.setVisibility(View.GONE);

                    }

                    // A fresh adapter is built per response instead of updating the old one, so
                    // the view always reflects exactly dataList.
                    mMenDianAuthenticationCompanytNameAdapter = new AuthMenDianAuthenticationCompanytNameAdapter(AuthMenDianAuthenticationCompanyNameActivity.this, dataList);
                    listView.setAdapter(mMenDianAuthenticationCompanytNameAdapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> parent, final View view,
                                int position, long id) {

                            toResult(dataList.get(position));

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void hitLoading() {
                // Hides the progress indicator once the request has finished.
                disProgressLoading();
            }

        });
    }

    /**
     * Public because the popup window in this package calls it too. The map must carry "company"
     * and "id"; a missing key puts null into the result.
     */
    public void toResult(Map<String, String> map) {
        Intent intent = new Intent();
        intent.putExtra("companyName", map.get("company"));
        intent.putExtra("companyId", map.get("id"));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
