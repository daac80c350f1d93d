/*
 * Generic base fragment that mirrors BaseActivity's MVP setup: onCreateView inflates the subclass
 * layout, builds the presenter and model from the subclass's type arguments, attaches them,
 * injects @ViewFind fields and calls initView. Its IBaseView callbacks forward to the host
 * activity captured in onAttach, so the host shows loading, errors and logout. List fragments tell
 * their BaseActivity host to skip its loading dialog.
 */
package com.wellevio.logistics.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.logistics.commlib.annotation.AnnotationUtils;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.ICommonBasePresenter;
import com.wellevio.logistics.commlib.mvp.base.baselist.IBaseListView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<T extends ICommonBasePresenter, M extends IBaseModel> extends Fragment implements IBaseView {

    public M mModel;
    public T mPresenter;
    public AppCompatActivity mContext;
    protected IBaseView mBaseview;
    private String loadMsg;

    protected View mNoMoreView;
    protected View mLoadMoreView;
    protected TextView mLoadMoreTextView;
    protected ProgressBar mLoadMoreProgressBar;
    protected boolean isNoMoreViewAdd;
    protected boolean isLoadMoreViewAdd;
    protected boolean isLoading;

    public abstract void clickView(View v);

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract int getContentViewId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an AppCompatActivity host; mBaseview stays null unless the host also
        // implements IBaseView, and every forwarding callback below needs it set.
        mContext = (AppCompatActivity) context;
        if (context instanceof IBaseView) {
            mBaseview = (IBaseView) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getContentViewId(), container, false);

        // The presenter and model are rebuilt each time the view is created, whereas BaseActivity
        // builds them once in onCreate.
        mPresenter = getT(this, 0);
        mModel = getT(this, 1);
        if (mPresenter != null) {
            mPresenter.attachModelView(mModel, this);
        }
        AnnotationUtils.injectView(this, contentView);
        initView(contentView, savedInstanceState);
        // Requires a BaseActivity host; setList(true) is never reset here, so the host skips its
        // dialog on every later showStart as well.
        if (this instanceof IBaseListView) {
            BaseActivity ac = (BaseActivity) getActivity();
            ac.setList(true);
        }
        return contentView;
    }

    /**
     * Same reflection as BaseActivity.getT, but failures return null silently.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> T getT(Object o, int i) {
        try {
            Type[] types = ((ParameterizedType) o.getClass().getGenericSuperclass())
                    .getActualTypeArguments();
            return (T) ((Class) types[i]).newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void showStart() {
        // The message is passed to the host first so its dialog shows this fragment's text; a null
        // loadMsg makes the host fall back to its default.
        mBaseview.showStart(loadMsg);
        mBaseview.showStart();
        isLoading = true;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void showEnd() {
        mBaseview.showEnd();
        isLoading = false;
    }

    @Override
    public void logout() {
        mBaseview.logout();
    }

    @Override
    public void showError(int code, String info) {
        mBaseview.showError(code, info);
    }

    @Override
    public void showErrorRes(int res) {
        mBaseview.showErrorRes(res);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, so it stays attached through view teardown until
        // the fragment itself is destroyed.
        if (mPresenter != null) {
            mPresenter.onDettach();
        }
    }

    @Override
    public void showStart(String content) {
        // Null or empty restores the default; the text reaches the host only at the next
        // showStart().
        loadMsg = TextUtils.isEmpty(content) ? "加载中..." : content;
    }

    @Override
    public void showInfo(String msg) {
        mBaseview.showInfo(msg);
    }

}
