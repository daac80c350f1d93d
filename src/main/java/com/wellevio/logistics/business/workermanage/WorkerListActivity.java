/*
 * Shows a paged, searchable list of workers and lets the user delete or edit one. One
 * RequestWorkerListBean is kept for the whole screen. Search, pull-to-refresh, load-more, deletion
 * and edit results each change its keyword and page before calling mPresenter.getWorkerList. The
 * presenter answers through workerList, which replaces or appends to mList, the list the adapter
 * draws. Row buttons from WorkerListAdapter arrive through the child-click listener, where a
 * delete passes a confirmation dialog before mPresenter.delWorker and delOk then reloads page one.
 */
package com.wellevio.logistics.business.workermanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.mvp.workermanage.IWorkerManageListPresenterImpl;
import com.wellevio.logistics.mvp.workermanage.IWorkerManageModelImpl;
import com.wellevio.logistics.mvp.workermanage.WorkerManageContarct;
import com.wellevio.logistics.mvp.workermanage.bean.RequestWorkerListBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerInfotBean;
import com.wellevio.logistics.mvp.workermanage.bean.WorkerListBean;
import com.wellevio.logistics.views.ClearEditText;
import com.wellevio.logistics.views.MsgDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list view contract so the presenter can hand back pages (workerList), messages
 * (showInfo) and delete results (delOk).
 */
