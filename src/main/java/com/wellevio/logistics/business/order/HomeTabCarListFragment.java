/*
 * Shows one tab of a paged order and vehicle list and sends each row's buttons either to the next
 * workflow screen or to an assignee picker. Every refresh (a pull, a visibility change, a
 * lifecycle start, a presenter result or an EventBus event) goes through lazyLoad. lazyLoad asks
 * the presenter for the account role, and getAccountRoleSuc then either reloads page 1 or, if the
 * role changed, saves and posts the new role without loading. Load-more moves the page forward in
 * the shared reqCarListbean, and carList merges each returned page into cars. Nothing loads until
 * initView has run and the tab has been made visible.
 */
package com.wellevio.logistics.business.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.business.order.adapter.CarListAdapter;
import com.wellevio.logistics.business.order.adapter.OrderReceiverAdapter;
import com.wellevio.logistics.business.order.detail.CheckCarActivity;
import com.wellevio.logistics.business.order.detail.CheckSelectCarActivity;
import com.wellevio.logistics.business.order.detail.OrderDetialActivity;
import com.wellevio.logistics.business.order.detail.StartTransportActivity;
import com.wellevio.logistics.business.order.detail.SubmitCarActivity;
import com.wellevio.logistics.business.order.event.RefreshEvent;
import com.wellevio.logistics.business.order.event.SearchEvent;
import com.wellevio.logistics.business.workermanage.WorkerEditAcitivty;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.driver.util.permission.PermissionPageUtils;
import com.wellevio.logistics.commlib.view.refresh.ListRefreshStateHelper;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;
import com.wellevio.logistics.eventbusbean.NewCheckCarTaskPushEventBean;
import com.wellevio.logistics.mvp.home.HomeCarListConstarct;
import com.wellevio.logistics.mvp.home.IHomeCarListPresenterImpl;
import com.wellevio.logistics.mvp.home.IHomeModelImpl;
import com.wellevio.logistics.mvp.home.bean.CarListBean;
import com.wellevio.logistics.mvp.home.bean.CarListInfoBean;
import com.wellevio.logistics.mvp.home.bean.ManagerAndBadgeBean;
import com.wellevio.logistics.mvp.home.bean.OrderReceiverBean;
import com.wellevio.logistics.mvp.home.bean.ReqCarListbean;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderLocationDialogStatusBean;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.HidePointsConstant;
import com.wellevio.logistics.views.CustomBottomDialog;
import com.wellevio.logistics.views.LocationAlertDialog;
import com.wellevio.logistics.views.MsgDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * The inherited mPresenter handles the role, list, assignee and assignment calls; its results come
 * back through the IHomeCarListView callbacks in this class.
 */
public class HomeTabCarListFragment extends BaseFragment<IHomeCarListPresenterImpl, IHomeModelImpl> implements HomeCarListConstarct.IHomeCarListView {

    /**
     * Request code for every StartTransportActivity launch; onActivityResult matches it to open
     * order details for the order number that comes back.
     */
    private static final int START_TRANSPORT_REQUEST_CODE = 0x44;

    @ViewFind(R.id.srl_car_list)
    private RefreshLayout srl_car_list;

    @ViewFind(R.id.rcy_car_list)
    private RecyclerView rcy_car_list;


    /**
     * One request object is reused for every list call. initView sets its type, a SearchEvent sets
     * its name filter, resfreshListData resets its page to 1 and load-more increments it, so
     * filters persist across refreshes.
     */
    private ReqCarListbean reqCarListbean = new ReqCarListbean();
    private CarListAdapter carListAdapter;

