/*
 * Lets the user pick a province and, optionally, a city, and returns the choice to the caller as
 * activity result extras. The left indexed list shows provinces that the presenter loads in
 * load(). Tapping a province marks it checked, resets the right-hand drawer list and asks the
 * presenter for that province's cities. Those arrive in getCitySuc, which opens the right drawer.
 * Tapping a city, or a province whose id is "0", puts the selected beans into the result and
 * closes the screen. The title back button and the hardware back key both close an open drawer
 * before they close the activity.
 */
package com.wellevio.driver.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellevio.driver.common.adapter.ChooseCityAdapter;
import com.wellevio.driver.common.adapter.ChooseCityContentRightHeaderAdapter;
import com.wellevio.driver.common.model.CityAddressBean;
import com.wellevio.driver.common.model.CityAllBean;
import com.wellevio.driver.common.model.ProvinceAddressBean;
import com.wellevio.driver.common.mvp.ChooseCityActivityContainer;
import com.wellevio.driver.common.mvp.ChooseCityActivityModelImpl;
import com.wellevio.driver.common.mvp.ChooseCityActivityPresenterImpl;
import com.wellevio.driver.view.indexablelayout.IndexableLayout;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class ChooseCityActivity extends BaseActivity<ChooseCityActivityPresenterImpl, ChooseCityActivityModelImpl> implements ChooseCityActivityContainer.IChooseCityActivityView {

    /**
     * Flattened province rows shown on the left; the same list object is handed to the adapter,
     * and its checked flags are flipped in place on each tap.
     */
    private List<ProvinceAddressBean.AllBean> provinceList = new ArrayList<>();

    /**
     * City rows for the most recently tapped province, cleared before each city request and
     * refilled in getCitySuc.
     */
    private List<CityAddressBean> cityList = new ArrayList<>();

    private IndexableLayout indexAbleLayout;

    private IndexableLayout indexAbleLayoutRight;

    private ChooseCityAdapter<ProvinceAddressBean.AllBean> mAdapter;

    private ChooseCityAdapter<CityAddressBean> mRightAdapter;

    /**
     * Header on the right list that shows the selected province name; it is replaced on each
     * province tap so only one is attached.
     */
    private ChooseCityContentRightHeaderAdapter cityRightHeader;

    private DrawerLayout drawerLayout;

    /**
     * Last tapped province and city; setFinishResult adds whichever is non-null to the result
     * Intent, so a city result also carries the province tapped before it.
     */
    private ProvinceAddressBean.AllBean selectProvinceEntity;

    private CityAddressBean selectCityEntity;

    /**
     * Main-thread handler used to delay filling the city list.
     */
    Handler handler = new Handler();

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setTitle("选择地区")
                .setShowBack(true)
                .setLeftClickListener(v -> {
                    // The title back button closes an open city drawer first, and finishes the
                    // activity only when the drawer is already closed.
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        finish();
                    }
                });
    }

    @Override
    public void clickView(View v) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_city_layout_driver;
    }

    @Override
    public void initView() {
        // Start with a canceled result so that leaving without choosing reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);

        indexAbleLayout = findViewById(R.id.index_able_layout);
        indexAbleLayout.setLayoutManager(new LinearLayoutManager(this));
        indexAbleLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#366EFF"));
        indexAbleLayout.setIndexBarVisibility(true);

        mAdapter = new ChooseCityAdapter<ProvinceAddressBean.AllBean>(this) {

            @Override
            public String getContent(RecyclerView.ViewHolder holder, ProvinceAddressBean.AllBean model) {
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                // The color follows the checked flag set by the click listener below, so the
                // tapped province turns blue after notifyDataSetChanged.
                if (model.isChecked()) {
                    tvName.setTextColor(getResources().getColor(R.color.blue_0055FF));
                } else {
                    tvName.setTextColor(getResources().getColor(R.color.common_text_gray));
                }
                return model.getProvince();
            }
        };
        indexAbleLayout.setAdapter(mAdapter);

        drawerLayout = this.findViewById(R.id.drawer_main_layout);
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer in
        // getCitySuc.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        indexAbleLayoutRight = this.findViewById(R.id.index_able_layout_right);
        indexAbleLayoutRight.setLayoutManager(new LinearLayoutManager(this));
        indexAbleLayoutRight.setOverlayStyle_MaterialDesign(Color.parseColor("#366EFF"));
        // The city list has no index bar; only the province list shows one.
        indexAbleLayoutRight.setIndexBarVisibility(false);

        mRightAdapter = new ChooseCityAdapter<CityAddressBean>(this) {

            @Override
            public String getContent(RecyclerView.ViewHolder holder, CityAddressBean model) {
                return model.getName();
            }
        };
        indexAbleLayoutRight.setAdapter(mRightAdapter);


        mAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            selectProvinceEntity = entity;
            // A province with id "0" ends the selection at once without a city request, so the
            // result carries only the province.
            if ("0".equals(entity.getProvinceid())) {
                setFinishResult();
                finish();
            } else {
                // Every row whose id equals the tapped one is checked and all others are cleared,
                // so at most one province id stays highlighted.
                for (ProvinceAddressBean.AllBean item : provinceList) {
                    if (TextUtils.equals(item.getProvinceid(), entity.getProvinceid())) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // This local list shadows the field of the same name and holds only the selected
                // province's name, for the header.
                List<String> provinceList = new ArrayList<>();
                provinceList.add(selectProvinceEntity.getProvince());
                // Remove the previous header before adding the new one, or headers from earlier
                // taps would stack on the right list.
                if (cityRightHeader != null) {
                    indexAbleLayoutRight.removeHeaderAdapter(cityRightHeader);
                }
                cityRightHeader = new ChooseCityContentRightHeaderAdapter(ChooseCityActivity.this, provinceList);
                // The header's callback only closes the drawer and leaves the current selection in
                // place.
                cityRightHeader.setOnCallBackListener(() -> {
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                });
                indexAbleLayoutRight.addHeaderAdapter(cityRightHeader);
                // Empty the old cities now so the previous province's cities are not shown while
                // the new request runs.
                cityList.clear();
                if (mRightAdapter != null) {
                    mRightAdapter.notifyDataSetChanged();
                }
                showLoading();
                // The province id goes to the presenter, and its answer comes back through
                // getCitySuc.
                mPresenter.handleGetCity(selectProvinceEntity.getProvinceid());
            }
        });

        // Choosing a city completes the selection with both the stored province and this city.
        mRightAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            selectCityEntity = entity;
            setFinishResult();
            finish();
        });
    }

    @Override
    public void load() {
        //取一级省份
        mPresenter.handleGetProvince();
    }

    /**
     * 数据设定完成
     */
    private void setFinishResult() {
        // Extras use the keys "province" and "city"; a missing selection just leaves its key out.
        Intent intent = new Intent();
        if (selectProvinceEntity != null) {
            intent.putExtra("province", selectProvinceEntity);
        }
        if (selectCityEntity != null) {
            intent.putExtra("city", selectCityEntity);
        }
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * 一级地区选择
     * @param data
     */
    @Override
    public void getProvinceSuc(List<ProvinceAddressBean.ProvinceBean> data) {
        // The response arrives as groups, each holding a list of provinces; groups with a null
        // list are skipped, and the rest are joined in response order, so groups of 2 and 3
        // provinces give 5 rows.
        provinceList.clear();
        if (data != null) {
            for (ProvinceAddressBean.ProvinceBean datum : data) {
                if(datum.getL() != null){
                    provinceList.addAll(datum.getL());
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.setDatas(provinceList);
        }
    }

    @Override
    public void getCitySuc(List<CityAllBean> datas) {
        // A null response leaves the drawer closed and the city list empty from the clear done on
        // tap.
        if (datas != null) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            cityList.clear();
            for (CityAllBean data : datas) {
                if(data.getL() != null){
                    for (CityAddressBean allBean : data.getL()) {
                        // Each city is stamped with its group's letter before it is added, so
                        // every row carries the letter of the group it came from.
                        allBean.setLetter(data.getLetter());
                    }
                    cityList.addAll(data.getL());
                }
            }
            // The cities reach the adapter 300 ms after openDrawer has been called, so the list
            // fills while the drawer is already opening.
            handler.postDelayed(() -> {
                if (mRightAdapter != null) {
                    mRightAdapter.setDatas(cityList);
                }
            }, 300);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes an open drawer and consumes the event; otherwise default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && drawerLayout != null
                && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
