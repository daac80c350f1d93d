/*
 * Shows one paged list of the driver's orders and opens an order's detail, finish or dialer screen
 * from a row. The list kind comes from the "type" argument set by getInstance. initView wires
 * pull-to-refresh and load-more to the presenter, and the presenter's answer comes back through
 * getMyOrderList. That method rebuilds or extends datas and sets page to the next page to request.
 * EventBus is registered in initView and unregistered in onDestroy, so OrderEvent posts reload the
 * list while the fragment lives.
 */
package com.wellevio.driver.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wellevio.driver.event.OrderEvent;
import com.wellevio.driver.main.adapter.OrderListAdapter;
import com.wellevio.driver.main.model.MyOrderBean;
import com.wellevio.driver.main.model.MyOrderListBean;
import com.wellevio.driver.main.mvp.MainContract;
import com.wellevio.driver.main.mvp.MyOrderModelImpl;
import com.wellevio.driver.main.mvp.MyOrderPresenterImpl;
import com.wellevio.driver.order.OrderDetailActivity;
import com.wellevio.driver.order.OrderFinishActivity;
import com.wellevio.driver.util.RecyclerViewHelper;
import com.wellevio.driver.util.ViewUtils;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseFragment;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.view.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment<MyOrderPresenterImpl, MyOrderModelImpl> implements MainContract.IMyOrderView {
    @ViewFind(R.id.recyclerView_order_list)
    RecyclerView recyclerView;
    @ViewFind(R.id.refreshLayout_order_list)
    RefreshLayout refreshLayout;
    /**
     * Backing list owned by this fragment; the adapter is built on this same instance, so it is
     * mutated in place and then notifyDataSetChanged is called.
     */
    List<MyOrderBean> datas = new ArrayList<>();
    OrderListAdapter adapter;

    int type;
    /**
     * Page to request next: 1 means a fresh load that replaces datas, a larger value appends, and
     * 0 means the server reported no further page.
     */
    int page = 1;

    /**
     * Stores the type in the arguments bundle; initView reads it back and falls back to 0 when it
     * is absent.
     */
    public static OrderListFragment getInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type", 0);
        // Refresh restarts at page 1, and the spinner is stopped after a fixed 1000 ms whether or
        // not the response has arrived.
        refreshLayout.setOnRefreshListenerHD(() -> {
            page = 1;
            mPresenter.getMyOrderList(type, page);
            refreshLayout.postDelayed(() -> {
                refreshLayout.finishRefresh();
            }, 1000);
        });
        // Load-more asks for whatever page the last response left in page, so it depends on
        // getMyOrderList having run first.
        refreshLayout.setOnLoadMoreListenerHD(() -> {
            mPresenter.getMyOrderList(type, page);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter(datas);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // When ViewUtils.checkClick returns false the tap is ignored before any screen opens.
            if (!ViewUtils.checkClick()) {
                return;
            }
            MyOrderBean bean = datas.get(position);
            if (view1.getId() == R.id.rl_my_order_list_total) {
                // For type 0, status 7080 or 7090 opens the finish screen, and any other status
                // opens the detail screen with request code 100. Type 1 always opens detail, and
                // every other type opens the finish screen.
                if (type == 0) {
                    if (bean.getStatus() == 7080 || bean.getStatus() == 7090) {
                        Intent intent = new Intent(getContext(), OrderFinishActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else {
                        OrderDetailActivity.startActivity(this, bean.getId(), 100);
                    }
                } else if (type == 1) {
                    OrderDetailActivity.startActivity(this, bean.getId(), 100);
                } else {
                    Intent intent = new Intent(getContext(), OrderFinishActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            } else if (view1.getId() == R.id.tv_my_order_list_contact) {
                // With no phone number the tap does nothing; otherwise a tel: URI with ACTION_VIEW
                // hands the number to the dialer.
                if (TextUtils.isEmpty(bean.getButtonPhone())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + bean.getButtonPhone()));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        page = 1;
        mPresenter.getMyOrderList(type, page);
    }

    @Override
    public void getMyOrderList(MyOrderListBean bean) {
        // Page 1 replaces the list; any later page ends the load-more spinner before appending.
        if (page == 1) {
            datas.clear();
        } else {
            refreshLayout.loadMoreCompleteHD(true);
        }
        if (bean.getList() != null) {
            datas.addAll(bean.getList());
        }

        // Example: nextPage 3 sets page to 3 and keeps load-more on; nextPage 0 or a missing
        // pageInfo sets page to 0 and turns load-more off.
        if (bean.getPageInfo() != null) {
            page = bean.getPageInfo().getNextPage();
        } else {
            page = 0;
        }
        if (page == 0) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Attaches the empty-list placeholder text to the adapter.
        RecyclerViewHelper.addEmptyView(adapter, getContext(), 0, "暂无运单");
    }

    @Override
    public void clickView(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderChanged(OrderEvent e) {
        // Types 0 and 1 reload on any order event, type 2 (completed) only on event type 7080, and
        // other types ignore events.
        if (type == 0 || type == 1) {
            // adapter stays null until initView has run, so events arriving earlier send no
            // request.
            if (adapter != null) {
                page = 1;
                mPresenter.getMyOrderList(type, page);
            }
        } else if (type == 2 && e.type == 7080) {
            if (adapter != null) {
                page = 1;
                mPresenter.getMyOrderList(type, page);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_order_list_driver;
    }
}
