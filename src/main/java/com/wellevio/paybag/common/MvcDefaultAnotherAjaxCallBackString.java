/*
 * Context-based counterpart of DefaultAjaxCallBackString: it decrypts and parses the reply, then
 * shows dialogs, logs out or calls success itself instead of reporting to a listener. Subclasses
 * implement success and hitLoading. hitLoading runs once per response, before parsing on success
 * and also on failure, so a loading indicator can close. Here success always receives the whole
 * decrypted string, and an "s" value that matches no branch also goes to success.
 */
package com.wellevio.paybag.common;

import android.content.Context;

import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public abstract class MvcDefaultAnotherAjaxCallBackString extends AjaxCallBack<String>{
	public  Context mContext;
	/**
	 * Chooses showDialogFinish over showDialog for error 2 and for s 1 when "t" is not 1.
	 */
	private Boolean isDialogFinish = false;
	public MvcDefaultAnotherAjaxCallBackString(Context context){
		mContext=context;
		
	}
	public MvcDefaultAnotherAjaxCallBackString(Context context, Boolean isDialogFinish){
		this.isDialogFinish = isDialogFinish;
		mContext=context;
	}
	@Override
    public void onSuccess(String tString) {
		
    	LogUtil.i(tString);
    	final String decryptedString = GlobalUtils.getInstance().getParmListener().decryptStringFromServer(tString);
    	// Called before the try block, so the loading indicator closes even when the JSON is
    	// malformed and the catch swallows the error.
    	hitLoading();
		try {
			final  JSONObject jsonData = new JSONObject(decryptedString);
			if(jsonData.optString("error").length()>0){
				if(jsonData.getInt("error")==1){//切换用户账号
					if (mContext instanceof V40CheHang168Activity) {
						((V40CheHang168Activity)mContext).logout();
						GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("msg"));
					}	
				}else if(jsonData.getInt("error")==0){//显示数据不用提示
					// Passes the whole decrypted JSON, not just "data", so subclasses must parse
					// it themselves.
					success(decryptedString);
				}else if(jsonData.getInt("error")==2){
					
					if(isDialogFinish)
						AuthDialogUtils.showDialogFinish(mContext, jsonData.optString("msg"));
					else
						AuthDialogUtils.showDialog(mContext, jsonData.optString("msg"));
					
				}else if(jsonData.optInt("error")==3) {
					AuthDialogUtils.showDialog(mContext, "提示",jsonData.optString("msg"), new AuthDialogUtils.OnCallBackListener() {

						@Override
						public void onCallBack() {
							if(mContext instanceof V40CheHang168Activity){
								((V40CheHang168Activity) mContext).logout();
								GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("msg"));
							}
						}
					});
				}else if(jsonData.optInt("error")==4){
					error4(jsonData.optString("msg"),0);
					
				}else if(jsonData.optInt("error")==666){
					
					String data = jsonData.optString("data");
					GlobalUtils.getInstance().getOnCallBackListener().updateWarnCallBack(mContext, data);
					
				}
			}else if(jsonData.optInt("s")==0){//切换用户账号
				if (mContext instanceof V40CheHang168Activity) {
					((V40CheHang168Activity)mContext).logout();
					GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("c"));
				}
			}else if(jsonData.optInt("s")==1){
				// "t" picks the handler: 1 calls error1 with "c", and any other value, including a
				// missing one that reads as 0, shows a dialog instead.
				int type = jsonData.optInt("t");
				String msg = jsonData.optString("c");
				if(type == 1){
					error1(msg);
				}else{
					if(isDialogFinish)
						AuthDialogUtils.showDialogFinish(mContext, jsonData.optString("c"));
					else
						AuthDialogUtils.showDialog(mContext, jsonData.optString("c"));
				}
			}else if(jsonData.optInt("s")==2){
				success(decryptedString);
			}else if(jsonData.optInt("s")==3){
				AuthDialogUtils.showDialog(mContext, "提示",jsonData.optString("c"), new AuthDialogUtils.OnCallBackListener() {
					
					@Override
					public void onCallBack() {
						if(mContext instanceof V40CheHang168Activity){
							((V40CheHang168Activity) mContext).logout();
							GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("c"));
						}	
					}
				});
			}else if(jsonData.optInt("s")==4){
				error4(jsonData.optString("c"),0);
				
			}else if(jsonData.optInt("s")==5){
				String data = jsonData.optString("l");
				GlobalUtils.getInstance().getOnCallBackListener().updateWarnCallBack(mContext, data);
			}else {
                success(decryptedString);
            }
		} catch (Exception e) {
			e.printStackTrace();

		}
    }
	public abstract void success(String tString);
	public abstract void hitLoading();
	/**
	 * Empty hooks that subclasses override to handle s 1 with t 1 (error1) and code 4 (error4).
	 */
	protected void error1(String jsonData){};
	protected void error4(String msg,int type){};
	
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// hitLoading is called on failure too, so the loading indicator closes.
		hitLoading();
		super.onFailure(t, errorNo, strMsg);
		// The context is used without a null check, and the toast text is fixed whatever errorNo
		// or strMsg say.
		ToastUtil.show(mContext, "网络连接失败");
	}
}
