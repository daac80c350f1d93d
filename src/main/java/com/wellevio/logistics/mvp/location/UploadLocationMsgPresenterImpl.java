/*
 * Sends the current longitude and latitude with the user token through the shared network
 * singleton and only logs the reply. The caller gets no callback or result. A success line is
 * logged only when the reply's code is 200, and the onError handler and the outer catch are empty.
 */
package com.wellevio.logistics.mvp.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.net.HRetrofitNetUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class UploadLocationMsgPresenterImpl implements UploadLocationMsgPresenter{


    @Override
    public void uploadLocationMsg(String userToken, String lon, String lat) {
        try{
            // The arguments follow the network method's order of subscriber, lon, lat, token, not
            // this method's order of token, lon, lat.
            HRetrofitNetUtils.getInstance().uploadLocationMsg(new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {

                    try {
                        // The body is read once as text, logged as JSON, then parsed. A read or
                        // parse exception lands in the catch below and is printed.
                        String s = responseBody.string();
                        LgtLogUtils.json(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        int code = jsonObject.getIntValue("code");
                        if(code==200){
                            LgtLogUtils.d(">>>上传地理位置信息成功!");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

            },lon,lat,userToken);
        }catch (Exception e){

        }

    }
}