    /**
     * Set in initView; only when both this and isViewVisible are true do lazyLoad and
     * setUserVisibleHint start any loading.
     */
    private boolean isViewCreate;// 用于判断布局是否已经加载完成
    private boolean isViewVisible = false;//用于描述该fragment是用户可操作还是不可操作
    @Override
    public void onResume() {
        super.onResume();
        LgtLogUtils.i(this.hashCode() + "---------------------onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LgtLogUtils.i(this.hashCode() + "---------------------onStart");

        // Runs on every start, so coming back from a launched screen reloads the list when this
        // tab is created and visible.
        lazyLoad();
    }

    /**
     * Does nothing until the view exists and the tab is visible. Otherwise it requests the role
     * first; the list itself is fetched only from getAccountRoleSuc, and only when the role is
     * unchanged.
     */
    public void lazyLoad() {
        if (isViewCreate && isViewVisible)
            mPresenter.getAccountRole();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LgtLogUtils.i(this.hashCode() + "---------------------setUserVisibleHint=" + isVisibleToUser);
        isViewVisible = isVisibleToUser;
        // Only a created, visible tab starts an auto refresh here; pulls on this layout are routed
        // to lazyLoad by the listener set in initView.
        if (isViewCreate && isViewVisible)
            srl_car_list.autoRefreshHD();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_tab_car_list;
    }

    /**
     * Backing list handed to carListAdapter; carList clears it for page 1 and appends later pages,
     * so the adapter keeps the same instance.
     */
    private List<CarListInfoBean> cars = new ArrayList<>();


    private LocationAlertDialog mLocationAlertDialog;
    private CustomBottomDialog mOrderReceiverDialog;
    private OrderReceiverAdapter mOrderReceiverAdapter;
    /**
     * Order number of the last row whose start-transport action was tapped; both location dialog
     * buttons save their status under it.
     */
    private String mCurrentClickOrderSn = "";

    private int mManager; //0 司机   1 业务

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Arguments come from newInstance; manager falls back to 0 when absent.
        int position = getArguments().getInt("position", 0);
        mManager = getArguments().getInt("manager",0);
        LgtLogUtils.i(this.hashCode() + "---------------------initView");
        // Both dialogs are built once per view and released in onDestroyView; the receiver dialog
        // reads mManager, so it must be built after the argument is read.
        initLocationAlertrDialog();
        initOrderReceiverDialog();

        // Guards against registering twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isViewCreate = view != null;

        // getType depends on mManager, which is why that argument is read first. For example,
        // position 1 gives type "1" when manager is 0, but "5" when manager is 1.
        reqCarListbean.setType(getType(position));
        rcy_car_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads straight from cars, so later list changes need only
        // notifyDataSetChanged.
        carListAdapter = new CarListAdapter(cars, mManager);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("您还没有要处理的订单哦～");
        carListAdapter.setEmptyView(emptyView);
        // Child clicks are dispatched by view id. The row body opens order details, tv_re_check
        // runs the action for the current role, and tv_change_receiver fetches assignees for a
        // reassignment.
        carListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's data, which is the cars list, so the position refers to
                // the list as last notified.
                CarListInfoBean carListInfoBean = (CarListInfoBean) adapter.getData().get(position);
                if (view.getId() == R.id.rl_carlist_content) {

                    OrderDetialActivity.start(getActivity(), carListInfoBean.getOrderSn());
                    HidePointsConstant.hidePoint("CMS_SY_DD");
                } else if (view.getId() == R.id.tv_re_check) {

                    // Manager 0 acts on the operation supplied with the row; any other role picks
                    // an assignee instead.
                    if (mManager == 0) {
                        int opCode = carListInfoBean.getOperation().getOpCode();

                        // A proceed value of 0 blocks the action and only shows the row's tips in
                        // a confirm-only dialog whose button adds no behaviour.
                        if (carListInfoBean.getOperation().getProceed() == 0) {

                            new MsgDialog.Builder().setTitle("提示").setMsg(carListInfoBean.getOperation().getTips()).setPositiveStr("确定").setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                                @Override
                                public void onConfirmClick(Dialog dialog) {
                                }
                            }).build(getActivity()).showConfirmOnly();

                            return;
                        }

                        // opCode 1 and 2 both lead to a vehicle check and differ only in the
                        // recorded point and the code passed on. Codes 3 to 5 have their own
                        // branches, and any other code does nothing.
                        if (opCode == 1 || opCode == 2) {

                            HidePointsConstant.hidePoint(opCode == 1 ? "CMS_SY_KSYC" : "CMS_SY_CXYC");
                            // Order types "6" and "2" open the selection screen keyed by oId and
                            // order number; every other type opens CheckCarActivity with the
                            // opCode.
                            if (!TextUtils.equals(carListInfoBean.getOrderType(), "6") &&
                                    !TextUtils.equals(carListInfoBean.getOrderType(), "2")) {
                                CheckCarActivity.start(getContext(), carListInfoBean.getOrderSn(), opCode);
                            } else {
                                CheckSelectCarActivity.start(getContext(), carListInfoBean.getoId(), carListInfoBean.getOrderSn());
                            }
                        } else if (opCode == 3) {
                            //开始运输
                            startTransport(carListInfoBean);

                            HidePointsConstant.hidePoint("CMS_SY_KSYS");
                        } else if (opCode == 4) {
                            //车辆到达
                            carArrived(carListInfoBean);

                            HidePointsConstant.hidePoint("CMS_SY_CLDD");
                        } else if (opCode == 5) {
                            HidePointsConstant.hidePoint("CMS_SY_QRJC");
                            //签收确认
                            SubmitCarActivity.start(getContext(), carListInfoBean.getOrderSn(), true);
                        }
                    } else {

                        // The button's label picks which point is recorded: the text "分配" marks a
                        // first assignment, and anything else a reassignment. Both cases fetch the
                        // same assignee list.
                        if (TextUtils.equals(((TextView) view).getText().toString(), "分配")) {

                            HidePointsConstant.hidePoint("CMS_SY_FP");

                        } else {

                            HidePointsConstant.hidePoint("CMS_SY_CXFP");
                        }

                        // The assignee list arrives in getAssignUsersSuc, which opens the picker
                        // for this order number.
                        mPresenter.getAssignUsers(carListInfoBean.getOrderSn());
                    }
                } else if (view.getId() == R.id.tv_change_receiver) {
                    HidePointsConstant.hidePoint("CMS_SY_ZD");
                    mPresenter.getAssignUsers(carListInfoBean.getOrderSn());
                }
            }
        });

        rcy_car_list.setAdapter(carListAdapter);

        // A pull-to-refresh goes through lazyLoad, so the role check always comes before the list
        // reload.
        srl_car_list.setOnRefreshListenerHD(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });
        srl_car_list.setOnLoadMoreListenerHD(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more increments the shared page and fetches directly, skipping the role
                // check. carList then appends, because the returned current page is not 1.
                reqCarListbean.setPage(reqCarListbean.getPage() + 1);
                mPresenter.getCarList(reqCarListbean);
            }
        });
    }

    private void carArrived(CarListInfoBean carListInfoBean) {
        // Opens the detail screen with the extra true argument, unlike the plain detail screen
        // opened by tapping the row body.
        OrderDetialActivity.start(getActivity(), carListInfoBean.getOrderSn(), true);
    }

    private void startTransport(final CarListInfoBean item) {
        mCurrentClickOrderSn = item.getOrderSn();
        // A saved status of 1 for this order means the location dialog was already answered, since
        // either button saves it. In that case the permission check is skipped.
        OrderLocationDialogStatusBean locationDialogStatusBean = LitePal.where("ordersn = ?", item.getOrderSn()).findFirst(OrderLocationDialogStatusBean.class);
        if (locationDialogStatusBean != null && locationDialogStatusBean.getStatus() == 1) {
            StartTransportActivity.startForResult(this, item.getOrderSn(), START_TRANSPORT_REQUEST_CODE);
        } else {
            // Without a saved answer, a missing permission shows the alert unless it is already
            // showing, and the transport screen is not opened from this tap. The screen opens
            // directly if permission exists or the dialog has been released in onDestroyView.
            LocationHelperUtil.checkLocationPermission(getActivity(), new LocationHelperUtil.LocationPermissionCallback() {
                @Override
                public void havePermission() {
                    StartTransportActivity.startForResult(HomeTabCarListFragment.this, item.getOrderSn(), START_TRANSPORT_REQUEST_CODE);
                }

                @Override
                public void notHavePermission() {
                    if (mLocationAlertDialog != null) {
                        if (!mLocationAlertDialog.isShowing()) {
                            mLocationAlertDialog.show();
                        }
                    } else {
                        StartTransportActivity.startForResult(HomeTabCarListFragment.this, item.getOrderSn(), START_TRANSPORT_REQUEST_CODE);
                    }
                }
            });
        }

    }

    @Override
    public void clickView(View v) {
    }

    /**
     * Maps the tab position to the request type. Manager 0 uses the position itself, so 2 gives
     * "2". Other roles use a fixed table: 0 gives "0", 1 gives "5", 2 gives "1", 3 gives "2", 4
     * gives "3", 5 gives "4", and any other position falls back to "0".
     */
    private String getType(int position) {

        if (mManager == 0){

            return String.valueOf(position);

        } else {

            if (position == 0){

                return "0";
            } else if (position == 1){

                return "5";

            } else if (position == 2){

                return "1";

            } else if (position == 3){

                return "2";

            } else if (position == 4){

               return "3";

            } else if (position == 5){

                return "4";
            } else {

                return "0";
            }
        }
    }

    /**
     * initView reads both of these arguments, so the fragment should be created through this
     * factory.
     */
    public static HomeTabCarListFragment newInstance(int position, int manager) {

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("manager", manager);

        HomeTabCarListFragment fragment = new HomeTabCarListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srl_car_list;
    }

    @Override
    public void carList(CarListBean carListBean) {

        carListBean.getManager();

        // The page number reported by the response, not the one requested, decides whether the old
        // rows are replaced.
        if (carListBean.getPage().getCurrent() == 1) {
            cars.clear();
        }
        cars.addAll(carListBean.getList());

        carListAdapter.setManager(mManager);
        carListAdapter.notifyDataSetChanged();
        // nextPage is 0 when the current page equals the total or the total is 0, and current plus
        // one otherwise. For example, page 2 of 5 gives 3 and page 5 of 5 gives 0. It is passed
        // with the item count and current page to ListRefreshStateHelper.
        int nextPage = 0;
        int page = carListBean.getPage().getCurrent();
        if (carListBean.getPage().getCurrent() == carListBean.getPage().getTotal() || carListBean.getPage().getTotal() == 0) {
            nextPage = 0;
        } else {
            nextPage = page + 1;
        }

        int totalCount = cars.size();

        ListRefreshStateHelper.Help(srl_car_list, totalCount, nextPage, page);

        // Each loaded page posts the current role together with the badge data from the response.
        EventBus.getDefault().post(new ManagerAndBadgeBean().setManager(mManager).setBadgeBean(carListBean.getBadge()));
    }

    @Override
    public void carArrived() {
        // Reloads through the role check, like every other refresh trigger.
        lazyLoad();
    }

    @Override
    public void getAssignUsersSuc(String orderSn, List<OrderReceiverBean> datas) {

        // The order number travels with the list so that a later pick in the dialog applies to
        // this order.
        showOrderReceiverDialog(orderSn, datas);
    }

    //分配订单
    @Override
    public void assignAllotSuc() {

        showInfo("分配成功");

        // After a successful assignment the list is reloaded, so the row shows its new state.
        lazyLoad();
    }


    //转单
    @Override
    public void asignOrderSuc() {

        showInfo("转单成功");
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshEvent event) {
        lazyLoad();
    }

    /**
     * 添加条件搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diytakePhotoNext(SearchEvent event) {
        // The name filter stays on the shared request for later refreshes and page loads until
        // another SearchEvent replaces it.
        reqCarListbean.setName(event.getSearch());
        lazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewCheckCarDialog(NewCheckCarTaskPushEventBean event) {
        // A new check-car push only triggers a reload; no dialog is shown here.
        lazyLoad();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful start-transport result opens the detail screen, for the orderSn extra
        // it returns.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == START_TRANSPORT_REQUEST_CODE) {
                String orderSn = data.getStringExtra("orderSn");
                OrderDetialActivity.start(getActivity(), orderSn);
            }
        }
    }

    private void initLocationAlertrDialog() {

        // Both buttons save status 1 for the last tapped order, so startTransport skips the
        // permission check for it next time. The right button also opens the permission settings
        // page. Neither button opens the transport screen.
        mLocationAlertDialog = new LocationAlertDialog.Builder()
                .setOnLeftClickListener(new LocationAlertDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(LocationAlertDialog dialog) {
                        new OrderLocationDialogStatusBean().setOrderSn(mCurrentClickOrderSn).setStatus(1).save();
                    }
                })
                .setOnRightClickListener(new LocationAlertDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(LocationAlertDialog dialog) {
                        new OrderLocationDialogStatusBean().setOrderSn(mCurrentClickOrderSn).setStatus(1).save();
                        PermissionPageUtils.getInstance(getActivity()).gotoPermissionSetting();
                    }
                }).build(getActivity());

    }

    private void initOrderReceiverDialog() {
        // Shown by the dialog when the assignee list has no entries.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setTextSize(16);
        emptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_secondary));
        emptyView.setText("暂无可接单人员");

        // The add button is shown only for manager 1, and its visibility is fixed when the dialog
        // is built. It closes the dialog and opens WorkerEditAcitivty with 0, an empty string and
        // -1.
        mOrderReceiverDialog = new CustomBottomDialog.Builder().setTitle("选择接单人")
                .setShowRightButton(mManager == 1 ? true : false)
                .setRightStr("添加")
                .setOnRightClickListener(new CustomBottomDialog.OnRightClickListener() {
                    @Override
                    public void onClick(CustomBottomDialog customBottomDialog) {
                        if (mOrderReceiverDialog != null && mOrderReceiverDialog.isShowing()) {
                            mOrderReceiverDialog.dismiss();
                        }
                        WorkerEditAcitivty.start(getActivity(), 0, "", -1);
                    }
                })
                .setEmptyView(emptyView).build(getActivity());

        ListView listView = mOrderReceiverDialog.getListView();

        // Starts without data; showOrderReceiverDialog supplies the list and order number before
        // each showing.
        mOrderReceiverAdapter = new OrderReceiverAdapter(getActivity(), null, mManager);
        listView.setAdapter(mOrderReceiverAdapter);
        // Picking a receiver closes the dialog. Manager 0 then transfers the order and other roles
        // assign it; the results return in asignOrderSuc or assignAllotSuc.
        mOrderReceiverAdapter.setOnItemClickCallBack(new OrderReceiverAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(String orderSn, OrderReceiverBean orderReceiverBean) {

                if (mOrderReceiverDialog != null && mOrderReceiverDialog.isShowing()) {
                    mOrderReceiverDialog.dismiss();
                }

                if (mManager == 0){
                    //转单
                    mPresenter.asignOrder(orderSn, orderReceiverBean.getId());
                } else {
                    //业务分配工单
                    mPresenter.assignAllot(orderSn, orderReceiverBean.getId());
                }
            }

            @Override
            public void toEditReceiverMessage(OrderReceiverBean orderReceiverBean) {
                if (mOrderReceiverDialog != null && mOrderReceiverDialog.isShowing()) {
                    mOrderReceiverDialog.dismiss();
                }
                // Editing a receiver opens the same editor with 1 and the receiver's id as a
                // string.
                WorkerEditAcitivty.start(getActivity(), 1, String.valueOf(orderReceiverBean.getId()), -1);
            }
        });
    }

    private void showOrderReceiverDialog(String orderSn, List<OrderReceiverBean> items) {
        // Refreshes the adapter even while the dialog is open, so a second fetch updates it in
        // place. Any exception is logged and not rethrown.
        try {
            mOrderReceiverAdapter.setData(items, orderSn);
            mOrderReceiverAdapter.notifyDataSetChanged();
            if (mOrderReceiverDialog.isShowing()) {
                return;
            } else {
                mOrderReceiverDialog.show();
            }
        } catch (Exception e) {
            LgtLogUtils.w(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LgtLogUtils.i(this.hashCode() + "---------------------onDestroyView");
        // Each dialog has its own try block, so a failure while dismissing one does not skip
        // releasing the other.
        try {
            mLocationAlertDialog.dismiss();
            mLocationAlertDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mOrderReceiverDialog.dismiss();
            mOrderReceiverDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取角色
    @Override
    public void getAccountRoleSuc(int mangager) {
        // A changed role updates mManager, saves it and posts it without fetching the list; an
        // unchanged role reloads page 1.
        if (mangager != mManager){
            mManager = mangager;
            updateLoginDatabase();
            EventBus.getDefault().post(new ManagerAndBadgeBean().setManager(mManager));
        } else {

            resfreshListData();
        }

    }

    private void resfreshListData() {

        // Scrolls to the top and resets to page 1, so carList replaces the old rows instead of
        // appending to them.
        rcy_car_list.scrollToPosition(0);
        reqCarListbean.setPage(1);
        mPresenter.getCarList(reqCarListbean);
    }

    private void updateLoginDatabase() {
        // Writes the role into the manager column of the first stored LoginBean row; with no
        // stored row it does nothing.
        LoginBean databaseBean = LitePal.findFirst(LoginBean.class);
        if (databaseBean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("manager", mManager);
        LitePal.update(LoginBean.class, values, databaseBean.getId());
    }

}
