/*
 * Sends the caller's map unchanged through NetWorkUtils.post and, on success, passes the raw
 * response string to the listener's complete.
 */
package com.wellevio.paybag.mvp.model;

import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.CarSourceBailMoneyProtocolActivityContact;
import com.wellevio.paybag.utils.NetWorkUtils;

import java.util.Map;

public class CarSourceBailMoneyProtocolActivityModelImpl implements CarSourceBailMoneyProtocolActivityContact.ICarSourceBailMoneyProtocolActivityModel{
    @Override
    public void myBailTipShow(Map<String, Object> map, DefaultModelListener defaultModelListener) {
        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                // The listener is also handed to DefaultAjaxCallBackString. This check only guards
                // the success path, so with a null listener the result is simply not delivered.
                if (defaultModelListener != null) {
                    defaultModelListener.complete(data);
                }
            }
        });
    }
}
