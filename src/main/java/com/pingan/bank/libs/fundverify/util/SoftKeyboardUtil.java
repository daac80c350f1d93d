/*
 * Hides the soft keyboard, either for each View in a list through InputMethodManager or, for an
 * Activity, through a JniLib1632883711 call.
 */
package com.pingan.bank.libs.fundverify.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bangcle.andJni.JniLib1632883711;

import java.util.List;

public class SoftKeyboardUtil {

	/**
	 * 多个View隐藏键盘
	 */
	public static void hideSoftKeyboard(Context context, List<View> focusList){
    	// A null list is a no-op; a null element inside the list would throw when getWindowToken
    	// is called.
    	if(focusList == null){
    		return ;
    	}
    	
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	for(View view : focusList){
    		if(imm != null){
    			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
    			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    		}
    	}

	}
	
	public SoftKeyboardUtil(){
		JniLib1632883711.cV(this, 351);
	}
	
	/**
	 * 隐藏软键盘
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity){
		JniLib1632883711.cV(activity, 352);
	}
}
