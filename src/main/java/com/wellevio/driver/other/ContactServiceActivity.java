/*
 * Loads the customer-service phone number and a question-and-answer list through the presenter,
 * shows the answers in a list, and lets the user place a call or open the feedback screen. load
 * asks the presenter for data, and the result comes back through serviceCustom. serviceCustom
 * stores the number and fills datas, which is the list the adapter built in initView displays
 * directly. The call row does nothing until a non-empty number has arrived.
 */
package com.wellevio.driver.other;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.other.model.ContactServiceBean;
import com.wellevio.driver.other.model.ContactServiceListBean;
import com.wellevio.driver.other.mvp.ContactServicePresenterImpl;
import com.wellevio.driver.other.mvp.OtherContract;
import com.wellevio.driver.other.mvp.OtherModelImpl;
import com.wellevio.driver.view.RecyclerViewDivider;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.permission.LgtMakeCallHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactServiceActivity extends BaseActivity<ContactServicePresenterImpl, OtherModelImpl> implements OtherContract.IContactServiceView {

    @ViewFind(R.id.recyclerView_contact_service)
    RecyclerView recyclerView;

    BaseQuickAdapter adapter;
    /**
     * Shared with the adapter, so rows appear by adding to this list and notifying the adapter
     * rather than by setting new data.
     */
    List<ContactServiceBean> datas = new ArrayList<>();
    LgtMakeCallHelper callHelper;

    String serviceTel;


    @Override
    public int getContentViewId() {
        return R.layout.other_activity_contact_service_driver;
    }

    @Override
    public void load() {
        mPresenter.serviceCustom();
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setTitle("联系客服").setShowBack(true).setLeftClickListener(v -> finish());
    }

    @Override
    public void initView() {
        callHelper = new LgtMakeCallHelper(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, 1, ContextCompat.getColor(this, R.color.common_divider_gray)));
        adapter = new BaseQuickAdapter<ContactServiceBean, BaseViewHolder>(R.layout.other_item_contact_service_driver, datas) {
            @Override
            protected void convert(BaseViewHolder helper, ContactServiceBean item) {
                // Each row prefixes the question with Q： and the answer with A： in their text
                // views.
                helper.setText(R.id.tv_contact_service_question, "Q：" + item.getQ()).setText(R.id.tv_contact_service_answer, "A：" + item.getA());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @ViewEvents({R.id.rl_contact_service_feedback, R.id.ll_contact_service_contact})
    @Override
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_service_feedback://意见反馈
                startActivity(new Intent(ContactServiceActivity.this, FeedbackActivity.class));
                break;
            case R.id.ll_contact_service_contact://联系客服
                // Before the response arrives, or if it carries no number, the tap does nothing.
                if (!TextUtils.isEmpty(serviceTel)) {
                    callHelper.call(serviceTel);
                }
                break;
        }
    }

    @Override
    public void serviceCustom(ContactServiceListBean bean) {
        serviceTel = bean.getServiceTel();
        // Questions are appended, not replaced, so a second response would list its items after
        // the first. A null list leaves the rows unchanged.
        if (bean.getQuestions() != null) {
            datas.addAll(bean.getQuestions());
        }
        // The null check covers a response that arrives before initView has built the adapter. In
        // that case datas still fills, and the adapter shows it once it is created with that list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
