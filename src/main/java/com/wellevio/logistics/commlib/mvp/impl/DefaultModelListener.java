/*
 * Adapts model callbacks to an IBaseView: start, error, logout, end and success each forward to
 * the matching view method when a view is set. Error and logout also call end, so the view's
 * loading state closes. Only complete is left abstract for subclasses. Loading stores text that
 * the next start passes to showStart, so loading must come before start for the message to appear.
 * An int and a list ride along for subclass use.
 */
package com.wellevio.logistics.commlib.mvp.impl;

import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;

import java.util.ArrayList;

public abstract class DefaultModelListener<T> implements IModelListener<T> {
    /**
     * Shows the text at once; unlike loading, it does not store it for a later start.
     */
    public void setLoadingMsg(String loadingMsg) {
        if(null != mView){
            mView.showStart(loadingMsg);
        }
    }

    private String loadingMsg;
    private IBaseView mView;
    private int mArg1;
    private ArrayList mData;

    public DefaultModelListener(IBaseView view){
        mView  = view;
    }
    public DefaultModelListener(int arg1,IBaseView view){
        mView  = view;
        mArg1 = arg1;
    }
    public DefaultModelListener(int arg1,IBaseView view,ArrayList data){
        mView  = view;
        mArg1  = arg1;
        mData  = data;
    }

    @Override
    public void start() {
        if(null != mView){
            mView.showStart(loadingMsg);
            mView.showStart();
        }
    }

    @Override
    public void loading(String... msg) {
        // With no arguments, the earlier message is kept.
        if(msg.length>0){
            loadingMsg = msg[0];
        }
    }


    @Override
    public void error(int code, String errorMsg ) {
        if(null != mView){
            mView.showError(code,errorMsg);
        }
        end();
    }

    @Override
    public void logout() {
        if(null != mView){
            mView.logout();
        }
        end();
    }



    public int getmArg1() {
        return mArg1;
    }

    public void setmArg1(int arg1) {
        this.mArg1 = arg1;
    }

    public ArrayList getData() {
        return mData;
    }

    public void setData(ArrayList Data) {
        this.mData = Data;
    }

    @Override
    public void end() {
        if(null != mView){
            mView.showEnd();
        }
    }

    @Override
    public void suc() {
        if(null != mView){
            mView.loadSuccess();
        }
    }
}
