/*
 * Implements the check-car model by combining LitePal storage with server calls, and inherits
 * uploadImage. Locally saved forms are scoped by the phone of the first stored LoginBean, the
 * order number and, when given, the check item code, which is stored in the carId column. Server
 * calls wrap the listener in a DefaultSubscriber whose success converts the reply's data object
 * into the bean the presenters cast to.
 */
package com.wellevio.logistics.mvp.checkcar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.selectphoto.bean.UploadImageResult;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.checkcar.bean.Additon;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarDetailBean;
import com.wellevio.logistics.mvp.checkcar.bean.CheckCarsBean;
import com.wellevio.logistics.mvp.checkcar.bean.CheckPrepareInfoBean;
import com.wellevio.logistics.mvp.checkcar.bean.CommonCheckCarListInfo;
import com.wellevio.logistics.mvp.checkcar.bean.Profiles;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;

import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class ICheckCarModelImpl extends BaseModelImpl implements CheckCarContract.ICheckCarModel {

  /**
   * Arguments bind in order: phone, order number, then check item code.
   */
  private static final String SQL_QUERY_BY_CAR_AND_ORDER = "currentaccountphone = ? and orderSn = ? and carId = ?";
  private static final String SQL_QUERY_BY_ORDER = "currentaccountphone = ? and ordersn = ?";


  @Override
  public void getCheckPrepareInfo(String orderSn, String checkItemCode, IModelListener listener) {
    LoginBean loginBean = LitePal.findFirst(LoginBean.class);
    String phone = loginBean.getPhone();
    CheckPrepareInfoBean checkPrepareInfoBean;
    // An empty or null item code selects the order-wide query, so such forms are looked up and
    // replaced per order.
    if (TextUtils.isEmpty(checkItemCode)) {
      // The true flag loads associated lists eagerly, so imgs, profiles and additions are filled
      // in the returned bean.
      checkPrepareInfoBean = LitePal.where(SQL_QUERY_BY_ORDER, phone, orderSn).findFirst(CheckPrepareInfoBean.class, true);
    } else {
      checkPrepareInfoBean = LitePal.where(SQL_QUERY_BY_CAR_AND_ORDER, phone, orderSn, checkItemCode).findFirst(CheckPrepareInfoBean.class, true);
    }
    if (checkPrepareInfoBean != null) {
      // A local hit completes synchronously, without loading or start callbacks, and skips the
      // server entirely.
      listener.complete(checkPrepareInfoBean);

    } else {

      HRetrofitNetUtils.getInstance().getCheckPrepareInfo(new DefaultSubscriber(listener) {
        @Override
        public void success(JSONObject obj) {
          // A reply without a data object makes this throw, and DefaultSubscriber then reports
          // failure(-1).
          getListener().complete(obj.getJSONObject("data").toJavaObject(CheckPrepareInfoBean.class));
        }
      }, orderSn, checkItemCode);
    }

  }

  @Override
  public void checkCarClear(String checkItemCode, String orderSn, IModelListener listener) {

    HRetrofitNetUtils.getInstance().checkCarClear(new DefaultSubscriber(listener) {
      @Override
      public void success(JSONObject obj) {
        // The clear reply carries nothing the caller needs, so completion passes null.
        getListener().complete(null);
      }
    }, checkItemCode, orderSn);

  }

  @Override
  public void submitCheckCarInfo(String orderSn, Map images, List<String> filesUrl, Map vinDetail, int checkResult, String result, String checkItemCode, IModelListener listener) {
    HRetrofitNetUtils.getInstance().submitCheckCarInfo(new DefaultSubscriber(listener) {
      @Override
      public void success(JSONObject obj) {
        getListener().complete(null);
      }
    }, orderSn, images, filesUrl, vinDetail, checkResult, result, checkItemCode);
  }

  @Override
  public void saveCheckCarInfoLocation(CheckPrepareInfoBean checkPrepareInfoBean, String orderSn, List<UploadImageResult> uploadImageResultsImgs, List<UploadImageResult> uploadImageResults, List<Profiles> profile, int checkResult, String result, String checkItemCode, IModelListener listener) {
    LoginBean loginBean = LitePal.findFirst(LoginBean.class);
    String phone = loginBean.getPhone();
    if (!TextUtils.isEmpty(checkItemCode)) {
      // Earlier saved copies for the same key are deleted first, so only the new record matches
      // the later lookup.
      LitePal.deleteAll(CheckPrepareInfoBean.class, SQL_QUERY_BY_CAR_AND_ORDER, phone, orderSn, checkItemCode);
    } else {
      LitePal.deleteAll(CheckPrepareInfoBean.class, SQL_QUERY_BY_ORDER, phone, orderSn);
    }
    checkPrepareInfoBean.setCurrentAccountPhone(phone);
    checkPrepareInfoBean.setOrderSn(orderSn);
    checkPrepareInfoBean.setRemark(result);
    // The result is kept as text; for example, checkResult 1 becomes "1".
    checkPrepareInfoBean.setStatus(checkResult + "");
    checkPrepareInfoBean.setCarId(checkItemCode);
    List<CommonCheckCarListInfo> imgs = checkPrepareInfoBean.getImgs();
    // Each uploaded image updates the image entry at the same index, so the bean's imgs must have
    // at least as many entries; the "add" placeholder URL is stored as an empty small URL.
    if (uploadImageResultsImgs != null && uploadImageResultsImgs.size() > 0) {
      for (int i = 0; i < uploadImageResultsImgs.size(); i++) {
        UploadImageResult uploadImageResultImg = uploadImageResultsImgs.get(i);
        imgs.get(i).setUrlSmall("add".equals(uploadImageResultImg.getUrl()) ? "" : uploadImageResultImg.getUrl()).setUrlLarge(uploadImageResultImg.getUrl2()).setUrlBase(uploadImageResultImg.getBasename());
      }
    }
    // Profiles and additions replace the entries already held in the bean's lists.
    List<Profiles> profiles = checkPrepareInfoBean.getProfiles();
    profiles.clear();
    if (profile != null && profile.size() > 0) {
      for (int i = 0; i < profile.size(); i++) {
        Profiles profile1 = profile.get(i);
        // Fresh Profiles objects are added rather than the caller's, copying only code, intro and
        // selected.
        profiles.add(new Profiles().setCode(profile1.getCode()).setIntro(profile1.getIntro()).setSelected(profile1.getSelected()));
      }
    }
    List<Additon> additons = checkPrepareInfoBean.getImgAddition();
    additons.clear();
    if (uploadImageResults != null && uploadImageResults.size() > 0) {
      for (int i = 0; i < uploadImageResults.size(); i++) {
        UploadImageResult uploadImageResultAddition = uploadImageResults.get(i);
        additons.add(new Additon().setSmall(uploadImageResultAddition.getUrl()).setLarge(uploadImageResultAddition.getUrl2()).setBase(uploadImageResultAddition.getBasename()));
      }
    }

    // Each child list is saved on its own; a failure is printed, and the remaining lists and the
    // bean are still saved.
    try {
      LitePal.saveAll(checkPrepareInfoBean.getImgs());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      LitePal.saveAll(checkPrepareInfoBean.getProfiles());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      LitePal.saveAll(checkPrepareInfoBean.getImgAddition());
    } catch (Exception e) {
      e.printStackTrace();
    }

    checkPrepareInfoBean.save();
    // Completion is delivered synchronously with null, after the save.
    listener.complete(null);
  }

  @Override
  public void getCheckCarDetail(String orderSn, String checkItemCode, IModelListener listener) {
    HRetrofitNetUtils.getInstance().getCheckCarDetail(new DefaultSubscriber(listener) {
      @Override
      public void success(JSONObject response) {
        // Detail and list replies convert data the same way; a missing data object ends in
        // failure(-1).
        getListener().complete(response.getJSONObject("data").toJavaObject(CheckCarDetailBean.class));
      }
    }, orderSn, checkItemCode);
  }

  @Override
  public void getCheckCars(String orderSn, IModelListener listener) {
    HRetrofitNetUtils.getInstance().getCheckCars(new DefaultSubscriber(listener) {
      @Override
      public void success(JSONObject response) {
        getListener().complete(response.getJSONObject("data").toJavaObject(CheckCarsBean.class));
      }
    }, orderSn);
  }
}
