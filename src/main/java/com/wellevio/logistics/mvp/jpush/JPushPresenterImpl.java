/*
 * Reads the push registration id stored under the key lgt_jpush_registration_id through
 * SharedUtil. When the id is present, sends it through HRetrofitNetUtils.updatePushId with an Rx
 * Subscriber that logs the reply. Any exception thrown while reading the id or starting the
 * request is caught and ignored, so the caller never sees a failure.
 */
package com.wellevio.logistics.mvp.jpush;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.DriverApp;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.commlib.utils.SharedUtil;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class JPushPresenterImpl implements JPushPresenter {

    /**
     * 上报极光id
     */
    @Override
    public void updataJpushId() {
        try {
            String mRegistrationId = SharedUtil.getString(DriverApp.getAppContext(), "lgt_jpush_registration_id");
            // When LgtCommonUtils.isNotEmpty rejects the stored value, no request is made at all.
            if (LgtCommonUtils.isNotEmpty(mRegistrationId)) {
                HRetrofitNetUtils.getInstance().updatePushId(
                        new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // string() consumes the response body, so it is read once into
                                    // json and that value is reused for logging and parsing.
                                    String json = body.string();
                                    LgtLogUtils.json(json);
                                    JSONObject jsonObject = JSON.parseObject(json);
                                    // getIntValue gives 0 when code is absent, so only a reply
                                    // whose code field is 200 produces the log line. Any other
                                    // code falls through with no action.
                                    if (jsonObject.getIntValue("code") == 200) {
                                        LgtLogUtils.d(">>>上报极光id成功!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, mRegistrationId);
            }
        } catch (Exception ignored) {
        }
    }
}
