/*
 * Builds the driver's personal center: profile header, wallet balance, an authentication prompt
 * and a five-row function menu with an unread badge. Every refresh goes through
 * mPresenter.getUserInfo, and the answer comes back in getUserInfo, which fills the header, badge,
 * auth state and service phone. Refreshes are started by initView, by taps on the auth row or
 * prompt, by EventBus events and by returning OK from the message screen. EventBus registration in
 * initView is paired with unregistration in onDestroy.
 */
package com.wellevio.driver.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.event.AuthEvent;
import com.wellevio.driver.event.OrderEvent;
import com.wellevio.driver.event.PushEvent;
import com.wellevio.driver.main.model.PersonalCenterFuncionBean;
import com.wellevio.driver.main.model.UserInfoBean;
import com.wellevio.driver.main.mvp.MainContract;
import com.wellevio.driver.main.mvp.PersonalCenterModelImpl;
import com.wellevio.driver.main.mvp.PersonalCenterPresenterImpl;
import com.wellevio.driver.message.MyMessageActivity;
import com.wellevio.driver.other.AboutUsActivity;
import com.wellevio.driver.other.ContactServiceActivity;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.driver.view.RecyclerViewDivider;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commonbusiness.ImageLoader;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterFragment extends BaseFragment<PersonalCenterPresenterImpl, PersonalCenterModelImpl> implements MainContract.IPersonalCenterView {
    @ViewFind(R.id.recyclerView_personal_center_function)
    RecyclerView funcRecyclerView;
    @ViewFind(R.id.iv_personal_center_profile)
    ImageView ivProfile;
    @ViewFind(R.id.tv_personal_center_name)
    TextView tvName;
    @ViewFind(R.id.tv_personal_center_phone)
    TextView tvPhone;
    @ViewFind(R.id.ll_personal_center_prompt)
    LinearLayout llPrompt;
    @ViewFind(R.id.tv_personal_center_prompt)
    TextView tvPrompt;
    @ViewFind(R.id.tv_personal_center_money)
    TextView tvMoney;

    BaseQuickAdapter funcAdapter;
    List<PersonalCenterFuncionBean> funcionBeans = new ArrayList<>();
    /**
     * Places the customer-service call from clickView; created in initView with the host activity.
     */
    LgtMakeCallHelper callHelper;

    /**
     * Last isAuth value received; authChange compares incoming events against it to skip needless
     * reloads.
     */
    int auth;
    /**
     * Service phone number, taken from the first user info that supplies a non-empty one and kept
     * afterwards.
     */
    String serviceTel;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        callHelper = new LgtMakeCallHelper(getActivity());
        funcRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        funcRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, 0, 1, ContextCompat.getColor(mContext, R.color.common_divider_gray)));
        funcAdapter = new BaseQuickAdapter<PersonalCenterFuncionBean, BaseViewHolder>(R.layout.main_item_personal_center_function_driver) {

            @Override
            protected void convert(BaseViewHolder helper, PersonalCenterFuncionBean item) {
                helper.setImageResource(R.id.iv_personal_center_function_icon, item.drawableRes);
                helper.setText(R.id.tv_personal_center_function_name, item.name);

                // Badge rule: a count of 0 or less hides the badge, 1 to 99 shows the number, and
                // above 99 shows "99+". For example, 5 shows "5" and 150 shows "99+".
                if (item.num > 0) {
                    helper.setGone(R.id.tv_personal_center_function_num, true);
                    if (item.num <= 99) {
                        helper.setText(R.id.tv_personal_center_function_num, item.num + "");
                    } else {
                        helper.setText(R.id.tv_personal_center_function_num, "99+");
                    }
                } else {
                    helper.setGone(R.id.tv_personal_center_function_num, false);
                }
            }
        };
        funcRecyclerView.setAdapter(funcAdapter);
        funcAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (!ViewUtils.checkClick()) {
                return;
            }
            // item.type matches the first constructor argument of the rows added below, 0 through
            // 4, and picks the action.
            PersonalCenterFuncionBean item = (PersonalCenterFuncionBean) funcAdapter.getItem(position);
            if (item.type == 0) {
                // Without app-wide auth status 1, user info is refetched as the auth screen opens.
                if (DriverApp.getAppContext().getAuth() != 1) {
                    mPresenter.getUserInfo();
                }
                startActivity(new Intent(getContext(), DriverAuthIndexActivity.class));
                MobStat.onEvent("CHEMSAPP_GRZX_SJRZ");
            } else if (item.type == 1) {
                // Request code 10 is checked in onActivityResult to reload the unread count after
                // the message screen.
                startActivityForResult(new Intent(getContext(), MyMessageActivity.class), 10);
                MobStat.onEvent("CHEMSAPP_GRZX_WDXX");
            } else if (item.type == 2) {
                startActivity(new Intent(getContext(), ContactServiceActivity.class));
            } else if (item.type == 3) {
                startActivity(new Intent(getContext(), AboutUsActivity.class));
            } else if (item.type == 4) {
                showLogoutDialog();
            }
        });
        // Row order matters: getUserInfo writes the unread count into index 1, which must stay the
        // message row.
        funcionBeans.clear();
        funcionBeans.add(new PersonalCenterFuncionBean(0, R.drawable.icon_personal_center_auth, "司机认证"));
        funcionBeans.add(new PersonalCenterFuncionBean(1, R.drawable.icon_personal_center_message, "我的消息"));
        funcionBeans.add(new PersonalCenterFuncionBean(2, R.drawable.icon_personal_center_service, "联系客服"));
        funcionBeans.add(new PersonalCenterFuncionBean(3, R.drawable.icon_personal_center_about_us, "关于我们"));
        funcionBeans.add(new PersonalCenterFuncionBean(4, R.drawable.icon_personal_center_login_out, "退出登录"));
        funcAdapter.setNewData(funcionBeans);

        mPresenter.getUserInfo();
    }

    /**
     * Builds a two-button confirmation prompt; only the right-hand button leads to logout.
     */
    private void showLogoutDialog() {
        PromptDialog promptDialog = new PromptDialog(getContext());
        PromptVM promptVm = new PromptVM().setTitle("提示")
                .setContent("确定退出登录？")
                .setGravity(Gravity.CENTER)
                .setLeft("取消")
                .setRight("退出登录");
        promptDialog.bind(promptVm);
        promptDialog.setOnCallBackListener((target, tag) -> {
            // Only the right button logs out. It clears login data, closes every activity and opens the login
            // screen.
            if (tag == PromptDialog.RIGHT) {
                View view = getActivity().getWindow().getDecorView();
                promptDialog.show(view);
                DriverApp.getAppContext().appLogoutClear();
                DriverApp.getAppContext().finishAllActivity();
                DriverApp.getAppContext().gotoLogin();
            }
        });
        // The dialog is shown over the host activity's decor view, so getActivity must be non-null
        // here.
        View view = getActivity().getWindow().getDecorView();
        promptDialog.show(view);
    }

    @ViewEvents({R.id.iv_personal_center_service, R.id.ll_personal_center_prompt, R.id.rl_personal_center_wallet})
    @Override
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.rl_personal_center_wallet:
                startActivity(new Intent(getContext(), V40MyMoneyActivityNew.class));
                MobStat.onEvent("CHEMSAPP_GRZX_WDQB");
                break;
            case R.id.ll_personal_center_prompt:
                // Same flow as the auth menu row: refetch user info when not authenticated, then
                // open the auth screen.
                if (DriverApp.getAppContext().getAuth() != 1) {
                    mPresenter.getUserInfo();
                }
                startActivity(new Intent(getContext(), DriverAuthIndexActivity.class));
                MobStat.onEvent("CHEMSAPP_GRZX_QRZ");
                break;
            case R.id.iv_personal_center_service:
                // Without a known service number the tap is ignored until getUserInfo has supplied
                // one.
                if (TextUtils.isEmpty(serviceTel)) {
                    return;
                }
                callHelper.call(serviceTel);
                break;
        }
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {
        // If view binding has not filled tvName, the response is dropped before any view is
        // touched.
        if(tvName == null){
            return;
        }
        // The first non-empty service number wins, and later responses do not replace it.
        if (TextUtils.isEmpty(serviceTel)) {
            serviceTel = bean.getServiceTel();
        }
        ImageLoader.loadImageToView(getContext(), bean.getAvatar(), 32, ivProfile);
        tvName.setText(bean.getName());
        tvPhone.setText(bean.getPhone());
        // The auth value is kept locally for authChange and also stored app-wide. Value 1 hides
        // the prompt, and any other value shows the server's remind text.
        auth = bean.getIsAuth();
        if (bean.getIsAuth() == 1) {
            llPrompt.setVisibility(View.GONE);
        } else {
            llPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(bean.getRemind());
        }
        DriverApp.getAppContext().setAuth(bean.getIsAuth());
        tvMoney.setText(bean.getWithdrawBalance());

        // Guards the index 1 write in case the menu rows have not been built yet.
        if (!funcionBeans.isEmpty()) {
            funcionBeans.get(1).num = bean.getMsgUnread();
            funcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authChange(AuthEvent e) {
        // Reloads only when the event's auth differs from the last value seen. For example, with
        // auth 0, an event carrying 1 triggers a fetch, and one carrying 0 does not.
        if (e.auth != auth) {
            mPresenter.getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderChanged(OrderEvent e) {
        // Only order events of type 7080 refresh this screen.
        if (e.type == 7080) {
            mPresenter.getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPush(PushEvent e) {
        // Every push event triggers a refetch, so the badge and profile track incoming messages.
        mPresenter.getUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the message screen started with code 10 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_personal_center_driver;
    }
}
