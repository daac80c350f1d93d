/*
 * format hands a TextView and an int balance, with a fixed integer, to JniLib1632883711.
 */
package com.pingan.bank.libs.fundverify.util;

import android.widget.TextView;

import com.bangcle.andJni.JniLib1632883711;

public class TextUtil {
	
	public TextUtil() {
		JniLib1632883711.cV(this, 357);
	}
	
	public static void format(TextView view, int balance) {
		JniLib1632883711.cV(view, balance, 358);
	}

}
