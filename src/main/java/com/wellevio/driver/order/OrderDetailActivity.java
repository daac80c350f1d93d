/*
 * Shows one transport order to a driver: a route map on top, a bottom sheet of detail cards over
 * it, and a bottom action button whose job depends on the order status. initView wires the list,
 * the sheet and its callbacks, and load asks the presenter for the detail. The presenter answers
 * through getOrderDetail, which stores the order in the shared data field, plans the map route,
 * rebuilds the card list and sets the buttons. The confirm button calls the presenter or opens a
 * photo-upload screen by status. Each successful action posts an OrderEvent on EventBus and
 * reloads, or moves on to the finish screen.
 */
package com.wellevio.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveRouteResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.amap.DriveRouteHelper;
import com.wellevio.driver.amap.NaviActivity;
import com.wellevio.driver.amap.util.AMapUtil;
import com.wellevio.driver.event.OrderEvent;
import com.wellevio.driver.order.adapter.OrderDetailAdapter;
import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.driver.order.model.OrderDetailPhotoBean;
import com.wellevio.driver.order.model.OrderDetailProcessBean;
import com.wellevio.driver.order.model.OrderDetailStatusBean;
import com.wellevio.driver.order.model.OrderDetailVM;
import com.wellevio.driver.order.mvp.OrderContract;
import com.wellevio.driver.order.mvp.OrderDetailModelImpl;
import com.wellevio.driver.order.mvp.OrderDetailPresenterImpl;
import com.wellevio.driver.order.view.BottomSheetBehavior1;
import com.wellevio.driver.order.view.OrderDetailStatusDialog;
import com.wellevio.driver.util.OrderDialogUtil;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdTitleImpl;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.LocationUtil;
import com.souche.android.sdk.mobstat.lib.MobStat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenterImpl, OrderDetailModelImpl> implements OrderContract.IOrderDetailView, LocationUtil.LocationCallBack, DriveRouteHelper.RouteSearchCallBack {
    public static final int ORDER_DETAIL_BACK = 100;

    /**
     * Request codes for the three photo-upload screens; onActivityResult matches them to choose
     * which status event to post before it reloads.
     */
    public static final int UPLOAD_CHECK_CAR_PHOTO_BACK = 15;
    public static final int UPLOAD_LOAD_CAR_PHOTO_BACK = 16;
    public static final int UPLOAD_DELIVER_CAR_PHOTO_BACK = 17;


    @ViewFind(R.id.tv_order_detail_confirm)
    TextView tvConfirm;

    @ViewFind(R.id.tv_order_detail_prompt)
    TextView tvPrompt;

    @ViewFind(R.id.tv_order_detail_navi)
    TextView tvNavi;

    @ViewFind(R.id.rl_order_detail_bottom)
    RelativeLayout rlBottom;

    @ViewFind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewFind(R.id.recyclerView_order_detail)
    RecyclerView recyclerView;

    @ViewFind(R.id.iv_order_detail_refresh)
    ImageView ivRefresh;

    private MapView mapView;

    /**
     * datas is the one list the adapter holds; getOrderDetail clears and refills it in place, so
     * the adapter never needs a new list.
     */
    OrderDetailAdapter adapter;
    ArrayList<MultiItemEntity> datas = new ArrayList<>();
    BottomSheetBehavior1 bottomSheetBehavior;

    /**
     * Latest order from the presenter; null until the first getOrderDetail call, and read by every
     * click handler and route callback.
     */
    OrderDetailBean data;

    DriveRouteHelper routeHelper;
    LgtMakeCallHelper callHelper;

    /**
     * Order id taken from the launching intent in initView; it is sent to the presenter and the
     * upload screens and carried by every OrderEvent.
     */
    String id;

    /**
     * Created while the activity is built, so its delayed posts run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Both launchers put the order id under the "id" extra that initView reads, and start for a
     * result so the caller learns when the screen closes.
     */
    public static void startActivity(Fragment fragment, String id, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), OrderDetailActivity.class);
        intent.putExtra("id", id);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        // The right-hand icon dials the service number and, if an order is loaded, logs an event
        // for status 7020, 7030 or 7040 only.
        return new HdNormalTitleConfig()
                .setShowBack(true)
                .setLeftClickListener(view1 -> OrderDetailActivity.this.finish())
                .setShowRightImage(true)
                .setRightImageRes(R.drawable.icon_customer_service)
                .setRightClickListener(view1 -> {
                    callHelper.call(DriverApp.getAppContext().getServicePhone());
                    if (data != null) {
                        if (data.getStatus() == 7020) {
                            MobStat.onEvent("CHEMSAPP_DDJD_KF");
                        } else if (data.getStatus() == 7030) {
                            MobStat.onEvent("CHEMSAPP_DYCXQ_KF");
                        } else if (data.getStatus() == 7040) {
                            MobStat.onEvent("CHEMSAPP_DZCXQ_KF");
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The AMap MapView has to get onCreate with the saved state before the route helper draws
        // on it.
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);

        routeHelper = new DriveRouteHelper(this, mapView);
        routeHelper.setCallBack(this);

        // Location updates reach onLocationChanged; the callback is released in onDestroy.
        LocationUtil.getInstance(this).registCallBack(this);


    }


    @Override
    public void initView() {

        id = getIntent().getStringExtra("id");

        callHelper = new LgtMakeCallHelper(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OrderDetailAdapter(datas);
        recyclerView.setAdapter(adapter);

        // Child clicks return early when ViewUtils.checkClick() is false. The phone icon picks the
        // number by status: recipient for 7050, sender for 7040, the order phone otherwise.
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does not
        // place the call.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (!ViewUtils.checkClick()) {
                return;
            }
            switch (view1.getId()) {
                case R.id.iv_order_detail_person_call_phone:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (data.getStatus() == 7050) {
                        intent.setData(Uri.parse("tel:" + data.getRecipient_phone()));
                    } else if (data.getStatus() == 7040) {
                        intent.setData(Uri.parse("tel:" + data.getSender_phone()));
                    } else {
                        intent.setData(Uri.parse("tel:" + data.getOrder_phone()));
                    }
                    startActivity(intent);
                    break;
                case R.id.rl_order_detail_person_prompt:
                    showOrderStatusDialog();
                    break;
            }
        });

        bottomSheetBehavior = BottomSheetBehavior1.from(recyclerView);
        bottomSheetBehavior.setHideable(true);

        // The peek height can only be set once the layout has a height, so this waits for the
        // first layout pass. A 1600 px layout gives a peek of 800 px, half the screen.
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int h = coordinatorLayout.getHeight();
                h = h / 2;
                bottomSheetBehavior.setPeekHeight(h);
                coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);//去除监听器，不然会一直走这个回调
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior1.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // The sheet states arrive as raw ints: state 5 calls changeZoom(true, false) and
                // state 4 calls changeZoom(false, false); other states leave the map zoom
                // unchanged.
                if (newState == 5) {

                    routeHelper.changeZoom(true, false);

                } else if (newState == 4) {

                    routeHelper.changeZoom(false, false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }


            // Moves the refresh button along with the sheet: with an 800 px peek and slideOffset
            // 0.5 it shifts up 400 px.
            @Override
            public void onSlide2(@NonNull View bottomSheet, float slideOffset) {

                float h = (slideOffset * bottomSheetBehavior.getPeekHeight());
                ivRefresh.setTranslationY(-h);
            }
        });
    }

    private void refreshData() {
        // Sets the sheet to state 4 before the new request, so the map zoom callback runs as well
        // as the reload.
        bottomSheetBehavior.setState(4);
        load();
    }

    private void showOrderStatusDialog() {
        OrderDetailStatusDialog orderDetailStatusDialog = new OrderDetailStatusDialog(this);
        // The dialog gets the processDetail list that getOrderDetail has already tagged with index
        // and type.
        orderDetailStatusDialog.bind(data.getProcessDetail());
        orderDetailStatusDialog.show(getWindow().getDecorView());
    }

    @ViewEvents({R.id.tv_order_detail_confirm, R.id.iv_order_detail_refresh, R.id.tv_order_detail_navi})
    @Override
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.iv_order_detail_refresh:
                refreshData();
                break;
            // The confirm button acts by status. 7020 accepts the order; 7030, 7040 and a 7050
            // order that has arrived open an upload screen; a 7050 order not yet at the
            // destination confirms arrival; 7070 confirms delivery and payment. Other statuses do
            // nothing here.
            case R.id.tv_order_detail_confirm:
                //根据当前订单的状态，去进行不同的操作
                if (data.getStatus() == 7020) {//如果待接单


                    // Taking an order needs an auth value of exactly 1 and then location
                    // permission; any other auth value only shows a dialog.
                    if (DriverApp.getAppContext().getAuth() == 1) {
                        LocationHelperUtil.checkLocationPermission(this, new LocationHelperUtil.LocationPermissionCallback() {
                            @Override
                            public void havePermission() {
                                mPresenter.getOrder(id);
                                MobStat.onEvent("CHEMSAPP_DDJD_QRJD");
                            }

                            @Override
                            public void notHavePermission() {
                                OrderDialogUtil.showLocationDialog(OrderDetailActivity.this, getResources().getString(R.string.location_prompt_2));
                            }
                        });
                    } else {
                        OrderDialogUtil.showQiangDanUnAuthDialog(this);
                    }

                } else if (data.getStatus() == 7030) {//如果待验车

                    //要去提交验车照片了
                    UploadCheckCarPhotoActivity.startActivity(this, id, UPLOAD_CHECK_CAR_PHOTO_BACK);

                    // The upload screen opens whatever upload_check_car is, but the event is
                    // logged only for 0 or 2, the two values for which getOrderDetail enables this
                    // button.
                    if (data.getUpload_check_car() == 0) {
                        MobStat.onEvent("CHEMSAPP_DYCXQ_SCYCZP");
                    } else if (data.getUpload_check_car() == 2) {
                        MobStat.onEvent("CHEMSAPP_DYCXQ_CXSC");
                    }

                } else if (data.getStatus() == 7040) {//如果待装车

                    //提交装车照片了
                    LoadCarPhotoActivity.startActivity(this, id, UPLOAD_LOAD_CAR_PHOTO_BACK);

                } else if (data.getStatus() == 7050) {//如果运输途中

                    if (data.getIs_arrive() == 0) {//未到达

                        // The arrival dialog shows only once location permission is granted.
                        LocationHelperUtil.checkLocationPermission(this, new LocationHelperUtil.LocationPermissionCallback() {
                            @Override
                            public void havePermission() {


                                OrderDialogUtil.showArriveDialog(OrderDetailActivity.this, (dialog, which) -> {
                                    // Only the right button sends the arrival to the presenter. Any
                                    // other dialog result does nothing.
                                    if (which == PromptDialog.RIGHT) {

                                        mPresenter.driverArrive(id);

                                        MobStat.onEvent("CHEMSAPP_YSZXQ_TC_DDZCD_QRDD");
                                    }
                                });
                            }

                            @Override
                            public void notHavePermission() {
                                OrderDialogUtil.showLocationDialog(OrderDetailActivity.this, getResources().getString(R.string.location_prompt_2));
                            }
                        });
                        // Logged as soon as the button is tapped, whether or not permission is
                        // granted or the dialog is confirmed.
                        MobStat.onEvent("CHEMSAPP_YSZXQ_DDMDD");

                    } else {//已到达


                        //提交照片去
                        DeliverCarPhotoActivity.startActivity(this, id, UPLOAD_DELIVER_CAR_PHOTO_BACK);

                        MobStat.onEvent("CHEMSAPP_YSZXQ_SCJCZP");
                    }
                } else if (data.getStatus() == 7070) {//如果待收款

                    // No local change; the screen moves on only when the presenter calls
                    // confirmOrder back.
                    mPresenter.confirmOrder(id);

                }

                break;
            case R.id.tv_order_detail_navi:
                //如果是待验车 待装车
                LocationHelperUtil.checkLocationPermission(this, new LocationHelperUtil.LocationPermissionCallback() {
                    @Override
                    public void havePermission() {
                        // Before loading (7030, 7040) navigation runs from the driver's marker to
                        // the route start. In every other status it runs from the route start to
                        // the route end. The dialog shows the matching address, and NaviActivity
                        // starts only when its right button is pressed.
                        if (data.getStatus() == 7030 || data.getStatus() == 7040) {
                            OrderDialogUtil.showNaviDialog(OrderDetailActivity.this, "目的地：" + data.getStart_province() + data.getStart_city() + data.getStart_address(), (dialog, which) -> {
                                if (which == PromptDialog.RIGHT) {
                                    NaviActivity.startActivity(OrderDetailActivity.this, routeHelper.getMyLocation().latitude, routeHelper.getMyLocation().longitude, routeHelper.getStartPoint().getLatitude(), routeHelper.getStartPoint().getLongitude());
                                }
                            });
                            if(data.getStatus() == 7030){
                                MobStat.onEvent("CHEMSAPP_DYCXQ_DH");
                            }else if(data.getStatus() == 7040){
                                MobStat.onEvent("CHEMSAPP_DZCXQ_DH");
                            }

                        } else {

                            OrderDialogUtil.showNaviDialog(OrderDetailActivity.this, "目的地：" + data.getEnd_province() + data.getEnd_city() + data.getEnd_address(), (dialog, which) -> {
                                if (which == PromptDialog.RIGHT) {
                                    NaviActivity.startActivity(OrderDetailActivity.this, routeHelper.getStartPoint().getLatitude(), routeHelper.getStartPoint().getLongitude(), routeHelper.getEndPoint().getLatitude(), routeHelper.getEndPoint().getLongitude());
                                }
                            });
                            MobStat.onEvent("CHEMSAPP_YSZXQ_DH");
                        }
                    }

                    @Override
                    public void notHavePermission() {
                        // This denial dialog uses location_prompt_1, while the confirm paths use
                        // location_prompt_2.
                        OrderDialogUtil.showLocationDialog(OrderDetailActivity.this, getResources().getString(R.string.location_prompt_1));
                    }
                });
                break;
        }
    }

    @Override
    public void load() {
        // Every refresh goes through this call; its answer comes back asynchronously in
        // getOrderDetail.
        mPresenter.getOrderDetail(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocationUtil.getInstance(this).releaseCallBack(this);
        routeHelper.release();
        mapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled uploads change nothing. A successful upload posts the status the order reaches
        // next (check photos 7030, load photos 7050, delivery photos 7060) and then reloads.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPLOAD_CHECK_CAR_PHOTO_BACK) {
                EventBus.getDefault().post(new OrderEvent(7030, id));
                load();
            } else if (requestCode == UPLOAD_LOAD_CAR_PHOTO_BACK) {
                EventBus.getDefault().post(new OrderEvent(7050, id));
                load();
            } else if (requestCode == UPLOAD_DELIVER_CAR_PHOTO_BACK) {
                EventBus.getDefault().post(new OrderEvent(7060, id));
                load();
            }
        }
    }

    //定位
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Live fixes move the driver marker; getOrderDetail may also place it from the server's
        // location string.
        if (aMapLocation != null) {
            double longitude = aMapLocation.getLongitude();
            double latitude = aMapLocation.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            routeHelper.addMyLocationMarker(latLng);
        }
    }

    @Override
    public void getOrderDetail(OrderDetailBean data) {

        this.data = data;

        ((HdTitleImpl) hdTitle).getConfig().setTitle(data.getStatusText());
        hdTitle.notifyConfigChange();

        try {
            // Statuses 7020 and 7030 use range type 1, 7050 uses 2, and all others use 0. The
            // helper is set before any route search below.
            if (data.getStatus() == 7020 || data.getStatus() == 7030) {//待接单 待验车  我到起点
                routeHelper.setRangeType(1);

            } else if (data.getStatus() == 7050) {//运输途中  我到终点（单独调整）
                routeHelper.setRangeType(2);

            } else { //剩下的 我到终点
                routeHelper.setRangeType(0);
            }


            //根据后台给的经纬度，在地图上添加自己的位置
            if (!TextUtils.isEmpty(data.getLocation())) {
                // Location strings are "longitude,latitude": "120.1,30.2" becomes LatLng(30.2,
                // 120.1), and the same order holds for the start and end positions.
                String[] split = data.getLocation().split(",");
                routeHelper.addMyLocationMarker(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
            }

            // The route is planned only when a start or end point is still missing, in practice on
            // the first load. Later reloads keep the points and do not search again.
            if (routeHelper.getStartPoint() == null || routeHelper.getEndPoint() == null) {
                showNoCancelLoading();
                // The loading indicator is shown here and showEnd runs one second later through
                // the main-thread handler, whether or not the route search has finished.
                handler.postDelayed(() -> OrderDetailActivity.this.showEnd(), 1000);

                String[] split = data.getStart_position().split(",");
                String[] split2 = data.getEnd_position().split(",");
                routeHelper.setStartPoint(new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                routeHelper.setEndPoint(new LatLonPoint(Double.parseDouble(split2[1]), Double.parseDouble(split2[0])));
                // The result arrives in onDriveRouteSearched.
                routeHelper.searchRouteResult();
            }

        } catch (Exception e) {
            //坐标格式有误时忽略
        }


        if (adapter != null) {
            adapter.setDetailData(data);
        }


        // The card list is rebuilt from scratch on every load.
        datas.clear();
        if (data.getProcess() != null && !data.getProcess().isEmpty()) {//设置上面横向列表数据
            int index = 0;
            boolean b = false;
            // Tags each step with its index and a type: 2 when selected, 1 for the step straight
            // after a selected one, 0 otherwise. Select flags [0,1,0,0] give types [0,2,1,0].
            for (OrderDetailProcessBean orderDetailProcessBean : data.getProcess()) {
                orderDetailProcessBean.index = index;
                if (orderDetailProcessBean.getSelect() == 1) {
                    orderDetailProcessBean.type = 2;
                    b = true;
                } else {
                    if (b) {
                        orderDetailProcessBean.type = 1;
                    } else {
                        orderDetailProcessBean.type = 0;
                    }
                    b = false;
                }
                index++;
            }
        }
        if (data.getProcessDetail() != null && !data.getProcessDetail().isEmpty()) {
            int index = 0;
            boolean b = false;
            // Uses the same tagging, with a non-empty date in place of the select flag: dates
            // [set, set, empty, empty] give types [2,2,1,0].
            for (OrderDetailStatusBean orderDetailStatusBean : data.getProcessDetail()) {
                orderDetailStatusBean.index = index;
                if (!TextUtils.isEmpty(orderDetailStatusBean.getDate())) {
                    orderDetailStatusBean.type = 2;
                    b = true;
                } else {
                    if (b) {
                        orderDetailStatusBean.type = 1;
                    } else {
                        orderDetailStatusBean.type = 0;
                    }
                    b = false;
                }
                index++;
            }
        }

        // Photo links grow with progress: one for 7040, two for 7050, three for 7060 and 7070. The
        // list is stored only when non-empty, and getCommonView adds the photo card only when
        // photoBeans is not null.
        List<OrderDetailPhotoBean> list = new ArrayList<>();
        if (data.getStatus() == 7040) {
            list.add(new OrderDetailPhotoBean(0, "查看验车照片"));
        } else if (data.getStatus() == 7050) {
            list.add(new OrderDetailPhotoBean(0, "查看验车照片"));
            list.add(new OrderDetailPhotoBean(1, "查看装车照片"));
        } else if (data.getStatus() == 7060 || data.getStatus() == 7070) {
            list.add(new OrderDetailPhotoBean(0, "查看验车照片"));
            list.add(new OrderDetailPhotoBean(1, "查看装车照片"));
            list.add(new OrderDetailPhotoBean(2, "查看交车照片"));

        }
        if (!list.isEmpty()) {
            this.data.setPhotoBeans(list);
        }


        // 7020 gets the accept layout. 7080 and 7090 hand over to the finish screen and return
        // before the adapter and buttons are touched, since this activity closes. Every other
        // status gets the common layout.
        if (data.getStatus() == 7020) {
            getDaiJiedanView();
        } else if (data.getStatus() == 7080 || data.getStatus() == 7090) {
            gotoOrderFinish();
            return;
        } else {
            getCommonView();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


        // The bottom bar is shown first and then hidden again in the final else branch for
        // statuses without an action.
        rlBottom.setVisibility(View.VISIBLE);

        if (data.getStatus() == 7020) {//待接单
            tvNavi.setVisibility(View.GONE);
            tvConfirm.setEnabled(true);
            tvConfirm.setText("确认接单");

        } else if (data.getStatus() == 7030) {//待验车
            tvNavi.setVisibility(View.VISIBLE);
            // Upload is allowed when upload_check_car is 0 or 2; any other value disables the
            // button and shows a waiting text.
            if (data.getUpload_check_car() == 0) {//发单人未验车
                tvConfirm.setEnabled(true);
                tvConfirm.setText("上传验车照片");

            } else if (data.getUpload_check_car() == 2) {//重新验车
                tvConfirm.setEnabled(true);
                tvConfirm.setText("上传验车照片");

            } else {
                tvConfirm.setEnabled(false);
                tvConfirm.setText("等待发单人验车");
            }
        } else if (data.getStatus() == 7040) {//待装车
            tvNavi.setVisibility(View.VISIBLE);
            tvConfirm.setEnabled(true);
            tvConfirm.setText("上传装车照片");

        } else if (data.getStatus() == 7050) {//运输途中
            if (data.getIs_arrive() == 0) {//未到达
                tvNavi.setVisibility(View.VISIBLE);
                tvConfirm.setEnabled(true);
                tvConfirm.setText("到达目的地");
            } else {//已到达
                tvNavi.setVisibility(View.GONE);
                tvConfirm.setEnabled(true);
                tvConfirm.setText("上传交车照片");
            }
        } else if (data.getStatus() == 7060) {//待渡口
            tvNavi.setVisibility(View.GONE);
            tvConfirm.setEnabled(false);
            tvConfirm.setText("确认交付并收款");

        } else if (data.getStatus() == 7070) {//待收款
            tvNavi.setVisibility(View.GONE);
            tvConfirm.setEnabled(true);
            tvConfirm.setText("确认交付并收款");

        } else {
            rlBottom.setVisibility(View.GONE);
        }

        // tips2 feeds the prompt above the buttons; the tips value is used separately in
        // getCommonView.
        if (!TextUtils.isEmpty(data.getTips2())) {
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(data.getTips2());
        } else {
            tvPrompt.setVisibility(View.GONE);
        }
    }

    private void gotoOrderFinish() {
        // The finish screen gets the same id extra, and finish() removes this screen from the back
        // stack.
        Intent intent = new Intent(this, OrderFinishActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
    }

    /**
     * The id argument goes to the dialog, while the event carries this screen's id. After it the
     * order is reloaded so the new status is shown.
     */
    @Override
    public void getOrder(String id) {
        //接单
        EventBus.getDefault().post(new OrderEvent(7020, this.id));

        OrderDialogUtil.showJiedanDialog(this, id);

        load();
    }

    @Override
    public void driverArrive() {
        //提交到达目的地通知给后台成功
        EventBus.getDefault().post(new OrderEvent(7050, this.id));

        load();

        DeliverCarPhotoActivity.startActivity(this, id, UPLOAD_DELIVER_CAR_PHOTO_BACK);
    }

    @Override
    public void confirmOrder() {
        //交付并收款成功
        EventBus.getDefault().post(new OrderEvent(7080, this.id));
        gotoOrderFinish();
    }

    /**
     * Accept layout: the refresh button is hidden and four cards are added in this order, with no
     * tips or photo cards.
     */
    private void getDaiJiedanView() {
        ivRefresh.setVisibility(View.GONE);
        datas.add(new OrderDetailVM(3));
        datas.add(new OrderDetailVM(5));
        datas.add(new OrderDetailVM(7));
        datas.add(new OrderDetailVM(1));

    }


    /**
     * The common layout shows the refresh button and, after the next layout pass, places its top
     * margin 66 dp above the top of the list, so it sits just over the sheet.
     */
    private void getCommonView() {

        ivRefresh.setVisibility(View.VISIBLE);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ivRefresh.getLayoutParams();
                lp.topMargin = recyclerView.getTop() - LgtCommonUtils.dp2px(OrderDetailActivity.this, 66);
                ivRefresh.setLayoutParams(lp);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);//去除监听器，不然会一直走这个回调
            }
        });

        // Cards 2 and 6 are optional, added only when tips text or photo links exist; the rest
        // keep a fixed order.
        if (!TextUtils.isEmpty(data.getTips())) {
            datas.add(new OrderDetailVM(2));
        }
        datas.add(new OrderDetailVM(1));
        datas.add(new OrderDetailVM(4));
        datas.add(new OrderDetailVM(5));
        if (data.getPhotoBeans() != null) {
            datas.add(new OrderDetailVM(6));
        }
        datas.add(new OrderDetailVM(7));
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result) {

        // Only the first path is used, and an empty result changes nothing. Its float distance is
        // cut to an int for formatting: 12345.6 becomes 12345.
        if (result.getPaths().size() > 0) {
            float distance = result.getPaths().get(0).getDistance();
            String distance2 = AMapUtil.getFriendlyLength((int) distance);
            //路线规划好了在这计算距离

            if (data.getStatus() == 7050) {
                if (data.getIs_arrive() == 0) {

                    routeHelper.setInfoWindowContent("运输途中\n距离目的地：" + distance2);
                } else {
                    routeHelper.setInfoWindowContent("到达目的地\n距离目的地：" + distance2);
                }
            } else if (data.getStatus() == 7020 ||
                    data.getStatus() == 7030) {
                data.setRange(distance2);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.order_activity_detail_driver;
    }


}
