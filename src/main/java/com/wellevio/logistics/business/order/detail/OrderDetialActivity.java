/*
 * Shows one transport order's detail screen and drives its next workflow step. initView builds the
 * car-arrival bottom sheet and the location alert, reads the order serial from the intent, then
 * asks the presenter for the order; the presenter answers through getOrderDetailComplete, which
 * fills every section from the returned bean and wires click handlers that read the shared
 * mOrderSn and mOrderDetailBean fields. The bottom button branches on the operation code: it opens
 * the check-car pages, starts transport after a location-permission check whose outcome is
 * remembered per order in LitePal, opens the arrival dialog, or opens the hand-over page. The
 * arrival flow goes from getCarArrivedAddressList to getCarArrivedAddressListSuc to the sheet,
 * then to carArrived, which reloads the order and posts a RefreshEvent. Pages opened for a result
 * reload the order when they return RESULT_OK.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.adapter.CarArrivedAddressAdapter;
import com.wellevio.logistics.business.order.adapter.OrdertailCarListAdapter;
import com.wellevio.logistics.business.order.event.RefreshEvent;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.driver.util.permission.PermissionPageUtils;
import com.wellevio.logistics.mvp.orderdetail.OrderDetailContract;
import com.wellevio.logistics.mvp.orderdetail.bean.CarArrivedAddressBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderDetailBean;
import com.wellevio.logistics.mvp.orderdetail.bean.OrderLocationDialogStatusBean;
import com.wellevio.logistics.mvp.orderdetail.impl.IOrderDetailModelImpl;
import com.wellevio.logistics.mvp.orderdetail.impl.IOrderDetailPresenterImpl;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.HidePointsConstant;
import com.wellevio.logistics.views.LocationAlertDialog;
import com.wellevio.logistics.views.MsgDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Acts as the view side of the order-detail contract. It calls the presenter through the inherited
 * mPresenter, and the presenter calls back getOrderDetailComplete, getCheckAboutPhotosComplete,
 * getCarArrivedAddressListSuc and carArrived, which this class turns into text and visibility
 * changes.
 */
public class OrderDetialActivity extends BaseActivity<IOrderDetailPresenterImpl, IOrderDetailModelImpl> implements OrderDetailContract.IOrderDetailView {

    /**
     * 订单sn
     */
    private String mOrderSn;
    /**
     * 订单详情
     */
    private OrderDetailBean mOrderDetailBean;
    /**
     * 用户身份，0车行端，其他物流端
     */
    private int mManager;
    @ViewFind(R.id.id_car_info_layout)
    private ConstraintLayout mCarInfoLayout;
    @ViewFind(R.id.id_car_info_title)
    private TextView mCarInfoTitle;
    @ViewFind(R.id.id_car_info_model)
    private TextView mCarInfoModel;
    /**
     * Pickup block. Its contact row is shown or hidden by the contact name alone, while its call
     * button is shown or hidden by the phone alone, so either can appear without the other.
     */
    @ViewFind(R.id.id_up_take_car_info_layout)
    private ConstraintLayout mUpTakeCarInfoLayout;
    /**
     * 竖分割线
     */
    @ViewFind(R.id.id_up_take_car_info_divider)
    private View mUpTakeCarInfoDivider;
    @ViewFind(R.id.id_up_take_car_info_title)
    private TextView mUpTakeCarInfoTitle;
    @ViewFind(R.id.id_up_take_car_info_address_title)
    private TextView mUpTakeCarInfoAddressTitle;
    @ViewFind(R.id.id_up_take_car_info_address)
    private TextView mUpTakeCarInfoAddress;
    @ViewFind(R.id.id_up_take_car_info_contacts_title)
    private TextView mUpTakeCarInfoContactsTitle;
    @ViewFind(R.id.id_up_take_car_info_contacts)
    private TextView mUpTakeCarInfoContacts;
    @ViewFind(R.id.id_up_take_car_info_call)
    private TextView mUpTakeCarInfoCall;
    @ViewFind(R.id.id_up_take_car_info_date_title)
    private TextView mUpTakeCarInfoDateTitle;
    @ViewFind(R.id.id_up_take_car_info_date)
    private TextView mUpTakeCarInfoDate;
    @ViewFind(R.id.id_up_take_car_info_address_barrier)
    private Barrier mUpTakeCarInfoAddressBarrier;
    @ViewFind(R.id.id_up_take_car_info_contacts_barrier)
    private Barrier mUpTakeCarInfoContactsBarrier;
    /**
     * Delivery block. Its contact row covers four cases (name and phone, name only, phone only,
     * neither), and its divider and call button are hidden when there is no phone.
     */
    @ViewFind(R.id.id_down_give_car_info_layout)
    private ConstraintLayout mDownGiveCarInfoLayout;
    /**
     * 竖分割线
     */
    @ViewFind(R.id.id_down_give_car_info_divider)
    private View mDownGiveCarInfoDivider;

