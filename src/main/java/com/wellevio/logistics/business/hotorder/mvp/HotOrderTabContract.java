/*
 * Groups the MVP roles for three screens: the list tab, quote editing and quote detail. Each
 * screen has a view interface and an abstract presenter typed on IBasePresenter with that view.
 * All three presenters share the single model interface IHotOrderTabModel. Model methods return
 * nothing and deliver their results through an IModelListener.
 */
package com.wellevio.logistics.business.hotorder.mvp;

import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestHotOrderListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestQuoteCreateBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

public interface HotOrderTabContract {
    interface IHotOrderTabView extends IBaseView {
        void showListData(QuotePriceListBean listBean);
    }

    abstract class IHotOrderTabPresenter extends IBasePresenter<IHotOrderTabModel, IHotOrderTabView> {
        public abstract void getListData(RequestHotOrderListBean requestHotOrderListBean);
    }

    interface IHotOrderEditView extends IBaseView {
        void postCreateQuoteSuccess();

        void postModifyQuoteSuccess();
    }

    /**
     * Presenter method names differ from the model calls they map to: postCreateQuote maps to
     * postQuoteCreate, and postModifyQuote maps to postQuoteEdit.
     */
    abstract class IHotOrderEditPresenter extends IBasePresenter<IHotOrderTabModel, IHotOrderEditView> {
        public abstract void postCreateQuote(RequestQuoteCreateBean requestQuoteCreateBean);

        public abstract void postModifyQuote(RequestQuoteCreateBean requestQuoteCreateBean);
    }

    interface IHotOrderDetailView extends IBaseView {
        void showDetailData(QuotePriceDetailBean quotePriceDetailBean);

        void postQuoteCancelSuccess();
    }

    abstract class IHotOrderDetailPresenter extends IBasePresenter<IHotOrderTabModel, IHotOrderDetailView> {
        public abstract void getDetailData(String code);

        public abstract void postQuoteCancel(String lid, String reason);
    }

    /**
     * One model backs all three presenters. Each method takes its request data plus a listener,
     * and its implementation calls complete on that listener with the converted result, or with
     * null when there is nothing to return.
     */
    interface IHotOrderTabModel extends IBaseModel {
        void getListData(RequestHotOrderListBean body, IModelListener listener);

        void getDetailData(String code, IModelListener listener);

        void postQuoteCancel(String lid, String reason, IModelListener listener);

        void postQuoteCreate(RequestQuoteCreateBean body, IModelListener listener);

        void postQuoteEdit(RequestQuoteCreateBean body, IModelListener listener);
    }
}
