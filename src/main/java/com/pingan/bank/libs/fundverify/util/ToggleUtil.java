/*
 * setStyle passes a Context and a ToggleButton, with a fixed integer, to JniLib1632883711; the
 * constructor does the same with this.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;
import android.widget.ToggleButton;

import com.bangcle.andJni.JniLib1632883711;

public class ToggleUtil {

	public ToggleUtil(){
		JniLib1632883711.cV(this, 369);
	}

	public static void setStyle(Context context, ToggleButton toggleButton){
		JniLib1632883711.cV(context, toggleButton, 370);
	}
}