    @ViewFind(R.id.id_down_give_car_info_title)
    private TextView mDownGiveCarInfoTitle;
    @ViewFind(R.id.id_down_give_car_info_address_title)
    private TextView mDownGiveCarInfoAddressTitle;
    @ViewFind(R.id.id_down_give_car_info_address)
    private TextView mDownGiveCarInfoAddress;
    @ViewFind(R.id.id_down_give_car_info_contacts_title)
    private TextView mDownGiveCarInfoContactsTitle;
    @ViewFind(R.id.id_down_give_car_info_contacts)
    private TextView mDownGiveCarInfoContacts;
    @ViewFind(R.id.id_down_give_car_info_call)
    private TextView mDownGiveCarInfoCall;
    @ViewFind(R.id.id_down_give_car_info_address_barrier)
    private Barrier mDownGiveCarInfoAddressBarrier;
    @ViewFind(R.id.id_down_give_car_info_contacts_idcard_title)
    private TextView mDownGiveCarInfoContactsIdcardTitle;
    @ViewFind(R.id.id_down_give_car_info_contacts_idcard)
    private TextView mDownGiveCarInfoContactsIdcard;
    @ViewFind(R.id.id_down_give_car_info_contacts_barrier)
    private Barrier mDownGiveCarInfoContactsBarrier;
    @ViewFind(R.id.id_down_give_car_info_contacts_idcard_barrier)
    private Barrier mDownGiveCarInfoContactsIdcardBarrier;
    /**
     * Personal invoice block. It is only ever visible when invoiceType is 1, and it is hidden
     * together with the enterprise block for every other type.
     */
    @ViewFind(R.id.id_invoice_info_layout)
    private ConstraintLayout mInvoiceInfoLayout;
    @ViewFind(R.id.id_invoice_info_divider)
    private View mInvoiceInfoDivider;
    @ViewFind(R.id.id_invoice_info_title)
    private TextView mInvoiceInfoTitle;
    @ViewFind(R.id.id_invoice_info_type_title)
    private TextView mInvoiceInfoTypeTitle;
    @ViewFind(R.id.id_invoice_info_type)
    private TextView mInvoiceInfoType;
    @ViewFind(R.id.id_invoice_info_name_title)
    private TextView mInvoiceInfoNameTitle;
    @ViewFind(R.id.id_invoice_info_name)
    private TextView mInvoiceInfoName;
    @ViewFind(R.id.id_invoice_info_phone_title)
    private TextView mInvoiceInfoPhoneTitle;
    @ViewFind(R.id.id_invoice_info_phone)
    private TextView mInvoiceInfoPhone;
    @ViewFind(R.id.id_invoice_info_idcard_title)
    private TextView mInvoiceInfoIdcardTitle;
    @ViewFind(R.id.id_invoice_info_idcard)
    private TextView mInvoiceInfoIdcard;
    @ViewFind(R.id.id_invoice_info_price_title)
    private TextView mInvoiceInfoPriceTitle;
    @ViewFind(R.id.id_invoice_info_price)
    private TextView mInvoiceInfoPrice;
    @ViewFind(R.id.id_invoice_info_condition_title)
    private TextView mInvoiceInfoConditionTitle;
    @ViewFind(R.id.id_invoice_info_condition)
    private TextView mInvoiceInfoCondition;
    @ViewFind(R.id.id_invoice_info_check_idcard_photo)
    private TextView mInvoiceInfoCheckIdcardPhoto;
    /**
     * Enterprise invoice block, used when invoiceType is 2. getOrderDetailComplete never shows it
     * at the same time as the personal block.
     */
    @ViewFind(R.id.id_manager_invoice_info_layout)
    private ConstraintLayout mManagerInvoiceInfoLayout;
    @ViewFind(R.id.id_manager_invoice_info_title)
    private TextView mManagerInvoiceInfoTitle;
    @ViewFind(R.id.id_manager_invoice_info_type_title)
    private TextView mManagerInvoiceInfoTypeTitle;
    @ViewFind(R.id.id_manager_invoice_info_type)
    private TextView mManagerInvoiceInfoType;
    @ViewFind(R.id.id_manager_invoice_info_name_title)
    private TextView mManagerInvoiceInfoNameTitle;
    @ViewFind(R.id.id_manager_invoice_info_name)
    private TextView mManagerInvoiceInfoName;
    @ViewFind(R.id.id_manager_invoice_info_suc_title)
    private TextView mManagerInvoiceInfoSucTitle;
    @ViewFind(R.id.id_manager_invoice_info_suc)
    private TextView mManagerInvoiceInfoSuc;
    @ViewFind(R.id.id_manager_invoice_info_contacts_name_title)
    private TextView mManagerInvoiceInfoContactsNameTitle;
    @ViewFind(R.id.id_manager_invoice_info_contacts_name)
    private TextView mManagerInvoiceInfoContactsName;
    @ViewFind(R.id.id_manager_invoice_info_contacts_phone_title)
    private TextView mManagerInvoiceInfoContactsPhoneTitle;
    @ViewFind(R.id.id_manager_invoice_info_contacts_phone)
    private TextView mManagerInvoiceInfoContactsPhone;
    @ViewFind(R.id.id_remark_info_layout)
    private ConstraintLayout mRemarkInfoLayout;
    @ViewFind(R.id.id_remark_info_title)
    private TextView mRemarkInfoTitle;
    @ViewFind(R.id.id_remark_info)
    private TextView mRemarkInfo;
    @ViewFind(R.id.id_order_info_layout)
    private ConstraintLayout mOrderInfoLayout;
    @ViewFind(R.id.id_order_info_title)
    private TextView mOrderInfoTitle;
    @ViewFind(R.id.id_order_info_sn_title)
    private TextView mOrderInfoSnTitle;
    @ViewFind(R.id.id_order_info_sn)
    private TextView mOrderInfoSn;
    @ViewFind(R.id.id_order_info_time_title)
    private TextView mOrderInfoTimeTitle;
    @ViewFind(R.id.id_order_info_time)
    private TextView mOrderInfoTime;
    /**
     * Becomes visible at the end of the first getOrderDetailComplete call, even if that response
     * carried a null bean.
     */
    @ViewFind(R.id.id_content_layout)
    private View mContentLayout;
    /**
     * Progress image. Which drawable it shows, or whether it is hidden, depends on both the user
     * side in mManager and the order step.
     */
    @ViewFind(R.id.id_step_iv)
    private ImageView mStepIv;
    /**
     * Hidden at the start of every response and shown again only when the operation has a non-zero
     * opCode.
     */
    @ViewFind(R.id.id_bottom_btn_layout)
    private LinearLayout mBottomBtnLayout;
    @ViewFind(R.id.id_bottom_btn)
    private TextView mBottomBtn;
    /**
     * Holds the status text, with any process details appended in a different colour.
     */
    @ViewFind(R.id.id_status_info_tv)
    private TextView mStatusInfoTv;

