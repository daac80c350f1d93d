/*
 * Lists the cars of one order for inspection and sends each car to the right screen. initView
 * requests the cars using the "oId" extra and binds the shared list to the adapter;
 * getCheckCarsComplete refills that list and updates the line with the counts. A tap on an item
 * child chooses a screen from the car's checkCarStatus. When a result comes back with RESULT_OK,
 * the list is requested again.
 */
package com.wellevio.logistics.business.order.detail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.business.order.adapter.CheckSelectCarAdapter;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.mvp.checkcar.CheckCarContract;
import com.wellevio.logistics.mvp.checkcar.ICheckCarModelImpl;
import com.wellevio.logistics.mvp.checkcar.ICheckCarsPresenterImpl;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarsBean;
import com.wellevio.logistics.mvp.checkcar.bean.CheckSelectCarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CheckSelectCarActivity extends BaseActivity<ICheckCarsPresenterImpl,ICheckCarModelImpl> implements CheckCarContract.ICheckCarsView {
    @ViewFind(R.id.rv_selectcar_info)
    private RecyclerView rv_selectcar_info;
    @ViewFind(R.id.tv_select_total)
    private TextView tv_select_total;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps showing the same list object.
     */
    private List<CheckSelectCarInfoBean> list = new ArrayList();
    private CheckSelectCarAdapter checkSelectCarAdapter;

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setShowBack(true)
                .setTitle("验车")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_check_select_car;
    }

    @Override
    public void load() {

    }

    @Override
    public void clickView(View v) {

    }

    /**
     * oId is used to request the cars, while mOrderSn is only passed on to the detail and
     * inspection screens.
     */
    public static void start(Context context,String oId,String mOrderSn){
        Intent intent = new Intent(context,CheckSelectCarActivity.class);
        intent.putExtra("oId",oId);
        intent.putExtra("mOrderSn",mOrderSn);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The request is sent before the list view and adapter are set up in the following lines.
        mPresenter.getCheckCars(getIntent().getStringExtra("oId"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_selectcar_info.setLayoutManager(layoutManager);
        checkSelectCarAdapter = new CheckSelectCarAdapter(list);
        rv_selectcar_info.setAdapter(checkSelectCarAdapter);
        checkSelectCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped car is read from the adapter's data at the given position.
                CheckSelectCarInfoBean checkSelectCarInfoBean = (CheckSelectCarInfoBean) adapter.getData().get(position);
                // Status "1" opens the read-only detail screen for this order and car.
                if (TextUtils.equals(checkSelectCarInfoBean.getCheckCarStatus(),"1")){
                    CheckCarDetialActivity.start(CheckSelectCarActivity.this,getIntent().getStringExtra("mOrderSn"),checkSelectCarInfoBean.getCarId());
                }else if (TextUtils.equals(checkSelectCarInfoBean.getCheckCarStatus(),"0")){
                    // Status "0" opens the inspection screen with mode 1; any other status,
                    // including null, goes to the branch below with mode 2.
                    CheckCarActivity.start(CheckSelectCarActivity.this,getIntent().getStringExtra("mOrderSn"),1,checkSelectCarInfoBean.getCarId());
                }else {
                    CheckCarActivity.start(CheckSelectCarActivity.this,getIntent().getStringExtra("mOrderSn"),2,checkSelectCarInfoBean.getCarId());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current list unchanged.
        if (resultCode == RESULT_OK){
            mPresenter.getCheckCars(getIntent().getStringExtra("oId"));
        }
    }

    @Override
    public void getCheckCarsComplete(CheckCarsBean result) {
        // The old entries are cleared first, so repeated reloads replace the list instead of
        // adding to it.
        list.clear();
        list.addAll(result.getList());
        checkSelectCarAdapter.notifyDataSetChanged();
        // With an okCheckCount of 2 and a noCheckCount of 3 this shows "已完成验车：2辆，待验车：3辆".
        tv_select_total.setText("已完成验车："+result.getOkCheckCount()+"辆，待验车："+result.getNoCheckCount()+"辆");
    }
}
