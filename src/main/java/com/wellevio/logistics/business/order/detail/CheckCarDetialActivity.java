/*
 * Shows the inspection details of one order, and of one car when a car id is given. initView reads
 * the "orderSn" and optional "carId" extras, sets up a four-column photo grid and a flowing list
 * of accompanying items, then requests the details from the presenter; pull-to-refresh sends the
 * same request again. The result arrives in getCheckCarDetailComplete, which fills the texts and
 * adapters, rebuilds or hides the extra damage photo section, and shows the remark only for an
 * inspected car. showEnd stops the refresh animation after each request.
 */
package com.wellevio.logistics.business.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.adapter.CheckCarDetailPhotoAdapter;
import com.wellevio.logistics.business.order.adapter.CheckCarDetailProfilesAdapter;
import com.wellevio.logistics.business.selectphoto.PictureExternalPreviewActivity;
import com.wellevio.logistics.business.selectphoto.UploadGridImageFragment;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.mvp.checkcar.CheckCarContract;
import com.wellevio.logistics.mvp.checkcar.ICheckCarDetailPresenterImpl;
import com.wellevio.logistics.mvp.checkcar.ICheckCarModelImpl;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarDetailBean;
import com.wellevio.logistics.views.FlowLayoutManager;
import com.wellevio.logistics.views.GridDividerItemDecoration;
import com.wellevio.logistics.views.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CheckCarDetialActivity extends BaseActivity<ICheckCarDetailPresenterImpl, ICheckCarModelImpl> implements CheckCarContract.ICheckCarDetailView {
    @ViewFind(R.id.id_refresh_layout)
    private SmartRefreshLayout mRefreshLayout;

    @ViewFind(R.id.id_check_car_photo_rv)
    private RecyclerView mCheckCarPhotoRv;

    @ViewFind(R.id.tv_car_model)
    private TextView mTvCarModel;

    @ViewFind(R.id.tv_car_price)
    private TextView mTvCarPrice;

    @ViewFind(R.id.tv_car_color)
    private TextView mTvCarColor;

    @ViewFind(R.id.id_car_articles_rv)
    private RecyclerView mCarArticlesRv;

    @ViewFind(R.id.id_other_break_photo_title_layout)
    private View mOtherBreakPhotoTitleLayout;

    @ViewFind(R.id.id_other_break_photo_layout)
    private FrameLayout mOtherBreakPhotoLayout;

    @ViewFind(R.id.id_other_break_photo_line_layout)
    private View mOtherBreakPhotoLineLayout;

    @ViewFind(R.id.id_status_info_tv)
    private TextView mStatusInfoTv;

    @ViewFind(R.id.id_remark_tv)
    private TextView mRemarkTv;

    /**
     * Order number taken from the "orderSn" extra; while it is null or empty, loadData sends no
     * request and the screen stays unfilled.
     */
    private String mOrderSn;
    /**
     * Null when the screen was opened through the one-argument start or through startForResult,
     * since only the three-argument start puts "carId"; it is passed to the presenter as it is.
     */
    private String carId;
    private CheckCarDetailPhotoAdapter mPhotoAdapter;
    private CheckCarDetailProfilesAdapter mProfilesAdapter;

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setShowBack(true)
                .setTitle("验车详情")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_check_car_details;
    }

    /**
     * Left empty because all setup and the first request happen in initView.
     */
    @Override
    public void load() {
    }

    /**
     * Opens the screen for an order without a car id, so initView reads a null carId.
     */
    public static void start(Context mContext, String orderSn) {
        Intent intent = new Intent(mContext, CheckCarDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        mContext.startActivity(intent);
    }
    public static void start(Context mContext, String orderSn, String carId) {
        Intent intent = new Intent(mContext, CheckCarDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("carId", carId);
        mContext.startActivity(intent);
    }

    /**
     * Same extras as the one-argument start, but the caller gets the outcome back under
     * requestCode.
     */
    public static void startForResult(Activity mContext, String orderSn, int requestCode) {
        Intent intent = new Intent(mContext, CheckCarDetialActivity.class);
        intent.putExtra("orderSn", orderSn);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        // The extras must be read before loadData runs at the end of this method, because loadData
        // checks mOrderSn.
        Intent intent = getIntent();
        mOrderSn = intent.getStringExtra("orderSn");
        carId = intent.getStringExtra("carId");
        //验车照片
        mCheckCarPhotoRv.setLayoutManager(new GridLayoutManager(this, 4));
        // 16dp is converted to pixels so the grid spacing matches the screen density.
        mCheckCarPhotoRv.addItemDecoration(new GridDividerItemDecoration(LgtCommonUtils.dp2px(this, 16)));
        // Starts with no data; the list is filled by setNewData once the details arrive.
        mPhotoAdapter = new CheckCarDetailPhotoAdapter(null);
        mCheckCarPhotoRv.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview gets the full image list plus the tapped position, so it opens on
                // that photo and can move through the others.
                List<UploadImageResult> imgs = mPhotoAdapter.getImgs();
                PictureExternalPreviewActivity.start(CheckCarDetialActivity.this, position, imgs);
            }
        });
        //随车附件
        mCarArticlesRv.addItemDecoration(new SpaceItemDecoration(LgtCommonUtils.dp2px(this, 6)));
        mCarArticlesRv.setLayoutManager(new FlowLayoutManager());
        mProfilesAdapter = new CheckCarDetailProfilesAdapter(null);
        mCarArticlesRv.setAdapter(mProfilesAdapter);
        // Nested scrolling is turned off on both lists so that they scroll together with the rest
        // of the page.
        mCheckCarPhotoRv.setNestedScrollingEnabled(false);
        mCarArticlesRv.setNestedScrollingEnabled(false);

        // A pull repeats the same request; the refresh animation is stopped in showEnd.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        // First request, sent once the views and adapters exist so the callback has something to
        // fill.
        loadData();
    }

    private void loadData() {
        if (TextUtils.isEmpty(mOrderSn)) {
            return;
        }
        mPresenter.getCheckCarDetail(mOrderSn, carId);
    }

    @Override
    public void clickView(View v) {

    }

    @Override
    public void getCheckCarDetailComplete(CheckCarDetailBean result) {
        // A null result leaves every view as it was.
        if (result != null) {
            //基本信息
            mTvCarModel.setText(result.getCarModel());
            mTvCarPrice.setText("指导价：" + result.getCarPrice());
            mTvCarColor.setText("外观/内饰：" + result.getColor());

            // setNewData replaces the whole photo list, so a refresh does not append duplicates.
            mPhotoAdapter.setNewData(result.getImgs());

            //其它外损照片
            List<UploadImageResult> otherList = new ArrayList<>();
            if (result.getImgAddition() != null && result.getImgAddition().size() > 0) {
                for (CheckCarDetailBean.ImgAdditionBean bean : result.getImgAddition()) {
                    otherList.add(new UploadImageResult().setUrl(bean.getSmall()).setUrl2(bean.getLarge()));
                }
            }
            // The title, container and divider are shown or hidden together, so the section never
            // appears half visible.
            if (otherList.size() > 0) {
                mOtherBreakPhotoTitleLayout.setVisibility(View.VISIBLE);
                mOtherBreakPhotoLayout.setVisibility(View.VISIBLE);
                mOtherBreakPhotoLineLayout.setVisibility(View.VISIBLE);

                // replace with a fixed tag swaps out the fragment from an earlier refresh instead
                // of stacking a second one; the photos are handed over as a JSON string.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.id_other_break_photo_layout,
                                UploadGridImageFragment.newInstance(12,
                                        false,
                                        "添加照片",
                                        JSON.toJSONString(otherList)),
                                UploadGridImageFragment.class.getSimpleName()
                        ).commit();
            } else {
                mOtherBreakPhotoTitleLayout.setVisibility(View.GONE);
                mOtherBreakPhotoLayout.setVisibility(View.GONE);
                mOtherBreakPhotoLineLayout.setVisibility(View.GONE);
            }

            //随车附件
            mProfilesAdapter.setNewData(result.getProfiles());
            //状态
            mStatusInfoTv.setText(result.getStatusTip());
            // Status 0 hides the remark; any other value shows it, for example status 1 shows the
            // remark text under the status line.
            if (result.getStatus() == 0) {
                //未验车
                mRemarkTv.setVisibility(View.GONE);
            } else {
                //已验车
                mRemarkTv.setVisibility(View.VISIBLE);
                mRemarkTv.setText(result.getRemark());
            }
        }
    }


    @Override
    public void showEnd() {
        // The base class handling runs first, then the pull-to-refresh animation is closed for
        // both the first load and later refreshes.
        super.showEnd();
        mRefreshLayout.finishRefresh();
    }
}
