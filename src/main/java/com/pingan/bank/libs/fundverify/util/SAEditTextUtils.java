/*
 * Holds shared static settings for CEditText fields, two mode strings and a minimum length, and
 * exposes static methods for an account mode and a fund-verify mode. Every method body, the
 * constructor included, passes its arguments and a fixed integer to JniLib1632883711 and returns
 * that call's result cast to the declared type.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.cloudcore.iprotect.plugin.CEditTextAttrSet;

import com.bangcle.andJni.JniLib1632883711;

public class SAEditTextUtils {
	
	public static short MIN_LENGTH = 6;
	public static int EditTextNameSeq = 0;
	public static String Account_Mode = "100";
	public static String FundVerify_Mode = "101";
	/**
	 * Public, static and null until assigned, so whatever a caller stores here is shared by every
	 * field that reads it.
	 */
	public static CEditTextAttrSet attrSet;
	
	public SAEditTextUtils(){
		JniLib1632883711.cV(this, 332);
	}
	
	protected void lololo(CEditText editText)
	{
		JniLib1632883711.cV(this, editText, 331);
	}
	
	private static String getAttrSet()
	{
		return (String) JniLib1632883711.cL(334);
	}
	
	public static CEditText initSAEditTextForFundVerify(CEditText editText){

		return (CEditText) JniLib1632883711.cL(editText, 336);
	}
	
	public static CEditText initSAEditTextForAccount(CEditText editText){
		return (CEditText) JniLib1632883711.cL(editText, 335);
	}

	public static boolean check(CEditText editText, Context ctx) {
		return JniLib1632883711.cZ(editText, ctx, 333);
	}

}