public class WorkerListActivity extends
        BaseActivity<IWorkerManageListPresenterImpl, IWorkerManageModelImpl>
        implements WorkerManageContarct.IWorkerManageListView {

    @ViewFind(R.id.rcy_worker_list)
    private RecyclerView mRcyWorkerList;

    @ViewFind(R.id.srl_worker_list)
    private SmartRefreshLayout mSrlWorkerList;

    @ViewFind(R.id.ll_search)
    private RelativeLayout mLlSearch;

    @ViewFind(R.id.et_search)
    private ClearEditText mEtSearch;

    @ViewFind(R.id.ll_search_top)
    private LinearLayout mLlSearchTop;

    private WorkerListAdapter workerListAdapter;
    /**
     * The adapter is built on this list, and the code changes it in place and then calls
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<WorkerInfotBean> mList = new ArrayList<>();

    /**
     * A single request object is reused for every fetch, so its keyword and page persist between
     * calls and load-more continues whatever search was last applied.
     */
    private RequestWorkerListBean requestWorkerListBean = new RequestWorkerListBean();

    private int removePosition = -1;

    /**
     * Opens the list from any Context with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WorkerListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig()
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitle("员工管理")
                .setShowBack(true)
                .setTitleRight(getResources().getString(R.string.add_worker))
                .setShowRight(true)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens WorkerEditAcitivty with the arguments 0, "-1" and 1;
                        // onActivityResult reloads the list when request code 1 comes back with
                        // RESULT_OK.
                        WorkerEditAcitivty.start(WorkerListActivity.this, 0, "-1", 1);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_worker_list;
    }


    @Override
    public void initView() {
        mRcyWorkerList.setLayoutManager(new LinearLayoutManager(this));
        // Because the adapter holds mList itself, rows refresh only through changes to mList
        // followed by notifyDataSetChanged.
        workerListAdapter = new WorkerListAdapter(mList);
        mRcyWorkerList.setAdapter(workerListAdapter);
        workerListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                removePosition = position;
                // R.id.right and R.id.img_worker_edit are the two child views WorkerListAdapter
                // registers for clicks; any other id falls through and does nothing.
                if (view.getId() == R.id.right) {
                    final MsgDialog.Builder builder = new MsgDialog.Builder();
                    builder.setTitle("确定删除")
                            .setMsg("删除人员后将无法恢复，\n确定删除吗？")
                            .setPositiveStr("确定")
                            .setNegativeStr("取消")
                            .setOnConfirmClickLisener(new MsgDialog.OnConfirmClickLisener() {
                                @Override
                                public void onConfirmClick(Dialog dialog) {
                                    // The worker id is read when the user confirms, using the
                                    // position captured when the row was tapped; success comes
                                    // back through delOk.
                                    mPresenter.delWorker(mList.get(position).getId());
                                }
                            })
                            .build(WorkerListActivity.this)
                            .show();
                } else if (view.getId() == R.id.img_worker_edit) {
                    // Edit mode passes the row's worker id, and a RESULT_OK with request code 1 in
                    // onActivityResult reloads page one, as with adding.
                    WorkerEditAcitivty.start(WorkerListActivity.this, 1, mList.get(position).getId(), 1);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a key-down event with an unspecified or search action runs the search, and
                // a null event is ignored and returns false. A new search resets the page to 1 so
                // the results replace the list.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    requestWorkerListBean.setKeyword(mEtSearch.getText().toString().trim())
                            .setPage(1);
                    mPresenter.getWorkerList(requestWorkerListBean);
                    LgtCommonUtils.hideSoftInput(WorkerListActivity.this, mEtSearch);
                    return true;
                }
                return false;
            }
        });

        // skip(1) drops the value RxTextView emits on subscription, so only real edits reach this
        // consumer; the subscription is registered through addDisposable.
        addDisposable(
                RxTextView.textChanges(mEtSearch).skip(1)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Only an emptied box reloads, and typed text is not searched until the
                        // keyboard action. Example: deleting the last character of "ab" emits ""
                        // and fetches page 1 with no keyword. The setText("") calls in delOk and
                        // onActivityResult also emit here when the box held text.
                        if (charSequence.length() == 0) {
                            requestWorkerListBean.setKeyword("").setPage(1);
                            mPresenter.getWorkerList(requestWorkerListBean);
                            LgtCommonUtils.hideSoftInput(WorkerListActivity.this, mEtSearch);
                        }
                    }
                })
        );

        mSrlWorkerList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh scrolls to the top and refetches page 1, keeping the current
                // keyword.
                mRcyWorkerList.smoothScrollToPosition(0);
                requestWorkerListBean.setPage(1);
                mPresenter.getWorkerList(requestWorkerListBean);
            }
        });
        mSrlWorkerList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the response arrives. Example: with page 2 shown,
                // this requests page 3, which workerList appends.
                requestWorkerListBean.setPage(requestWorkerListBean.getPage() + 1);
                mPresenter.getWorkerList(requestWorkerListBean);
            }
        });
        // Load-more starts enabled, and workerList turns it off once the server reports no next
        // page.
        mSrlWorkerList.setEnableLoadMore(true);

    }


    @ViewEvents(R.id.ll_search_top)
    @Override
    public void clickView(View v) {
        // Tapping the search placeholder hides it, shows the edit field and opens the keyboard on
        // it; the field then stays visible.
        switch (v.getId()) {
            case R.id.ll_search_top:
                mLlSearchTop.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                mEtSearch.requestFocus();
                LgtCommonUtils.showSoftInput(this, mEtSearch);
                break;
            default:
                break;
        }
    }

    @Override
    public void load() {
        // Fetches with whatever keyword and page the shared request holds at this moment.
        mPresenter.getWorkerList(requestWorkerListBean);
    }

    @Override
    public void workerList(WorkerListBean bean) {

        // Page 1 is a fresh result set, so the old rows are dropped and the refresh spinner is
        // stopped. Any other page is an append and ends the load-more spinner instead.
        if (bean.getPage().getCurrent() == 1) {
            mList.clear();
            mSrlWorkerList.finishRefresh();
        } else {
            mSrlWorkerList.finishLoadMore();
        }
        // A nextPage of 0 marks the last page, so load-more is disabled and the footer shows no
        // more data; otherwise load-more is re-enabled. Example: current 3 with nextPage 0 appends
        // page 3 and stops further loading.
        if (bean.getPage().getNextPage() == 0) {
            mSrlWorkerList.setEnableLoadMore(false);
            mSrlWorkerList.setNoMoreData(true);
        } else {
            mSrlWorkerList.setEnableLoadMore(true);
        }
        // Rows are added after the clear above, so page 1 replaces the list and later pages extend
        // it.
        mList.addAll(bean.getList());
        workerListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showInfo(String str) {
        super.showInfo(str);
        // Redraws the rows after the base class has shown the message.
        workerListAdapter.notifyDataSetChanged();
    }

    @Override
    public void delOk() {
        // After a delete, clears the search box and reloads page 1. Reading the box back after
        // setText("") gives the empty keyword.
        mEtSearch.setText("");
        requestWorkerListBean.setKeyword(mEtSearch.getText().toString().trim())
                .setPage(1);
        mPresenter.getWorkerList(requestWorkerListBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads, so a cancelled editor leaves the list as it
        // is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            mEtSearch.setText("");
            requestWorkerListBean.setKeyword(mEtSearch.getText().toString().trim())
                    .setPage(1);
            mPresenter.getWorkerList(requestWorkerListBean);
        }
    }
}
