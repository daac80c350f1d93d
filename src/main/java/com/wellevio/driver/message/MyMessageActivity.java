/*
 * Shows the driver's message list with pull-to-refresh and load-more paging. load asks the
 * presenter for the page held in page. The result comes back through getMyMessage, which replaces
 * or extends datas and stores the server's next page number in page. Tapping a message opens an
 * order or the authorization screen, depending on its type. The message is then marked read both
 * on the server and locally.
 */
package com.wellevio.driver.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellevio.driver.message.adapter.MyMessageAdapter;
import com.wellevio.driver.message.model.MyMessageBean;
import com.wellevio.driver.message.model.MyMessageListBean;
import com.wellevio.driver.message.mvp.MessageContract;
import com.wellevio.driver.message.mvp.MessageModelImpl;
import com.wellevio.driver.message.mvp.MyMessagePresenterImpl;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.driver.util.RecyclerViewHelper;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;
import com.melrenia.wellevio.authsdk.cms.sj.DriverAuthIndexActivity;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity<MyMessagePresenterImpl, MessageModelImpl> implements MessageContract.IMyMessageView {

    @ViewFind(R.id.refreshLayout_my_message)
    RefreshLayout refreshLayout;
    @ViewFind(R.id.recyclerView_my_message)
    RecyclerView recyclerView;
    MyMessageAdapter adapter;

    /**
     * Backing list shared with MyMessageAdapter. It is changed in place so the adapter sees every
     * update.
     */
    List<MyMessageBean> datas = new ArrayList<>();

    /**
     * Page to request next. 1 makes the next result rebuild the list, and 0, taken from
     * getNextPage, means there is nothing more to load.
     */
    int page = 1;

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setTitle("消息").setShowBack(true).setLeftClickListener(view -> finish());
    }

    @Override
    public void initView() {
        // The result is OK as soon as the screen is set up, so the caller gets OK whenever this
        // screen finishes.
        setResult(RESULT_OK);

        refreshLayout.setOnRefreshListenerHD(() -> {
            page = 1;
            load();
            // The refresh indicator closes on a fixed one-second timer rather than when the data
            // arrives.
            refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(), 1000);
        });
        // Load more reuses page, which getMyMessage has already moved to the server's next page.
        refreshLayout.setOnLoadMoreListenerHD(() -> load());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMessageAdapter(datas);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ViewUtils.checkClick()) return;

            MyMessageBean bean = datas.get(position);
            if (bean.getType() == 1) { // 订单
                // Order messages in status 7080 or 7090 open OrderFinishActivity with the order id
                // under the "id" extra. Any other status opens OrderDetailActivity.
                if (bean.getOrderStatus() == 7080 || bean.getOrderStatus() == 7090) {
                    Intent intent = new Intent(this, OrderFinishActivity.class);
                    intent.putExtra("id", bean.getOrderId());
                    startActivity(intent);
                } else {
                    // 其他状态
                    OrderDetailActivity.startActivity(this, bean.getOrderId(), 100);
                }
            } else if (bean.getType() == 2) { // 认证信息
                startActivity(new Intent(this, DriverAuthIndexActivity.class));
            }
            // Every tapped message is marked read, whatever its type. The local bean is flagged at
            // once so the row redraws without waiting for the server.
            mPresenter.msgSetRead(bean.getMsgId());
            bean.setIsRead(1);
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void load() {
        mPresenter.getMyMessage(page);
    }

    @Override
    public void clickView(View view) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.message_activity_my_driver;
    }

    @Override
    public void getMyMessage(MyMessageListBean bean) {
        // page still holds the page that was requested. Page 1 replaces the list, and later pages
        // are appended and close the load-more indicator.
        if (page == 1) {
            datas.clear();
        } else {
            refreshLayout.loadMoreCompleteHD(true);
        }
        if (bean.getList() != null) datas.addAll(bean.getList());

        // Example: nextPage 3 sets page to 3 and keeps load more on. nextPage 0 turns it off, and
        // page stays 0 until a refresh resets it to 1.
        page = bean.getNextPage();
        if (page == 0) {
            refreshLayout.setEnableLoadMore(false);
        } else
            refreshLayout.setEnableLoadMore(true);

        // adapter is created in initView, so this check matters only if a result arrives before
        // that.
        if (adapter != null) adapter.notifyDataSetChanged();

        // The empty view is attached again after every result, including appended pages.
        RecyclerViewHelper.addEmptyView(adapter, this, 0, "暂无消息");
    }
}
