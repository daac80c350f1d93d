/*
 * Shows a finished order as a RecyclerView of sections. initView creates the adapter over the
 * datas list, load requests the detail for the "id" extra, and the presenter answers through
 * getOrderDetail. That method retitles the screen with the status text, hands the bean to the
 * adapter, rebuilds datas according to the status code, and then notifies the adapter. The title's
 * right icon calls the service phone through the call helper.
 */
package com.wellevio.driver.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.order.adapter.OrderDetailAdapter;
import com.wellevio.driver.order.model.OrderDetailBean;
import com.wellevio.driver.order.model.OrderDetailPhotoBean;
import com.wellevio.driver.order.model.OrderDetailProcessBean;
import com.wellevio.driver.order.model.OrderDetailVM;
import com.wellevio.driver.order.mvp.OrderContract;
import com.wellevio.driver.order.mvp.OrderDetailModelImpl;
import com.wellevio.driver.order.mvp.OrderDetailPresenterImpl;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdTitleImpl;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.permission.LgtMakeCallHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单完成页面
 */
public class OrderFinishActivity extends BaseActivity<OrderDetailPresenterImpl, OrderDetailModelImpl> implements OrderContract.IOrderDetailView {
    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setShowBack(true)
                .setLeftClickListener(view -> finish())
                .setShowRightImage(true)
                .setRightImageRes(R.drawable.icon_customer_service)
                .setRightClickListener(view -> {
                    // The service number is taken from the application object at tap time;
                    // callHelper is created in initView before any tap can occur.
                    callHelper.call(DriverApp.getAppContext().getServicePhone());
                });
    }

    @ViewFind(R.id.recyclerView_order_detail)
    RecyclerView recyclerView;
    OrderDetailAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<MultiItemEntity> datas = new ArrayList<>();
    String id;
    OrderDetailBean data;
    LgtMakeCallHelper callHelper;

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        callHelper = new LgtMakeCallHelper(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderDetailAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void load() {
        mPresenter.getOrderDetail(id);
    }

    @Override
    public void getOrderDetail(OrderDetailBean data) {
        this.data = data;
        ((HdTitleImpl)hdTitle).getConfig().setTitle(data.getStatusText());
        hdTitle.notifyConfigChange();
        if(adapter!=null){
            adapter.setDetailData(data);
        }
        // Cleared first, so a status other than 7070, 7080 or 7090 leaves the list empty.
        datas.clear();
        if(data.getStatus()==7070||data.getStatus()==7080){
            if(data.getProcess()!=null&&!data.getProcess().isEmpty()){
                //处理运单节点
                int index = 0;
                for (OrderDetailProcessBean processBean : data.getProcess()) {
                    // Nodes are numbered in list order and tagged with type 2; for example, three
                    // nodes get indexes 0, 1 and 2. They are changed in place on the bean the
                    // adapter already holds.
                    processBean.index = index;
                    processBean.type = 2;
                    index++;
                }
            }
            List<OrderDetailPhotoBean> list = new ArrayList<>();
            // Three photo entries, with indexes 0, 1 and 2, are attached to the detail bean for
            // the adapter to read.
            list.add(new OrderDetailPhotoBean(0,"查看验车照片"));
            list.add(new OrderDetailPhotoBean(1,"查看装车照片"));
            list.add(new OrderDetailPhotoBean(2,"查看交车照片"));
            this.data.setPhotoBeans(list);
            // Statuses 7070 and 7080 produce four rows of view types 1, 5, 6 and 7, while 7090
            // produces two rows, of types 5 and 7.
            datas.add(new OrderDetailVM(1));
            datas.add(new OrderDetailVM(5));
            datas.add(new OrderDetailVM(6));
            datas.add(new OrderDetailVM(7));
        }else if(data.getStatus()==7090){
            datas.add(new OrderDetailVM(5));
            datas.add(new OrderDetailVM(7));

        }
        if(adapter!=null){
            // One full refresh after the rebuild keeps the adapter in step with the refilled list.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void clickView(View view) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.order_activity_finish_driver;
    }

    @Override
    public void driverArrive() {

    }

    @Override
    public void getOrder(String orderId) {

    }

    @Override
    public void confirmOrder() {

    }
}
