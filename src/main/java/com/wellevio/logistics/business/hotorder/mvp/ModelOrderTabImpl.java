/*
 * Implements the shared model on top of the HRetrofitNetUtils singleton. Each method wraps the
 * caller's listener in a DefaultSubscriber subclass whose success override decides what to hand
 * back. The list and detail calls convert the response's "data" object into their bean with
 * fastjson. The cancel, create and edit calls ignore the body and complete with null. The
 * presenters cast the completed value, so each bean class here must match the cast on the
 * presenter side.
 */
package com.wellevio.logistics.business.hotorder.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceDetailBean;
import com.wellevio.logistics.business.hotorder.bean.QuotePriceListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestHotOrderListBean;
import com.wellevio.logistics.business.hotorder.bean.RequestQuoteCreateBean;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.net.HRetrofitNetUtils;

public class ModelOrderTabImpl extends BaseModelImpl implements HotOrderTabContract.IHotOrderTabModel {
    @Override
    public void getListData(RequestHotOrderListBean body, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getQuotePriceList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject json) {
                // Requires the response to carry a "data" object. The result becomes the
                // QuotePriceListBean that PresenterHotOrderTabImpl casts.
                getListener().complete(json.getJSONObject("data").toJavaObject(QuotePriceListBean.class));
            }
        }, body);
    }

    @Override
    public void getDetailData(String code, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getQuotePriceDetail(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject json) {
                // Same conversion as the list call, but into QuotePriceDetailBean, which
                // PresenterHotOrderDetailImpl casts.
                getListener().complete(json.getJSONObject("data").toJavaObject(QuotePriceDetailBean.class));
            }
        }, code);
    }

    @Override
    public void postQuoteCancel(String lid, String reason, IModelListener listener) {
        HRetrofitNetUtils.getInstance().postQuoteCancel(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject json) {
                // Completes with null; the detail presenter's callback does not read the data
                // argument.
                getListener().complete(null);
            }
        }, lid, reason);
    }

    @Override
    public void postQuoteCreate(RequestQuoteCreateBean body, IModelListener listener) {
        HRetrofitNetUtils.getInstance().postQuoteCreate(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject json) {
                getListener().complete(null);
            }
        }, body);
    }

    @Override
    public void postQuoteEdit(RequestQuoteCreateBean body, IModelListener listener) {
        // Edit sends the same request bean type as create but goes through postQuoteModify.
        HRetrofitNetUtils.getInstance().postQuoteModify(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject json) {
                getListener().complete(null);
            }
        }, body);
    }
}
