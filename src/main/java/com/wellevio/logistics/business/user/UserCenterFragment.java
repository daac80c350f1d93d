/*
 * Runs the user-center tab: it fills name and phone from the first stored LoginBean, shows the
 * staff and bill rows only for managers, and routes each row tap. Logout takes a confirm dialog,
 * then mPresenter.logout(), then the logoutSuc callback, which calls the inherited logout(). The
 * bill row copies the login cookie and id into the pay module's GlobalUtils and into AuthUtils
 * before it opens the wallet screen.
 */
package com.wellevio.logistics.business.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.workermanage.WorkerListActivity;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.ILogoutPresenterImpl;
import com.wellevio.logistics.mvp.login.LoginContarct;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.utils.HidePointsConstant;
import com.wellevio.logistics.views.MsgDialog;
import com.wellevio.paybag.activity.pay.money.V40MyMoneyActivityNew;
import com.wellevio.paybag.utils.GlobalUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import org.litepal.LitePal;

public class UserCenterFragment extends BaseFragment<ILogoutPresenterImpl, ILoginModelImpl> implements LoginContarct.ILogoutView {

    @ViewFind(R.id.tv_user_phone)
    TextView mUserPhoneTv;
    @ViewFind(R.id.tv_user_name)
    TextView mUserNameTv;
    @ViewFind(R.id.frag_user_center_version_tv)
    TextView mVersionTv;
    @ViewFind(R.id.rl_manage)
    View mMangeRl;
    @ViewFind(R.id.frag_user_center_bill_rl)
    View mBillRl;


    /**
     * Takes no parameters, so the arguments Bundle stays empty.
     */
    public static UserCenterFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // If no login row exists, get(0) throws and the catch only logs, so name, phone and the
        // two rows keep their layout values; the version line is outside the try and is still set.
        try {
            LoginBean bean = LitePal.findAll(LoginBean.class).get(0);
            mUserNameTv.setText(bean.getName());
            mUserPhoneTv.setText(bean.getPhone());
            // Only a manager value of 1 shows the staff and bill rows; any other value, such as 0,
            // hides both with GONE so they take no space.
            mMangeRl.setVisibility(bean.getManager() == 1 ? View.VISIBLE : View.GONE);
            mBillRl.setVisibility(bean.getManager() == 1 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mVersionTv.setText("版本v2.0.2");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Every id registered here has a matching case in the switch below.
     */
    @ViewEvents({R.id.tv_share, R.id.rl_manage, R.id.frag_user_center_logout_tv, R.id.frag_user_center_about_rl,R.id.rl_custom_line,R.id.frag_user_center_bill_rl})
    @Override
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_share://推荐给朋友
                startActivity(new Intent(getActivity(),ShareAcitivity.class));
                HidePointsConstant.hidePoint("CMS_GRZL_TJGHY");
                break;

            case R.id.rl_manage://员工管理
                WorkerListActivity.start(getContext());
                HidePointsConstant.hidePoint("CMS_GRZL_YGGL");
                break;
            case R.id.frag_user_center_bill_rl:
                // Cookie and uid go into both pay-side holders before startActivity, so they are
                // in place when the wallet activity starts; the uid is the row id as text, e.g. id
                // 42 gives "42".
                LoginBean bean = LitePal.findFirst(LoginBean.class);
                GlobalUtils.getInstance().setCookie_u(bean.getU());
                GlobalUtils.getInstance().setUid(String.valueOf(bean.getId()));
                AuthUtils.setCookie_u(bean.getU());
                startActivity(new Intent(mContext, V40MyMoneyActivityNew.class));
                break;
            case R.id.rl_custom_line:
                new LgtMakeCallHelper(getActivity()).callCustomLine();
                HidePointsConstant.hidePoint("CMS_GRZL_KFDH");
                break;
            case R.id.frag_user_center_logout_tv://退出登录
                // Logout happens only from the confirm button's callback; dismissing the dialog
                // leaves the session untouched.
                new MsgDialog.Builder()
                        .setTitle("提示")
                        .setMsg("确定退出登录？")
                        .setPositiveStr("退出登录")
                        .setOnConfirmClickLisener(dialog -> {
                            HidePointsConstant.hidePoint("CMS_GRZL_TC");
                            // The presenter reports success through logoutSuc, which finishes the
                            // logout.
                            mPresenter.logout();
                        })
                        .build(getContext())
                        .show();
                break;
            case R.id.frag_user_center_about_rl://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_user_fragment;
    }

    @Override
    public void logoutSuc() {
        // Delegates to the logout() inherited from the base class.
        logout();
    }




}