    /**
     * Each of these three attachment rows is visible only when its matching uploaded flag in the
     * bean equals exactly 1.
     */
    @ViewFind(R.id.id_show_check_car_detail_layout)
    private ConstraintLayout mShowCheckCarDetailLayout;
    @ViewFind(R.id.id_show_gouchepingzheng_layout)
    private ConstraintLayout mShowGouchepingzhengLayout;
    @ViewFind(R.id.id_show_jiaochedan_layout)
    private ConstraintLayout mShowJiaochedanLayout;

    @ViewFind(R.id.id_show_check_car_detail_title)
    private TextView mShowCheckCarDetailTitle;
    @ViewFind(R.id.id_show_check_car_detail_tv)
    private TextView mShowCheckCarDetailTv;
    @ViewFind(R.id.id_show_check_car_detail_remark)
    private TextView mShowCheckCarDetailRemark;
    @ViewFind(R.id.id_show_gouchepingzheng_tv)
    private TextView mShowGouchepingzhengTv;
    @ViewFind(R.id.id_show_jiaochedan_tv)
    private TextView mShowJiaochedanTv;
    /**
     * 车辆列表
     */
    @ViewFind(R.id.rcl_car_info)
    private RecyclerView rcl_car_info;
    /**
     * 车辆数量
     */
    @ViewFind(R.id.tv_car_count)
    private TextView tv_car_count;
    /**
     * 车辆到达地点弹框
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Kept as a field because both the list item-click listener and getCarArrivedAddressListSuc
     * change its enabled state and its colour.
     */
    private TextView mConfirmTv;

    @ViewFind(R.id.id_delivery_position_layout)
    private ConstraintLayout mDeliveryPositionLayout;
    @ViewFind(R.id.id_delivery_position_tv)
    private TextView mDeliveryPositionTv;
    /**
     * 车辆到达地点列表适配器
     */
    private CarArrivedAddressAdapter mCarArrivedAddressAdapter;
    /**
     * 车辆到达后进入界面需要显示车辆到达地点界面延迟至第一次请求后进行
     */
    private boolean showDialogAfterFirstRequest;
    /**
     * 下拉刷新控件
     */
    @ViewFind(R.id.id_refresh_layout)
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Built in initView and set to null in onDestroy. The no-permission branch of the
     * start-transport flow checks it for null.
     */
    private LocationAlertDialog mLocationAlertDialog;

