/*
 * Collects free-text feedback, shows a live character count, and submits the trimmed text through
 * the presenter. When the presenter reports success through feedback, the screen shows a toast and
 * closes.
 */
package com.wellevio.driver.other;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.driver.other.mvp.FeedbackPresenterImpl;
import com.wellevio.driver.other.mvp.OtherContract;
import com.wellevio.driver.other.mvp.OtherModelImpl;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtToast;

public class FeedbackActivity extends BaseActivity<FeedbackPresenterImpl, OtherModelImpl> implements OtherContract.IFeedbackView {

    @ViewFind(R.id.et_feedback_content)
    EditText etContent;
    @ViewFind(R.id.tv_feedback_num)
    TextView tvNum;

    @Override
    public int getContentViewId() {
        return R.layout.other_activity_feedback_driver;
    }

    /**
     * Nothing needs loading before the user types, so load is empty.
     */
    @Override
    public void load() {

    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setTitle("意见反馈").setShowBack(true).setLeftClickListener(v -> finish());
    }

    @Override
    public void initView() {

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 3000, so typing 12 characters
                // shows 12/3000. It is refreshed only after an edit.
                tvNum.setText(s.length() + "/" + 3000);
            }
        });

    }

    @ViewEvents({R.id.tv_feedback_submit})
    @Override
    public void clickView(View v) {
        if (v.getId() == R.id.tv_feedback_submit) {
            // Trimming first means input made only of spaces counts as empty and is rejected with
            // a toast instead of being sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                LgtToast.showNormalToast(this, "请输入您宝贵的建议", Toast.LENGTH_SHORT);
                return;
            }
            mPresenter.feedback(content);
        }
    }

    /**
     * Called by the presenter on success. Finishing here returns the user to the previous screen
     * after the toast.
     */
    @Override
    public void feedback() {
        LgtToast.showNormalToast(this, "提交成功", Toast.LENGTH_SHORT);
        finish();
    }
}
