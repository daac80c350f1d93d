/*
 * Collects the driver's confirmation before an order starts transport. initView loads the
 * accompanying items for the "orderSn" order into a flowing list that the user can toggle, and
 * adds a photo upload fragment at the bottom. The bottom button requires at least one selected
 * item, then passes the order number, the items and the chosen photos to the presenter. On
 * success, startTansPortSuc posts a RefreshEvent, requests one location fix, returns RESULT_OK
 * with the order number and closes.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.adapter.GridCarProfilesAdapter;
import com.wellevio.logistics.business.order.event.RefreshEvent;
import com.wellevio.logistics.business.selectphoto.UploadGridImageFragment;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtToast;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.orderdetail.OrderDetailContract;
import com.wellevio.logistics.mvp.orderdetail.impl.IOrderDetailModelImpl;
import com.wellevio.logistics.mvp.orderdetail.impl.IOrderStartTransportPresenterImpl;
import com.wellevio.logistics.permission.LocationHelperUtil;
import com.wellevio.logistics.views.FlowLayoutManager;
import com.wellevio.logistics.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StartTransportActivity extends BaseActivity<IOrderStartTransportPresenterImpl, IOrderDetailModelImpl>
        implements OrderDetailContract.IOrderStartTransportView {


    @ViewFind(R.id.id_car_articles)
    private RecyclerView mCarArticlesTv;//随车附件列表

    private GridCarProfilesAdapter carProfilesAdapter;


    /**
     * Given to the adapter when it is built and refilled in place by
     * getStartTransportPrepareInfoSuc; clickView reads the selection flags from this list.
     */
    private List<Profiles> mProfiles = new ArrayList<>();//附件列表

    /**
     * Order number from the "orderSn" extra; when it is empty, no prepare info is loaded.
     */
    private String mOrderSn;

    public static void startForResult(Activity mContext, String oid, int requestCode) {
        Intent intent = new Intent(mContext, StartTransportActivity.class);
        intent.putExtra("orderSn", oid);
        mContext.startActivityForResult(intent, requestCode);
    }
    /**
     * Starting from the fragment sends the result to that fragment's own onActivityResult instead
     * of the hosting activity's.
     */
    public static void startForResult(Fragment mContext, String oid, int requestCode) {
        Intent intent = new Intent(mContext.getActivity(), StartTransportActivity.class);
        intent.putExtra("orderSn", oid);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setShowBack(true)
                .setTitle("开始运输")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_start_transport;
    }

    @Override
    public void load() {

    }

    @Override
    public void initView() {
        mOrderSn = getIntent().getStringExtra("orderSn");
        carProfilesAdapter = new GridCarProfilesAdapter(mProfiles);
        mCarArticlesTv.addItemDecoration(new SpaceItemDecoration(LgtCommonUtils.dp2px(this, 6)));
        mCarArticlesTv.setLayoutManager(new FlowLayoutManager());
        mCarArticlesTv.setAdapter(carProfilesAdapter);
        // A tap flips the selected flag: 1 becomes 0, and any other value becomes 1; the list is
        // then redrawn.
        carProfilesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((Profiles) carProfilesAdapter.getData().get(position)).setSelected(((Profiles) carProfilesAdapter.getData().get(position)).getSelected() == 1 ? 0 : 1);
                carProfilesAdapter.notifyDataSetChanged();
            }
        });
        // Loads the accompanying items before the photo fragment is added below.
        loadPrepareInfo();

        //底部上传照片
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.act_start_transport_upload_fl,
                        UploadGridImageFragment.newInstance(5, true, "添加照片", "", 3),
                        UploadGridImageFragment.class.getSimpleName()
                ).commit();
    }

    /**
     * 准备开始运输获取信息
     */
    private void loadPrepareInfo() {
        // An empty order number leaves the list empty, and the bottom button then returns at the
        // size check.
        if (TextUtils.isEmpty(mOrderSn)) {
            return;
        }
        mPresenter.getStartTransportPrepareInfo(mOrderSn);
    }

    @ViewEvents(R.id.id_bottom_btn)
    @Override
    public void clickView(View v) {
        if (v.getId() == R.id.id_bottom_btn) {
            // With no items loaded the button returns silently, without a toast.
            if (mProfiles == null || mProfiles.size() == 0)
                return;
            // Looks for at least one selected item; for flags [0, 1, 0] the loop stops at index 1.
            boolean isNullSelectd = true;
            for (int i = 0; mProfiles.size() > i; i++) {
                if (mProfiles.get(i).getSelected() == 1) {
                    isNullSelectd = false;
                    break;
                }
            }
            // Nothing selected shows a toast and blocks the request.
            if (isNullSelectd) {
                LgtToast.showNormalToast(this, "请确认并选择随车附件", Toast.LENGTH_SHORT);
                return;
            }
            // The whole list is sent, selected and unselected items alike; the photo list may be
            // null if the fragment is not found.
            mPresenter.startTransPort(mOrderSn, mProfiles, getOtherPhotos());
        }
    }

    /**
     * 获取附件照片
     */
    private List<UploadImageResult> getOtherPhotos() {
        // Found by the same simple-name tag that initView used when adding the fragment.
        UploadGridImageFragment fragment = (UploadGridImageFragment) getSupportFragmentManager()
                .findFragmentByTag(UploadGridImageFragment.class.getSimpleName());
        // Returns null when the fragment is not attached, which the submit call passes on
        // unchanged.
        if(fragment != null){
            return fragment.getSelectImageData();
        }
        return null;
    }


    @Override
    public void startTansPortSuc() {
        // Posted before finishing so that subscribers such as order lists can reload.
        EventBus.getDefault().post(new RefreshEvent());
        //请求权限，请求一次定位
        LocationHelperUtil.locationOnceWithPermission(this);

        // The order number is returned so the caller can tell which order started transport.
        setResult(Activity.RESULT_OK, new Intent().putExtra("orderSn", mOrderSn));
        finish();
    }

    @Override
    public void getStartTransportPrepareInfoSuc(List<Profiles> result) {
        // The list is cleared and refilled rather than replaced, keeping the reference given to
        // the adapter.
        mProfiles.clear();
        mProfiles.addAll(result);
        carProfilesAdapter.notifyDataSetChanged();
    }
}
