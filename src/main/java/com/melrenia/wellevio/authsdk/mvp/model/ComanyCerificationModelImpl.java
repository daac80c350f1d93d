/*
 * Drives the company certification flow against the server: loading the company form, validating
 * and saving it, searching companies by keyword, looking up a company's legal details, and
 * uploading an image. getUserInfo flattens the server's nested "detail" arrays into an ordered
 * list of row maps keyed by "id", with warning, separator and footer rows. It wraps that list in
 * AuthCompanyCerificationBean together with top-level status fields and optional manager info.
 * setInfo checks the required fields locally and calls failed, sending no request, when one is
 * invalid. Each method reports only through the DefaultModelListener it is given.
 */
package com.melrenia.wellevio.authsdk.mvp.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrenia.wellevio.authsdk.company.AuthComanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyCerificationBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyInfoBean;
import com.melrenia.wellevio.authsdk.company.AuthCompanyLegalBean;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultAjaxCallBackString;
import com.melrenia.wellevio.authsdk.mvp.base.DefaultModelListener;
import com.melrenia.wellevio.authsdk.mvp.interfaces.CompanyCerificationContact;
import com.melrenia.wellevio.authsdk.utils.AuthImageUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComanyCerificationModelImpl implements CompanyCerificationContact.ICompanyCerificationModel {
	private static final String TAG = "ComanyCerificationModelImpl";
	@Override
	public void getUserInfo(final DefaultModelListener defaultModelListener) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("c", "my");
		paramsMap.put("m", "MyCompanyCheck");
		AuthUtils.post("", paramsMap, new DefaultAjaxCallBackString(defaultModelListener) {
			@Override
			public void success(String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("detail");
					List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
					Map<String, Object> item = null;
					// A "header" value that differs from the empty string becomes a leading
					// "warnning" row that holds the header text.
					if (!jsonObject.get("header").equals("")) {
						item = new HashMap<String, Object>();
						item.put("id", "warnning");
						item.put("content", jsonObject.getString("header"));
						listMap.add(item);
					}
					// A separator is added at this position whether or not there is a header, so
					// the list always contains a "sep" row before the first field group.
					Map<String, Object> itemSep = new HashMap<String, Object>();
					itemSep.put("id", "sep");
					listMap.add(itemSep);
					// Each element of "detail" is itself an array forming one group of fields, and
					// every group after the first gets a separator in front of it. For example,
					// groups [a,b] and [c,d] give sep, a, b, sep, c, d, followed by the footer
					// row.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONArray arrayAddTemp = (JSONArray) jsonArray.get(i);
						if (i != 0) {
							Map<String, Object> itemSepTemp = new HashMap<String, Object>();
							itemSepTemp.put("id", "sep");
							listMap.add(itemSepTemp);
						}

						for (int j = 0; j < arrayAddTemp.length(); j++) {
							JSONObject jsonObjectTemp = (JSONObject) arrayAddTemp.get(j);

							Map<String, Object> itemTemp = new HashMap<String, Object>();
							// Server keys map to row keys as follows: k to id, t to title, v to
							// content, v_big to content2, v_fill to hint, and v_fill2 to hint2.
							// hint2 is kept as a JSONArray or null, while the optString reads give
							// "" for missing keys.
							itemTemp.put("id", jsonObjectTemp.optString("k"));
							itemTemp.put("title", jsonObjectTemp.optString("t"));
							itemTemp.put("content", jsonObjectTemp.optString("v"));
							itemTemp.put("content2", jsonObjectTemp.optString("v_big"));
							itemTemp.put("path", jsonObjectTemp.optString("path"));
							itemTemp.put("hint", jsonObjectTemp.optString("v_fill"));
							itemTemp.put("hint2", jsonObjectTemp.optJSONArray("v_fill2"));
							// enable is read from the top-level object, not from the field, so
							// every row carries the same form-wide flag.
							itemTemp.put("enable", jsonObject.optString("enable"));
							// Only the "address" row gets the region codes and the latlng value
							// copied in.
							if (jsonObjectTemp.getString("k").equals("address")) {
								itemTemp.put("provinceCode", jsonObjectTemp.optString("provinceCode"));
								itemTemp.put("cityCode", jsonObjectTemp.optString("cityCode"));
								itemTemp.put("regionCode", jsonObjectTemp.optString("regionCode"));
								itemTemp.put("latlng", jsonObjectTemp.optString("latlng"));
							}
							listMap.add(itemTemp);
							// A "post" row is followed by its own separator, in addition to the
							// separators between groups.
							if (jsonObjectTemp.getString("k").equals("post")) {
								Map<String, Object> itemSepTemp1 = new HashMap<String, Object>();
								itemSepTemp1.put("id", "sep");
								listMap.add(itemSepTemp1);
							}
						}
					}

					// The footer text becomes the last row, appended after all the field groups.
					if (jsonObject.get("footer") != null) {
						Map<String, Object> itemFooter = new HashMap<String, Object>();
						itemFooter.put("id", "footer");
						itemFooter.put("content", jsonObject.getString("footer"));
						listMap.add(itemFooter);
					}
					// Manager info is optional; when "manager" is absent or not an object, the
					// bean gets a null manager.
					JSONObject jsonObjectManager = jsonObject.optJSONObject("manager");
					AuthCompanyCerificationBean.CompanyManager manager = null;
					if (jsonObjectManager != null) {
						manager = new AuthCompanyCerificationBean.CompanyManager(jsonObjectManager.optString("managerStatus"),jsonObjectManager.optString("msg"),jsonObjectManager.optString("telephone"));
					}
					// The row list is passed as a raw List. The top-level footer and footer1
					// strings are also kept on the bean, separate from the footer row.
					AuthCompanyCerificationBean companyCerificationBean = new AuthCompanyCerificationBean(
							jsonObject.optString("enable"),
							jsonObject.optString("status"),
							jsonObject.optString("footer"),
							jsonObject.optString("footer1"),
							jsonObject.optString("reject"),
							(List) listMap,manager);
					defaultModelListener.complete(companyCerificationBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setInfo(final String name, final String cid, final String address, final String address_detail, final String post,
						final String business_photo, final String provinceCode, final String cityCode,final String regionCode,final String latlng,
						final String is_confirm, final DefaultModelListener defaultModelListener) {
		// Validation runs in this order: the name must be 2–50 characters, provinceCode must be
		// set, and the address must be 2–50 characters. For example, a one-character name fails
		// with the length message before provinceCode is looked at. The remaining arguments are
		// sent unchecked.
		if (TextUtils.isEmpty(name)) {
			defaultModelListener.failed("请填写营业执照公司全称");
			return;
		}else if (name.length()<2||name.length()>50){
			defaultModelListener.failed("请输入2—50个字符");
			return;
		}
		if (TextUtils.isEmpty(provinceCode)) {
			defaultModelListener.failed("请打开定位获取公司详细地址");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			defaultModelListener.failed("请填写公司详细地址");
			return;
		}else if (address.length()<2||address.length()>50){
			defaultModelListener.failed("请输入2—50个字符");
			return;
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("c", "my");
		paramsMap.put("m", "myCompanyEdit");
		paramsMap.put("name", name);
		paramsMap.put("companyId", cid);
		paramsMap.put("address", address);
		paramsMap.put("post", post);
		paramsMap.put("business_photo", business_photo);
		paramsMap.put("provinceCode",provinceCode);
		paramsMap.put("cityCode", cityCode);
		paramsMap.put("regionCode",regionCode);
		paramsMap.put("address_detail", address_detail);
		paramsMap.put("is_confirm", is_confirm);
		paramsMap.put("latlng",latlng);
		// The save action is myCompanyEdit. The raw response string is passed to the listener
		// without parsing.
		AuthUtils.post("", paramsMap, new DefaultAjaxCallBackString(defaultModelListener) {
			@Override
			public void success(String result) {
				defaultModelListener.complete(result);

			}
		});
	}

	@Override
	public void getCompanyInfo(String keyword, final DefaultModelListener defaultModelListener) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("c", "my");
		paramsMap.put("m", "searchCompany");
		paramsMap.put("keyword", keyword);
		AuthUtils.post("", paramsMap, new DefaultAjaxCallBackString(defaultModelListener) {
			@Override
			public void success(String result) {
				try {
					// The response is parsed directly as a JSON array of AuthCompanyInfoBean.
					// Exceptions are swallowed, so on bad input the listener gets no call from
					// here.
					List<AuthCompanyInfoBean> companyInfoList = new Gson().fromJson(result,new TypeToken<List<AuthCompanyInfoBean>>(){}.getType());
					defaultModelListener.complete(companyInfoList);
				}catch (Exception e){

				}


			}
		});
	}

	@Override
	public void getCompanyNameLegal(String name,String cid,String post, final DefaultModelListener defaultModelListener) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("c", "my");
		paramsMap.put("m", "myCompanySearchOpt");
		paramsMap.put("companyName", name);
		paramsMap.put("companyId", cid);
		paramsMap.put("post", post);
		AuthUtils.post("", paramsMap, new DefaultAjaxCallBackString(defaultModelListener) {
			@Override
			public void success(String result) {
				// The response is parsed as a single LBean object and passed on as is.
				AuthCompanyLegalBean.LBean companyInfoList = new Gson().fromJson(result,AuthCompanyLegalBean.LBean.class);
				defaultModelListener.complete(companyInfoList);
			}
		});
	}

	@Override
	public void getImageUrl(String path, final int code, final DefaultModelListener defaultModelListener) {
		Bitmap bitmap  = AuthImageUtils.loadBitmap(path);
		byte[] imgData = AuthImageUtils.bitmapToByte(bitmap);
		if (null!=imgData) {

			AjaxParams params = new AjaxParams();
			params.put("c", "upload");
			params.put("m", "upload");
			params.put("filedata", new ByteArrayInputStream(imgData),
					"wellevio", "image/*");
			// A plain AjaxCallBack is used here instead of the DefaultAjaxCallBackString wrappers,
			// so status handling and failure reporting are written out inline.
			AuthUtils.upload("", params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					AuthComanyCerificationBean dataBean = new Gson().fromJson(t,
							AuthComanyCerificationBean.class);
					// Here the status "s" is compared as a string: "0" triggers logout and "1"
					// reports getC() as the failure text. Any other value, for example "2",
					// delivers the whole bean.
					if (dataBean.getS().equals("0")) {
						defaultModelListener.logout();
					} else if (dataBean.getS().equals("1")) {
						defaultModelListener.failed(dataBean.getC());
					} else {
						defaultModelListener.complete(dataBean);
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On a network failure, end() is called first and then failed with a fixed
					// connection message.
					defaultModelListener.end();
					super.onFailure(t, errorNo, strMsg);
					defaultModelListener.failed("网络连接失败");
				}
				
			});
		}else{
			// With no image bytes, only end() is called, which closes the caller's pending state
			// without a result or an error.
			defaultModelListener.end();
		}
		
	}

}