    /**
     * Title bar with a back arrow; tapping the arrow just finishes this activity.
     */
    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setShowBack(true)
                .setTitle("订单详情")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Left empty: this screen wires its clicks through RxView subscriptions and plain listeners
     * elsewhere in the class.
     */
    @Override
    public void clickView(View view) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_derial;
    }

    /**
     * Left empty: the first fetch is started at the end of initView instead.
     */
    @Override
    public void load() {

    }

    /**
     * Plain launch. It carries no dialog flag, so initView reads the flag's default of false.
     */
    public static void start(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }

    /**
     * 用于默认接车情况,到达之后需要请求数据显示弹框
     *
     * @param context
     * @param orderSn
     * @param showDialogAfterFirstRequest
     */
    public static void start(Context context, String orderSn, boolean showDialogAfterFirstRequest) {
        Intent intent = new Intent(context, OrderDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        // initView reads this flag once. After the first order response it pops the
        // arrival-address sheet and then clears the flag.
        intent.putExtra("showDialogAfterFirstRequest", showDialogAfterFirstRequest);
        context.startActivity(intent);
    }

    /**
     * Same extras as the plain start, but the caller gets an activity result back under its own
     * requestCode.
     */
    public static void startForResult(Activity activity, String orderSn, int requestCode) {
        Intent intent = new Intent(activity, OrderDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The two dialogs are built before any fetch starts. The response and click handlers use
     * mBottomSheetDialog, mConfirmTv and mCarArrivedAddressAdapter without null checks, so they
     * must exist first.
     */
    @Override
    public void initView() {
        initLocationAlertrDialog();
        initCarArrivedAddressDialog();
        Intent intent = getIntent();
        mOrderSn = intent.getStringExtra("orderSn");
        // Defaults to false when the extra is absent, so the plain start and startForResult never
        // open the sheet on their own.
        showDialogAfterFirstRequest = intent.getBooleanExtra("showDialogAfterFirstRequest", false);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the same fetch. The refresh spinner is stopped in
                // showEnd.
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the order serial is read again here; the dialog flag is not. If the new intent has
        // no serial, mOrderSn becomes null, loadData returns early, and the previous order stays
        // on screen.
        mOrderSn = intent.getStringExtra("orderSn");
        loadData();
    }

    private void loadData() {
        // Without a serial there is nothing to ask for, so no request is made and the refresh
        // callbacks are not triggered.
        if (TextUtils.isEmpty(mOrderSn)) {
            return;
        }
        // Runs asynchronously; the result arrives in getOrderDetailComplete.
        mPresenter.getOrderDetail(mOrderSn);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        // Exposes the pull-to-refresh view through the view contract.
        return mRefreshLayout;
    }

    /**
     * Rebinds every section from the new bean on each call, so a refresh overwrites what the
     * previous response showed. Click handlers read mOrderDetailBean when tapped, so they use the
     * latest response rather than the one that was current when they were wired.
     */
    @Override
    public void getOrderDetailComplete(OrderDetailBean orderDetailBeann) {
        mOrderDetailBean = orderDetailBeann;
        if (mOrderDetailBean != null) {
            // Read first, because both the step image and the extra status line branch on this
            // value.
            mManager = mOrderDetailBean.getManager();
            //订单状态步骤
            final int step = mOrderDetailBean.getStep();
            String deliveryPosition = mOrderDetailBean.getDeliveryPosition();
            // The delivery position appears only after step 2. For example, step 3 with a
            // non-empty position shows the row, while step 2 hides it even if a position is set.
            if (step > 2 && !TextUtils.isEmpty(deliveryPosition)) {
                //接车后再显示
                mDeliveryPositionLayout.setVisibility(View.VISIBLE);
                mDeliveryPositionTv.setText(deliveryPosition);
            } else {
                mDeliveryPositionLayout.setVisibility(View.GONE);
            }

            // Exactly 0 selects the dealer images; every other value, including 1, uses the
            // logistics images.
            if (mManager == 0) {//车行端
                // Dealer side: steps 0 to 4 each show their own image, while 5, negative steps and
                // any larger step hide the image.
                switch (step) {
                    case 0:
                        mStepIv.setImageResource(R.mipmap.ic_check_car_step0);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mStepIv.setImageResource(R.mipmap.ic_check_car_step1);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mStepIv.setImageResource(R.mipmap.ic_check_car_step2);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mStepIv.setImageResource(R.mipmap.ic_check_car_step3);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mStepIv.setImageResource(R.mipmap.ic_check_car_step4);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        mStepIv.setVisibility(View.GONE);
                        break;
                    default:
                        mStepIv.setVisibility(View.GONE);
                        break;
                }
            } else {//物流端
                // Logistics side: steps 0 to 5 each show their own image, while 6, negative steps
                // and any larger step hide the image.
                switch (step) {
                    case 0:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step0);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step1);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step2);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step3);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step4);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        mStepIv.setImageResource(R.mipmap.ic_manager_check_car_step5);
                        mStepIv.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        mStepIv.setVisibility(View.GONE);
                        break;
                    default:
                        mStepIv.setVisibility(View.GONE);
                        break;
                }
            }

            //状态文字，process部分设置文字颜色
            StringBuffer statusStr = new StringBuffer();
            String statusInfo = mOrderDetailBean.getStatusInfo();
            statusStr.append(statusInfo);
            // The process line is appended only when mManager is exactly 1, so any other non-zero
            // value gets the logistics images but no process line.
            if (mManager == 1) {
                OrderDetailBean.ProcessBean process = mOrderDetailBean.getProcess();
                if (process != null) {
                    String role = process.getRole();
                    String name = process.getName();
                    String extra = process.getExtra();
                    // Role and name are added on a new line only when the name is non-empty. Extra
                    // is added whenever it is non-empty, so without a name it ends up on the
                    // statusInfo line.
                    if (LgtCommonUtils.isNotEmpty(name)) {
                        statusStr.append("\n").append(role).append(" ").append(name);
                    }
                    if (LgtCommonUtils.isNotEmpty(extra)) {
                        statusStr.append(" ").append(extra);
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(statusStr);
            // Colours everything after statusInfo. For example, statusInfo "Pending" (7 chars)
            // with role "Driver", name "A" and extra "B" gives "Pending\nDriver A B", and the span
            // covers index 7 to the end. With an empty statusInfo the span starts at 0 and covers
            // the whole text.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_normal)), TextUtils.isEmpty(statusInfo) ? 0 : statusInfo.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mStatusInfoTv.setText(builder);
            //验车图片
            mShowCheckCarDetailLayout.setVisibility(mOrderDetailBean.getIsCheckCarUploaded() == 1 ? View.VISIBLE : View.GONE);
            mShowCheckCarDetailRemark.setText(mOrderDetailBean.getCheckCarRemark());
            setViewsVisibility(mOrderDetailBean.getCheckCarRemark(),
                    mShowCheckCarDetailRemark);
            // This type check comes after the remark visibility is set from the text, so for order
            // type 6 it always wins and the remark stays hidden.
            if (mOrderDetailBean.getOrderType() == 6) {
                mShowCheckCarDetailRemark.setVisibility(View.GONE);
            }
            // throttleFirst lets through the first tap and drops further taps for one second, so a
            // double tap cannot open two pages. The subscription is handed to the base class
            // through addDisposable.
            addDisposable(RxView.clicks(mShowCheckCarDetailTv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            HidePointsConstant.hidePoint("CMS_DDXQ_YCTP");
                            // carNums is compared as the string "1". On that path the code reads
                            // carList.get(0), so the list must hold at least one car whenever
                            // carNums is "1".
                            if ("1".equals(mOrderDetailBean.getCarNums())) {//只有一辆车时查看详情
                                CheckCarDetialActivity.start(OrderDetialActivity.this, mOrderSn,
                                        mOrderDetailBean.getCarList().get(0).getCarId());
                            } else {//多辆车时
                                // Any other carNums value, including null, goes to the
                                // car-selection page, keyed by the order's oId and serial.
                                CheckSelectCarActivity.start(OrderDetialActivity.this,
                                        mOrderDetailBean.getOId(), mOrderSn);
                            }
                        }
                    }));
            //购车凭证
            mShowGouchepingzhengLayout.setVisibility(mOrderDetailBean.getIsCarPaiedUploaded() == 1 ? View.VISIBLE : View.GONE);
            addDisposable(RxView.clicks(mShowGouchepingzhengTv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            HidePointsConstant.hidePoint("CMS_DDXQ_GCPZ");
                            //购车凭证
                            mPresenter.getCheckAboutPhotos(mOrderSn, 2);
                        }
                    }));
            //交车单
            mShowJiaochedanLayout.setVisibility(mOrderDetailBean.getIsDeliveryUploaded() == 1 ? View.VISIBLE : View.GONE);
            addDisposable(RxView.clicks(mShowJiaochedanTv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            //交车单
                            SubmitCarActivity.start(OrderDetialActivity.this, mOrderSn, false);
                        }
                    }));
            //上家取车信息
            mUpTakeCarInfoAddress.setText(mOrderDetailBean.getUpAddress());//上家地点
            // Name and phone are joined with a space, but the row's visibility below depends only
            // on the name.
            mUpTakeCarInfoContacts.setText(mOrderDetailBean.getUpContacts() + " " + mOrderDetailBean.getUpContactCell());//联系人
            mUpTakeCarInfoContacts.setVisibility(TextUtils.isEmpty(mOrderDetailBean.getUpContacts()) ? View.GONE : View.VISIBLE);
            mUpTakeCarInfoContactsTitle.setVisibility(TextUtils.isEmpty(mOrderDetailBean.getUpContacts()) ? View.GONE : View.VISIBLE);
            mUpTakeCarInfoDate.setText(mOrderDetailBean.getFetchCarDate());//取车日期
            // The call button depends only on the phone, independent of whether the contact row
            // shows.
            mUpTakeCarInfoCall.setVisibility(TextUtils.isEmpty(mOrderDetailBean.getUpContactCell()) ? View.GONE : View.VISIBLE);//拨打电话
            setViewsVisibility(mOrderDetailBean.getFetchCarDate(), mUpTakeCarInfoDateTitle, mUpTakeCarInfoDate);
            addDisposable(RxView.clicks(mUpTakeCarInfoCall)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            HidePointsConstant.hidePoint("CMS_DDXQ_BDDH");
                            // Dials the number read from the current bean at tap time.
                            new LgtMakeCallHelper(OrderDetialActivity.this).call(mOrderDetailBean.getUpContactCell());
                        }
                    }));
            //下家送车信息
            mDownGiveCarInfoAddress.setText(mOrderDetailBean.getToAddress());//下家地点
            // The call button is made visible first so each response starts from that state; the
            // phone check below may hide it again.
            mDownGiveCarInfoCall.setVisibility(View.VISIBLE);
            final String toContacts = mOrderDetailBean.getToContacts();
            final String toContactCell = mOrderDetailBean.getToContactCell();
            // The branches go from most to least complete. For example, a name with no phone shows
            // just the name, and a phone with no name shows just the phone.
            if (!TextUtils.isEmpty(toContacts) && !TextUtils.isEmpty(toContactCell)) {
                //联系人 和 电话
                mDownGiveCarInfoContacts.setText(toContacts + " " + toContactCell);
                mDownGiveCarInfoContacts.setVisibility(View.VISIBLE);
                mDownGiveCarInfoContactsTitle.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(toContacts)) {
                //只有联系人
                mDownGiveCarInfoContacts.setText(toContacts);
                mDownGiveCarInfoContacts.setVisibility(View.VISIBLE);
                mDownGiveCarInfoContactsTitle.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(toContactCell)) {
                //只有电话
                mDownGiveCarInfoContacts.setText(toContactCell);
                mDownGiveCarInfoContacts.setVisibility(View.VISIBLE);
                mDownGiveCarInfoContactsTitle.setVisibility(View.VISIBLE);
            } else {
                //没有联系人没有电话
                mDownGiveCarInfoContacts.setVisibility(View.GONE);
                mDownGiveCarInfoContactsTitle.setVisibility(View.GONE);
            }
            // Without a phone there is nothing to dial, so the call button and its divider are
            // hidden.
            if (TextUtils.isEmpty(toContactCell)) {
                mDownGiveCarInfoDivider.setVisibility(View.INVISIBLE);
                mDownGiveCarInfoCall.setVisibility(View.GONE);
            }
            mDownGiveCarInfoContactsIdcard.setText(mOrderDetailBean.getToContactIDCard());//身份证
            setViewsVisibility(mOrderDetailBean.getToContactIDCard(), mDownGiveCarInfoContactsIdcardTitle, mDownGiveCarInfoContactsIdcard);
            addDisposable(RxView.clicks(mDownGiveCarInfoCall)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            HidePointsConstant.hidePoint("CMS_DDXQ_BDDH");
                            new LgtMakeCallHelper(OrderDetialActivity.this).call(mOrderDetailBean.getToContactCell());
                        }
                    }));
            //车辆信息，礼宾类型支持多车展示
            tv_car_count.setText("共" + mOrderDetailBean.getCarNums() + "台车");
            tv_car_count.setVisibility(mOrderDetailBean.getOrderType() == 6 ? View.VISIBLE : View.GONE);
            // A new layout manager and adapter are set on every response, so the list always shows
            // the current carList.
            rcl_car_info.setLayoutManager(new LinearLayoutManager(this));
            OrdertailCarListAdapter ordertailCarListAdapter = new OrdertailCarListAdapter(mOrderDetailBean.getCarList());
            rcl_car_info.setAdapter(ordertailCarListAdapter);

            //车主开票资料信息
            int invoiceType = mOrderDetailBean.getInvoiceType();
            if (invoiceType == 1) {
                //个人开票，隐藏企业开票信息
                mManagerInvoiceInfoLayout.setVisibility(View.GONE);
                // The personal block hides only when both name and phone are empty. An order with
                // just an ID number or price still hides the block.
                if (TextUtils.isEmpty(mOrderDetailBean.getInvoiceName())
                        && TextUtils.isEmpty(mOrderDetailBean.getInvoiceCell())) {
                    //没有开票资料
                    mInvoiceInfoLayout.setVisibility(View.GONE);
                } else {
                    mInvoiceInfoLayout.setVisibility(View.VISIBLE);
                    String person = "个人";
                    mInvoiceInfoType.setText(person);//个人/企业
                    // The type label is a fixed non-empty string, so this always shows the type
                    // row.
                    setViewsVisibility(person, mInvoiceInfoTypeTitle, mInvoiceInfoType);
                    mInvoiceInfoName.setText(mOrderDetailBean.getInvoiceName());//联系人
                    setViewsVisibility(mOrderDetailBean.getInvoiceName(), mInvoiceInfoNameTitle, mInvoiceInfoName);
                    mInvoiceInfoPhone.setText(mOrderDetailBean.getInvoiceCell());//电话
                    setViewsVisibility(mOrderDetailBean.getInvoiceCell(), mInvoiceInfoPhoneTitle, mInvoiceInfoPhone);
                    mInvoiceInfoIdcard.setText(mOrderDetailBean.getInvoiceID());//身份证
                    setViewsVisibility(mOrderDetailBean.getInvoiceID(), mInvoiceInfoIdcardTitle, mInvoiceInfoIdcard);
                    mInvoiceInfoPrice.setText(mOrderDetailBean.getInvoicePrice());//金额
                    setViewsVisibility(mOrderDetailBean.getInvoicePrice(), mInvoiceInfoPriceTitle, mInvoiceInfoPrice);
                    mInvoiceInfoCondition.setText(mOrderDetailBean.getInvoiceProcedure());//条件
                    setViewsVisibility(mOrderDetailBean.getInvoiceProcedure(), mInvoiceInfoConditionTitle, mInvoiceInfoCondition);
                    addDisposable(RxView.clicks(mInvoiceInfoCheckIdcardPhoto)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    HidePointsConstant.hidePoint("CMS_DDXQ_SFZZP");
                                    //身份证照片
                                    mPresenter.getCheckAboutPhotos(mOrderSn, 4);
                                }
                            }));
                }
            } else if (invoiceType == 2) {
                //企业开票信息
                mInvoiceInfoLayout.setVisibility(View.GONE);
                // The enterprise block shows when at least one of company name or SUC is present.
                if (TextUtils.isEmpty(mOrderDetailBean.getInvoiceCompanyName())
                        && TextUtils.isEmpty(mOrderDetailBean.getInvoiceSUC())) {
                    //没有开票资料
                    mManagerInvoiceInfoLayout.setVisibility(View.GONE);
                } else {
                    mManagerInvoiceInfoLayout.setVisibility(View.VISIBLE);
                    String enterprise = "企业";
                    mManagerInvoiceInfoType.setText(enterprise);//个人/企业
                    setViewsVisibility(enterprise, mManagerInvoiceInfoTypeTitle, mManagerInvoiceInfoType);
                    mManagerInvoiceInfoName.setText(mOrderDetailBean.getInvoiceCompanyName());//企业名称
                    setViewsVisibility(mOrderDetailBean.getInvoiceCompanyName(), mManagerInvoiceInfoNameTitle, mManagerInvoiceInfoName);
                    mManagerInvoiceInfoSuc.setText(mOrderDetailBean.getInvoiceSUC());//企业编码
                    setViewsVisibility(mOrderDetailBean.getInvoiceSUC(), mManagerInvoiceInfoSucTitle, mManagerInvoiceInfoSuc);
                    mManagerInvoiceInfoContactsName.setText(mOrderDetailBean.getInvoiceName());//联系人
                    setViewsVisibility(mOrderDetailBean.getInvoiceName(), mManagerInvoiceInfoContactsNameTitle, mManagerInvoiceInfoContactsName);
                    mManagerInvoiceInfoContactsPhone.setText(mOrderDetailBean.getInvoiceCell());//电话
                    setViewsVisibility(mOrderDetailBean.getInvoiceCell(), mManagerInvoiceInfoContactsPhoneTitle, mManagerInvoiceInfoContactsPhone);
                }
            } else {//用户无开票
                // Any other invoiceType hides both blocks.
                mInvoiceInfoLayout.setVisibility(View.GONE);
                mManagerInvoiceInfoLayout.setVisibility(View.GONE);
            }
            //备注信息
            mRemarkInfoLayout.setVisibility(TextUtils.isEmpty(mOrderDetailBean.getRemark()) ? View.GONE : View.VISIBLE);//备注
            mRemarkInfo.setText(mOrderDetailBean.getRemark());
            //订单信息
            mOrderInfoSn.setText(mOrderDetailBean.getOrderSn());//订单编号
            mOrderInfoTime.setText(mOrderDetailBean.getAddTime());//订单时间
            //底部操作按钮
            mBottomBtnLayout.setVisibility(View.GONE);
            final OrderDetailBean.OperationBean operation = mOrderDetailBean.getOperation();
            if (operation != null) {
                // operation is captured final for this response's click handler; its opCode picks
                // the action.
                final int opCode = operation.getOpCode();//0无操作、1开始验车、2查看验车、3开始运输、4车辆到达、5确认接车
                String intro = operation.getIntro();
                // A zero opCode leaves the bottom button hidden and wires no click handler.
                if (opCode != 0) {
                    mBottomBtnLayout.setVisibility(View.VISIBLE);
                    mBottomBtn.setText(intro);
                    addDisposable(RxView.clicks(mBottomBtn)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // proceed and tips are read when the button is tapped, from
                                    // the operation captured with this response.
                                    final int proceed = operation.getProceed();//是否可以进行下一步 0不可以，1可以
                                    String tips = operation.getTips();//提示文本
                                    // When the step is blocked, the tips text appears in a
                                    // confirm-only dialog whose confirm callback does nothing, and
                                    // no page is opened.
                                    if (proceed == 0) {//文本提示
                                        new MsgDialog.Builder().setTitle("提示").setMsg(tips).setPositiveStr("确定").setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                                            @Override
                                            public void onConfirmClick(Dialog rDialog) {

                                            }
                                        }).build(OrderDetialActivity.this).showConfirmOnly();
                                    } else {//opCode跳页面
                                        // Codes 1 and 2 open the same pages; only the key passed
                                        // to hidePoint differs.
                                        if (opCode == 1 || opCode == 2) {//1开始验车、2查看验车
                                            if (opCode == 1) {
                                                HidePointsConstant.hidePoint("CMS_DDXQ_KSYC");
                                            } else if (opCode == 2) {
                                                HidePointsConstant.hidePoint("CMS_DDXQ_CXYC");
                                            }
                                            //多车订单进入勾选列表页面，单车订单直接进入验车详情
                                            if (mOrderDetailBean.getOrderType() == 6 || mOrderDetailBean.getOrderType() == 2) {
                                                // Order types 6 and 2 go to the car-selection page;
                                                // every other type opens the check-car detail with
                                                // only the serial.
                                                CheckSelectCarActivity.start(OrderDetialActivity.this, mOrderDetailBean.getOId(), mOrderSn);
                                            } else {
                                                CheckCarDetialActivity.start(OrderDetialActivity.this, mOrderSn);
                                            }
                                        } else if (opCode == 3) {//开始运输
                                            HidePointsConstant.hidePoint("CMS_DDXQ_KSYS");
                                            // Looks up the locally saved row for this order.
                                            // Either button of the location alert writes status 1
                                            // for the serial.
                                            OrderLocationDialogStatusBean orderLocationDialogStatusBean =
                                                    LitePal.where("ordersn = ?", mOrderSn).findFirst(OrderLocationDialogStatusBean.class);
                                            // Status 1 means the alert was already answered for
                                            // this order, so the permission check is skipped and
                                            // transport starts straight away.
                                            if (orderLocationDialogStatusBean != null && orderLocationDialogStatusBean.getStatus() == 1) {
                                                //跳开始运输
                                                StartTransportActivity.startForResult(OrderDetialActivity.this, mOrderSn, START_TRANSPORT_REQUEST_CODE);
                                            } else {
                                                // The helper answers through one of two callbacks.
                                                // Both paths open transport with
                                                // START_TRANSPORT_REQUEST_CODE, so onActivityResult
                                                // can reload the order.
                                                LocationHelperUtil.checkLocationPermission(OrderDetialActivity.this, new LocationHelperUtil.LocationPermissionCallback() {
                                                    @Override
                                                    public void havePermission() {
                                                        //开始运输
                                                        StartTransportActivity.startForResult(OrderDetialActivity.this, mOrderSn, START_TRANSPORT_REQUEST_CODE);
                                                    }

                                                    @Override
                                                    public void notHavePermission() {
                                                        // The alert is shown only if it is not already on
                                                        // screen. Since mLocationAlertDialog is null only
                                                        // after onDestroy, in that case transport is opened
                                                        // directly.
                                                        if (null != mLocationAlertDialog) {
                                                            if (!mLocationAlertDialog.isShowing()) {
                                                                mLocationAlertDialog.show();
                                                            }
                                                        } else {
                                                            //跳开始运输
                                                            StartTransportActivity.startForResult(OrderDetialActivity.this, mOrderSn, START_TRANSPORT_REQUEST_CODE);
                                                        }
                                                    }
                                                });
                                            }

                                        } else if (opCode == 4) {//车辆到达
                                            HidePointsConstant.hidePoint("CMS_DDXQ_CLDD");
                                            // Only fetches the arrival addresses; the sheet opens
                                            // when the list arrives in
                                            // getCarArrivedAddressListSuc.
                                            showCarArrivedAddressDialog();
                                        } else if (opCode == 5) {//确认接车
                                            HidePointsConstant.hidePoint("CMS_DDXQ_QRJC");
                                            // Opened for a result with SUBMIT_CAR_REQUEST_CODE, so
                                            // a RESULT_OK return reloads the order.
                                            SubmitCarActivity.startForResult(OrderDetialActivity.this, mOrderSn, SUBMIT_CAR_REQUEST_CODE, true);
                                        }
                                    }
                                }
                            }));
                }
            }
        }
        //显示内容
        mContentLayout.setVisibility(View.VISIBLE);
        // The flag is cleared before the request so later refreshes do not open the sheet again.
        // This check also runs when the bean was null.
        if (showDialogAfterFirstRequest) {
            showDialogAfterFirstRequest = false;
            showCarArrivedAddressDialog();
        }
    }

    @Override
    public void getCheckAboutPhotosComplete(List<String> photoList, int type) {
        // A null or empty list opens nothing.
        if (photoList != null && photoList.size() > 0) {
            List<UploadImageResult> uploadImageResultList = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                // Each URL is wrapped in an UploadImageResult through setUrl2, keeping the server
                // order.
                uploadImageResultList.add(new UploadImageResult().setUrl2(photoList.get(i)));
            }
            // The preview opens at index 0. The type argument only distinguishes the caller; it
            // does not change what is shown.
            PictureExternalPreviewActivity.start(this, 0, (ArrayList<UploadImageResult>) uploadImageResultList);
        }
    }

    @Override
    public void carArrived() {
        //到达成功后刷新订单
        loadData();
        // After reloading this screen, posts a RefreshEvent on the default EventBus so other
        // subscribers can refresh too.
        EventBus.getDefault().post(new RefreshEvent());
    }


    /**
     * Shows all the given views when text is non-empty and hides them with GONE otherwise. A null
     * or empty views array does nothing.
     */
    private void setViewsVisibility(String text, View... views) {
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                views[i].setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void showEnd() {
        super.showEnd();
        // Ends the pull-to-refresh animation after the base class finishes its own end handling.
        mRefreshLayout.finishRefresh();
    }

    /**
     * The two codes must stay distinct because onActivityResult tells the returning pages apart by
     * them.
     */
    private static final int SUBMIT_CAR_REQUEST_CODE = 1;
    private static final int START_TRANSPORT_REQUEST_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Both known codes reload the order so the step
        // and button reflect the new state.
        if (resultCode == RESULT_OK) {
            if (requestCode == SUBMIT_CAR_REQUEST_CODE) {
                LgtLogUtils.i("交车成功！");
                loadData();
            }
            if (requestCode == START_TRANSPORT_REQUEST_CODE) {
                loadData();
            }
        }
    }

    /**
     * Builds the arrival sheet once; getCarArrivedAddressListSuc later refills and shows it.
     */
    private void initCarArrivedAddressDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        // With back-press and outside-touch both blocked, the sheet closes only through its cancel
        // or confirm button.
        mBottomSheetDialog.setCancelable(false);//返回键
        mBottomSheetDialog.setCanceledOnTouchOutside(false);//边界点击消失
        View mBottomSheetDialogView = getLayoutInflater().inflate(R.layout.l_list_of_car_arrived_address, null);
        mBottomSheetDialog.setContentView(mBottomSheetDialogView);
        // Makes the sheet's parent container transparent so only the inflated layout's own
        // background is drawn. The catch covers a missing or non-ViewGroup parent.
        try {
            ((ViewGroup) mBottomSheetDialogView.getParent()).setBackgroundColor(
                    ContextCompat.getColor(OrderDetialActivity.this, android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView mCancleTv = mBottomSheetDialogView.findViewById(R.id.id_cancle);
        mConfirmTv = mBottomSheetDialogView.findViewById(R.id.id_confirm);
        ListView mListView = mBottomSheetDialogView.findViewById(R.id.id_list);
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancel only closes the sheet; no request is sent.
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sheet is dismissed first, then the first checked address id is sent to
                // carArrived. If nothing is checked, no request is made.
                List<CarArrivedAddressBean> data = mCarArrivedAddressAdapter.getData();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        CarArrivedAddressBean carArrivedAddressBean = data.get(i);
                        if (carArrivedAddressBean.isChecked()) {
                            //找到勾选的到达地点
                            mPresenter.carArrived(mOrderSn, carArrivedAddressBean.getId());
                            break;
                        }
                    }
                }
            }
        });
        // Confirm starts greyed and disabled until a row is tapped.
        mConfirmTv.setTextColor(ContextCompat.getColor(this, R.color.text_normal_light));
        mConfirmTv.setEnabled(false);
        // Created with no data; the rows arrive through setData in getCarArrivedAddressListSuc.
        mCarArrivedAddressAdapter = new CarArrivedAddressAdapter(this, null);
        mListView.setAdapter(mCarArrivedAddressAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap enables confirm, clears every row's check, then checks only the tapped
                // one, which keeps the selection to a single address.
                mConfirmTv.setTextColor(ContextCompat.getColor(OrderDetialActivity.this, R.color.color_main));
                mConfirmTv.setEnabled(true);
                List<CarArrivedAddressBean> data = mCarArrivedAddressAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    CarArrivedAddressBean carArrivedAddressBean = data.get(i);
                    carArrivedAddressBean.setChecked(false);
                }
                data.get(position).setChecked(true);
                mCarArrivedAddressAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showCarArrivedAddressDialog() {
        // Only requests the list; the sheet is shown once the list arrives.
        mPresenter.getCarArrivedAddressList(mOrderSn);
    }

    @Override
    public void getCarArrivedAddressListSuc(List<CarArrivedAddressBean> carArrivedAddressList) {
        //显示车辆到达弹窗
        mCarArrivedAddressAdapter.setData(carArrivedAddressList);
        mCarArrivedAddressAdapter.notifyDataSetChanged();
        mConfirmTv.setTextColor(ContextCompat.getColor(this, R.color.text_normal_light));
        mConfirmTv.setEnabled(false);
        // If the sheet is already open, a second load just refreshes its rows instead of showing
        // it again.
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }


    /**
     * Both buttons save a row with status 1 for the current serial, so the next start-transport
     * tap skips the permission check. The right button additionally opens the permission settings
     * page.
     */
    private void initLocationAlertrDialog() {
        mLocationAlertDialog = new LocationAlertDialog.Builder()
                .setOnLeftClickListener(new LocationAlertDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(LocationAlertDialog dialog) {
                        new OrderLocationDialogStatusBean().setOrderSn(mOrderSn).setStatus(1).save();
                    }
                })
                .setOnRightClickListener(new LocationAlertDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(LocationAlertDialog dialog) {
                        new OrderLocationDialogStatusBean().setOrderSn(mOrderSn).setStatus(1).save();
                        PermissionPageUtils.getInstance(OrderDetialActivity.this).gotoPermissionSetting();
                    }
                })
                .build(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses the alert if it is open and drops the reference; the catch stops a failed
            // dismiss from breaking teardown.
            mLocationAlertDialog.dismiss();
            mLocationAlertDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
