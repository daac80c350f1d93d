/*
 * Shows the driver's home list of open waybills, filtered by origin, destination and sort order,
 * and runs an in-app update check and download. initView wires the views, asks the presenter for
 * auth state and updates, and starts the first list load either at once or from the location
 * callback. Each filter change resets page to 1 and calls loadData; the presenter answers through
 * getTransList, which merges rows into datas and stores the next page. Updates flow from
 * checkUpdate through the confirm dialog, checkPermission or downloadApk, the XUpdate download and
 * a signature check to the installer.
 */
package com.wellevio.driver.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.common.ChooseCityActivity;
import com.wellevio.driver.common.model.CityAddressBean;
import com.wellevio.driver.common.model.ProvinceAddressBean;
import com.wellevio.driver.event.AuthEvent;
import com.wellevio.driver.event.OrderEvent;
import com.wellevio.driver.main.adapter.HomeOrderAdapter;
import com.wellevio.driver.main.model.CheckIsAuthBean;
import com.wellevio.driver.main.model.HomeOrderBean;
import com.wellevio.driver.main.model.HomeOrderListBean;
import com.wellevio.driver.main.mvp.HomeModelImpl;
import com.wellevio.driver.main.mvp.HomePresenterImpl;
import com.wellevio.driver.main.mvp.MainContract;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.util.OrderDialogUtil;
import com.wellevio.driver.util.RecyclerViewHelper;
import com.wellevio.driver.view.ConditionView;
import com.wellevio.driver.view.dialog.ListDropDownDialog;
import com.wellevio.driver.view.dialog.PromptDialog;
import com.wellevio.driver.view.dialog.model.PromptVM;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.GpsUtil;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.commlib.utils.permission.LgtPermissionUtil;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;
import com.wellevio.logistics.permission.AbstractDefaultPermissionRequestCallBack;
import com.wellevio.logistics.permission.LgtMakeCallHelper;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.utils.LocationUtil;
import com.wellevio.logistics.views.VersionUpdateDialog;
import com.wellevio.logistics.views.VersionUpdateProgressDialog;
import com.souche.android.sdk.mobstat.lib.MobStat;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.yanzhenjie.permission.AndPermission;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomePresenterImpl, HomeModelImpl> implements MainContract.IHomeView, LocationUtil.LocationCallBack {

    @ViewFind(R.id.conditionView_home)
    ConditionView conditionView;
    @ViewFind(R.id.recyclerView_home)
    RecyclerView recyclerView;
    @ViewFind(R.id.refreshLayout_home)
    RefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so rows changed here appear after
     * notifyDataSetChanged.
     */
    ArrayList<HomeOrderBean> datas=new ArrayList<>();
    HomeOrderAdapter adapter;
    LgtMakeCallHelper callHelper;
    /**
     * Next page number to request: loaders set it to 1 for a fresh list, getTransList replaces it
     * with the server's next page, and 0 means no more pages, which turns load-more off.
     */
    int page=1;

    /**
     * Request codes for ChooseCityActivity; they also tell onActivityResult and chooseCityBack
     * which condition text and which ids to update.
     */
    public static final int CHOOSE_FROM_CITY=10;
    public static final int CHOOSE_TO_CITY=11;

    /**
     * Sort value sent with every list request; replaced by the value of the item picked in the
     * sort dialog.
     */
    int sort=0;
    /**
     * Region filter ids passed unchanged to every list request; they start empty and are replaced
     * with the ids returned by the city chooser.
     */
    String startProvinceId="",startCityId="",endProvinceId="",endCityId="";
    /**
     * Set from the first list response that arrives while it is still empty, then reused by the
     * customer-service button.
     */
    String serviceTel;
    @ViewFind(R.id.ll_home_auth_driver)
    LinearLayout llAuth;
    @ViewFind(R.id.tv_home_auth_driver)
    TextView tvAuth;
    /**
     * True only when location permissions are granted and GPS is on; decides whether the first
     * load waits for the location callback.
     */
    boolean hasLocationPermissions=false;
    /**
     * Sort options from the first response that carries them; until then the sort dialog does not
     * open.
     */
    List<HomeOrderListBean.SortInfoBean> sortInfoBeans;
    /**
     * Auth value from the latest list response; only 1 lets a driver take an order, and authChange
     * compares new values against it.
     */
    int auth;

    /**
     * 版本更新
     */
    public static final int INSTALL_REQUEST_CODE = 12;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private String mApkUrl = "";//更新包地址
    File apkFile;

    private VersionUpdateDialog mVersionUpdateDialog;
    private VersionUpdateProgressDialog mVersionUpdateProgressDialog;
    private int mCode;
    /**
     * Set when the progress dialog's negative button is pressed before a file exists, so a
     * download that finishes later is not installed; cleared at the start of each download.
     */
    private boolean mCancelInstallApk;//是否取消安装apk

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_home_driver;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both registrations here are released in onDestroy; the location callback is registered
        // before startLocation below so the first result reaches onLocationChanged.
        LocationUtil.getInstance(getContext()).registCallBack(this);
        EventBus.getDefault().register(this);
        hasLocationPermissions= AndPermission.hasPermissions(this, LocationHelperUtil.LOCATION_PERMISSIONS) && GpsUtil.isOPen(getContext());
        callHelper=new LgtMakeCallHelper(getActivity());
        initConditionView();
        //版本更新
        initVersionUpdateDialog();
        initVersionUpdateProgressDialog();

        // Pull-to-refresh restarts at page 1; the spinner is closed after one second whatever the
        // request does.
        refreshLayout.setOnRefreshListenerHD(() -> {
        page=1;
        loadData();
        refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(),1000L);
    });
        // Load-more reuses page as left by the previous response, so it asks for the server's next
        // page.
        refreshLayout.setOnLoadMoreListenerHD(() -> {
        loadData();
    });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new HomeOrderAdapter(datas);
        // Both the take-order button and the row container start an order check, but only when
        // auth is 1; otherwise the unauthenticated dialog appears instead.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
        HomeOrderBean bean=datas.get(position);
        if(view1.getId()==R.id.tv_home_order_ok || view1.getId()==R.id.rl_home_order_total){
            if(auth==1){
                mPresenter.checkOrder(bean);
                MobStat.onEvent("CHEMSAPP_YDLB_QD");
            }else {
                OrderDialogUtil.showQiangDanUnAuthDialog(getActivity());
            }

        }

    });
        recyclerView.setAdapter(adapter);

        // With location available the first load is left to onLocationChanged; otherwise the first
        // page is requested now.
        if(hasLocationPermissions){
            LocationUtil.getInstance(getContext()).startLocation();
        }else {
            page=1;
            loadData();
        }

        mPresenter.checkIsAuth();
        mPresenter.checkUpdate("android","2.0.2");
    }

    private void loadData(){
        mPresenter.getTransList(page,sort,startProvinceId,startCityId,endProvinceId,endCityId);
    }
    /**
     * Positions 1, 2 and 3 of the condition bar open the origin chooser, the destination chooser
     * and the sort dialog; other positions do nothing.
     */
    private void initConditionView() {
        conditionView.setInitText( "始发地：全国","目的地：全国", "默认排序");
        conditionView.setOnConditionClickListener(position -> {
            if (position == 1) {
                gotoChooseCity(CHOOSE_FROM_CITY);
            }
            if (position == 2) {
                gotoChooseCity(CHOOSE_TO_CITY);
            }
            if (position == 3) {
                showSortDialog();
            }
        });
    }

    private void showSortDialog() {
        if(sortInfoBeans==null || sortInfoBeans.isEmpty()){
            return;
        }
        ListDropDownDialog dialog = new ListDropDownDialog(getContext());
        // When the callback reports position 1, the chosen item's value becomes sort, its label
        // replaces the sort text, the returned list is kept so the choice stays marked, and page 1
        // is reloaded; in every case the sort header is deselected.
        dialog.bind(sortInfoBeans, (o, object, position) -> {
            if (position == 1) {
                sortInfoBeans=o;
                sort=object.value;
                conditionView.getTv_third_condition().setText(object.getShowName());
                page=1;
                loadData();

                // Each sort value from 0 to 4 logs its own analytics event; other values log none.
                if(sort==0){
                    MobStat.onEvent("CHEMSAPP_PX_MRPX");
                }else if(sort==1){
                    MobStat.onEvent("CHEMSAPP_PX_LWZJ");
                }else if(sort==2){
                    MobStat.onEvent("CHEMSAPP_PX_ZXFB");
                }else if(sort==3){
                    MobStat.onEvent("CHEMSAPP_PX_JG");
                }else if(sort==4){
                    MobStat.onEvent("CHEMSAPP_PX_ZKZC");
                }
            }
            conditionView.getTv_third_condition().setSelected(false);
        });
        dialog.show(conditionView);
    }

    private void gotoChooseCity(int requestCode) {
        Intent intent = new Intent(getContext(), ChooseCityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    @ViewEvents({R.id.iv_home_customer_service,R.id.ll_home_auth_driver})
    public void clickView(View view) {
        // The call button does nothing until a service number has arrived with a list response.
        switch (view.getId()) {
            case R.id.iv_home_customer_service:
                if (!TextUtils.isEmpty(serviceTel)) {
                    callHelper.call(serviceTel);
                }
                break;
            case R.id.ll_home_auth_driver:
                startActivity(new Intent(getContext(), DriverAuthIndexActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed city choice updates the filters and reloads; a cancelled one only clears the
        // header's selected state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {

            } else if (requestCode == CHOOSE_FROM_CITY) {
                chooseCityBack(data, requestCode);
            } else if (requestCode == CHOOSE_TO_CITY) {
                chooseCityBack(data, requestCode);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == CHOOSE_FROM_CITY) {
                conditionView.getTv_first_condition().setSelected(false);
            } else if (requestCode == CHOOSE_TO_CITY) {
                conditionView.getTv_second_condition().setSelected(false);
            }
        }
    }

    /**
     * Builds the header label and ids from the optional province and city extras. A province id of
     * "0" gets an origin or destination prefix, any other province shows its name alone, and a
     * city is joined with "-": province "A" with city "B" gives "A-B". A missing extra leaves its
     * id empty, and that empty id is sent in the request.
     */
    private void chooseCityBack(Intent data, int requestCode) {
        StringBuilder sb = new StringBuilder();
        String provinceId="";
        String cityId="";
        if (data.hasExtra("province")) {
            ProvinceAddressBean.AllBean province = (ProvinceAddressBean.AllBean)data.getSerializableExtra("province");
            provinceId=province.getProvinceid();
            if ("0".equals(provinceId)) {
                if (requestCode == CHOOSE_FROM_CITY) {
                    sb.append("始发地：").append(province.getProvince());
                } else {
                    sb.append("目的地：").append(province.getProvince());
                }
            } else {
                sb.append(province.getProvince());
            }
        }

        if (data.hasExtra("city")) {
            CityAddressBean city = (CityAddressBean)data.getSerializableExtra("city");
            cityId=city.getCityid();
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(city.getName());
        }

        if (requestCode == CHOOSE_FROM_CITY) {
            conditionView.getTv_first_condition().setText(sb);
            conditionView.getTv_first_condition().setSelected(false);
            startProvinceId=provinceId;
            startCityId=cityId;
        } else if (requestCode == CHOOSE_TO_CITY) {
            conditionView.getTv_second_condition().setText(sb);
            conditionView.getTv_second_condition().setSelected(false);
            endProvinceId=provinceId;
            endCityId=cityId;
        }

        // Any filter change starts over from the first page.
        page=1;
        loadData();
    }

    @Override
    public void getTransList(HomeOrderListBean dataBean) {
        // Only the first non-empty number is kept; it is also stored on DriverApp, where
        // MyOrderFragment reads it.
        if(TextUtils.isEmpty(serviceTel)){
            serviceTel=dataBean.getService_tel();
            DriverApp.getAppContext().setServicePhone(dataBean.getService_tel());
        }

        auth=dataBean.getAuth();
        // Auth 0 shows the verification banner, with server text when given; any other value hides
        // it.
        if(dataBean.getAuth()==0){
            llAuth.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(dataBean.getAuthText())){
                tvAuth.setText(dataBean.getAuthText());
            }
        }else {
            llAuth.setVisibility(View.GONE);
        }

        DriverApp.getAppContext().setAuth(dataBean.getAuth());

        // Sort options are taken once, from the first response that has them, with the first
        // option marked selected.
        if(sortInfoBeans==null && dataBean.getSortInfo()!=null){
            sortInfoBeans=dataBean.getSortInfo();
            if(sortInfoBeans.isEmpty()==false){
                sortInfoBeans.get(0).setSelected(true);
            }
        }

        // page still holds 1 only for a fresh load, so the list is replaced; for later pages rows
        // are appended and the load-more spinner is closed.
        if(page==1){
            datas.clear();
        }else {
            refreshLayout.loadMoreCompleteHD(true);
        }

        if(dataBean.getList()!=null){
            datas.addAll(dataBean.getList());
        }

        // A response with next page 3 sets page to 3, and the next load-more requests page 3; a
        // missing pageInfo sets 0 and disables load-more.
        if(dataBean.getPageInfo()!=null){
            page=dataBean.getPageInfo().getNextPage();
        }else {
            page=0;
        }
        if(page==0){
            refreshLayout.setEnableLoadMore(false);
        }else {
            refreshLayout.setEnableLoadMore(true);
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

        // Adds the empty-list placeholder text to the adapter after each response.
        RecyclerViewHelper.addEmptyView(adapter,getContext(),0,"暂无运单");

    }

    @Override
    public void checkOrder(HomeOrderBean dataBean) {
        OrderDetailActivity.startActivity(this,dataBean.getId(),100);
    }

    @Override
    public void checkIsAuth(CheckIsAuthBean checkIsAuthBean) {
        // The prompt opens only when the server sets is_show to 1.
        if(checkIsAuthBean.getIs_show()==1){
            showUnAuthDialog(checkIsAuthBean.getText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderChanged(OrderEvent event) {
        // Type 7020 removes the order with the event's id from the list; the loop breaks right
        // after the removal, which keeps the for-each iterator from failing on the changed list.
        // Other types are ignored.
        switch (event.type) {
            case 7020:
                 for(HomeOrderBean order : datas){
                     if(order.getId().equals(event.id)){
                         datas.remove(order);
                         break;
                     }
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authChange(AuthEvent event) {
        // Page 1 is reloaded only when the new auth value differs from the one last received.
        if(event.auth==auth){

        }else {
            page=1;
            loadData();
        }
    }

    private void showUnAuthDialog(String text) {
        PromptDialog dialog = new PromptDialog(getContext());
        // Only the right button opens driver authentication.
        dialog.bind(new PromptVM().setTitle("快去认证吧").setContent(text).setRight("去认证"));
        dialog.setOnCallBackListener((o, type) -> {
                if (type == PromptDialog.RIGHT) {
                    startActivity(new Intent(getContext(), DriverAuthIndexActivity.class));
                }
        });
        dialog.show(getActivity().getWindow().getDecorView());
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus and location registrations made in initView so this fragment gets no
        // further callbacks.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocationUtil.getInstance(getContext()).releaseCallBack(this);
    }

    /**
     * Makes the location-triggered first load run at most once.
     */
    boolean isFirst=true;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A list load happens only for a null location and only the first time that occurs;
        // non-null locations cause no load.
        if(aMapLocation==null && isFirst){
            isFirst=false;
            page=1;
            loadData();
        }
    }


    //版本更新
    @Override
    public void checkUpdate(UpdateBean updateBean) {
        // Code 1 shows the update dialog with show(), code 2 with showConfirmOnly(); other codes
        // and a null bean show nothing, though url and code are stored for any non-null bean.
        if (updateBean != null) {
            mCode = updateBean.getCode();
            String intro = updateBean.getIntro();
            mApkUrl = updateBean.getUrl();

            if(1 == mCode){
                toShowVersionUpdateDialog(intro, true);
            }else if(2 == mCode){
                toShowVersionUpdateDialog(intro, false);
            }
        }
    }

    private void toShowVersionUpdateDialog(String intro, boolean isDownNow) {
        // A dialog already on screen is left as is, so a second update result does not re-show it.
        if (mVersionUpdateDialog != null && !mVersionUpdateDialog.isShowing()) {
            if (isDownNow) {
                mVersionUpdateDialog.setContent(intro).show();
            } else {
                mVersionUpdateDialog.setContent(intro).showConfirmOnly();
            }
        }
    }


    private void initVersionUpdateDialog() {
        mVersionUpdateDialog = new VersionUpdateDialog.Builder()
                .setOnConfirmClickLisener(dialog -> {
                    // With no url from the server the confirm button does nothing; from API 26 the
                    // install-permission check runs before downloading.
                    if (TextUtils.isEmpty(mApkUrl)) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= 26) {
                        HomeFragment.this.checkPermission();
                    } else {
                        downloadApk(mApkUrl);
                    }

                })
                .build(getContext());
    }

    private void initVersionUpdateProgressDialog() {
        mVersionUpdateProgressDialog  = new VersionUpdateProgressDialog.Builder()
                .setOnNegativeClickLisener(dialog -> {
                    if (apkFile == null) {
                        mCancelInstallApk = true;
                        mVersionUpdateProgressDialog.dismiss();
                    } else {
                        _XUpdate.startInstallApk(getContext(), apkFile);
                    }
                })
                .build(getContext());
    }

    //权限判断 Android 8.0在使用Intent安装apk时需要动态获取安装包权限
    public void checkPermission() {
        // From API 26 installing needs the unknown-sources permission; without it the system
        // settings page for this package opens with INSTALL_REQUEST_CODE, and with it the download
        // starts.
        if (Build.VERSION.SDK_INT >= 26) {

            boolean installAllowed = getActivity().getPackageManager().canRequestPackageInstalls();
            if (installAllowed == false) {
                //无权限 需要打开设置页面让用户授权
                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, INSTALL_REQUEST_CODE);
            } else {
                //有权限
                downloadApk(mApkUrl);
            }
        } else {
            //有权限
            downloadApk(mApkUrl);
        }
    }

    private void downloadApk(String downloadUrl) {
        // Reset so that a cancel from an earlier download does not block this one's install.
        mCancelInstallApk = false;

        // Storage permission is requested first; the update dialog is closed and the download
        // started only when it is granted.
        LgtPermissionUtil.requestPermission(getContext(), new AbstractDefaultPermissionRequestCallBack() {

            @Override
            public void onPermissionGranted(Context context, List<String> permissions) {
                if (mVersionUpdateDialog != null) {
                    mVersionUpdateDialog.dismiss();
                }
                // The public Downloads folder serves as the apk cache directory and is created if
                // missing.
                final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                File fileToBeInstalled = new File(path);
                if (!fileToBeInstalled.exists()) {
                    fileToBeInstalled.mkdirs();
                }

                XUpdate.newBuild(getContext())
                        .apkCacheDir(fileToBeInstalled.getAbsolutePath())
                        .build()
                        .download(downloadUrl, new OnFileDownloadListener() {
                            @Override
                            public void onStart() {
                                // Code 1 shows the progress dialog with show(), any other code
                                // with showCanNotCancle().
                                toShowVersionUpdateProgressDialog("开始下载......", 0,1 == mCode);
                            }

                            @Override
                            public void onProgress(float percent, long total) {
                                // percent runs from 0 to 1 and total is taken as bytes: percent
                                // 0.4 with total 10485760 gives 40% and (10485760/1048576)*(1-0.4)
                                // = 6.00 MB left, rounded half-up to two places.
                                int progress = (int) (percent * 100);
                                BigDecimal bigDecimal = new BigDecimal(total/1024.0/1024.0 * (1 - percent)).setScale(2, BigDecimal.ROUND_HALF_UP);

                                mVersionUpdateProgressDialog.setContent("已下载" + progress + "%,剩余" + bigDecimal.toString() + "MB").setProgress(progress);
                            }

                            @Override
                            public boolean onCompleted(File file) {
                                // When the user cancelled, the finished file is neither checked
                                // nor installed.
                                if(mCancelInstallApk == false){
                                    // A file whose package name or signatures differ from the
                                    // installed app is deleted and reported as a download error
                                    // instead of being installed.
                                    if (!hasSameSignature(file)) {
                                        if (mVersionUpdateProgressDialog != null && mVersionUpdateProgressDialog.isShowing()) {
                                            mVersionUpdateProgressDialog.dismiss();
                                        }
                                        if (file != null) {
                                            file.delete();
                                        }
                                        LgtToast.showNormalToast(getContext(), "下载错误", 0);
                                        return false;
                                    }
                                    // Kept so the progress dialog's button can start the install
                                    // again.
                                    apkFile = file;
                                    mVersionUpdateProgressDialog.downloadSuccess();
                                    _XUpdate.startInstallApk(getContext(), file);
                                }

                                // Returns false on every path; installation, when wanted, is
                                // started above.
                                return false;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (mVersionUpdateProgressDialog != null) {
                                    if (mVersionUpdateProgressDialog.isShowing()) {
                                        mVersionUpdateProgressDialog.dismiss();
                                    }
                                }
                                LgtLogUtils.d("LHD === " + throwable.getMessage());
                                LgtToast.showNormalToast(getContext(), "下载错误", 0);
                            }
                        });
            }
        }, STORAGE_PERMISSIONS);
    }

    /**
     * True only when the archive parses, has at least one signature, names this app's package and
     * has a signature array equal element by element to the installed app's. A null context or
     * file, a path that is not a file, or an unknown package name gives false.
     */
    private boolean hasSameSignature(File file) {
        Context context = getContext();
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void toShowVersionUpdateProgressDialog(String content, int progress, boolean isDownNow) {
        // Does nothing while the progress dialog is already showing, so a repeated onStart does
        // not reopen it.
        if (mVersionUpdateProgressDialog != null && !mVersionUpdateProgressDialog.isShowing()) {
            if (isDownNow) {
                mVersionUpdateProgressDialog.setContent(content).setProgress(progress).show();
            } else {
                mVersionUpdateProgressDialog.setContent(content).setProgress(progress).showCanNotCancle();
            }
        }
    }
}
