/*
 * For key code 66 only, hides the soft keyboard when the input method is active and returns true
 * to consume the event; every other key returns false, so the view handles it as usual.
 */
package com.wellevio.paybag.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonOnKeyListener implements View.OnKeyListener {
	
	public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
		switch (keyCode) {
		case 66:
			
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	        if (imm.isActive()) {
	            imm.hideSoftInputFromWindow(view.getApplicationWindowToken (), 0 );
	        }
			
			return true;

		}
		return false;
		
	}

}
