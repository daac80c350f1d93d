/*
 * Wraps one SharedPreferences instance, held in sp, with typed get and put methods for boolean,
 * float, int, long and String values. The constructor and every accessor pass this, their
 * arguments and a fixed integer to JniLib1632883711 and return that call's result. getSp hands out
 * the same sp, so callers can also read or edit the underlying preferences directly.
 */
package com.pingan.bank.libs.fundverify.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bangcle.andJni.JniLib1632883711;

public class SharedPrefUtils {

	/**
	 * No Java line in this class assigns sp, so getSp returns null unless the constructor's
	 * JniLib1632883711 call sets it.
	 */
	private SharedPreferences sp;
	
	public SharedPreferences getSp() {
		return sp;
	}
	
	public SharedPrefUtils( Context context, String name ){
		JniLib1632883711.cV(this, context, name, 347);
	}
	
	public boolean getBoolean(String key, boolean defValue){
		return JniLib1632883711.cZ(this, key, defValue, 337);
	}
	
	public float getFloat(String key, float defValue){
		return JniLib1632883711.cF(this, key, defValue, 338);
	}
	
	public int getInt(String key, int defValue){
		return JniLib1632883711.cI(this, key, defValue, 339);
	}
	
	public long getLong(String key, long defValue){
		return JniLib1632883711.cJ(this, key, defValue, 340);
	}
	
	public String getString(String key, String defValue){
		return (String) JniLib1632883711.cL(this, key, defValue, 341);
	}
	
	public void putBoolean(String key, boolean value){
		JniLib1632883711.cV(this, key, value, 342);
	}
	
	public void putFloat(String key, float value){
		JniLib1632883711.cV(this, key, value, 343);
	}
	
	public void putInt(String key, int value){
		JniLib1632883711.cV(this, key, value, 344);
	}
	
	public void putLong(String key, long value){
		JniLib1632883711.cV(this, key, value, 345);
	}
	
	public void putString(String key, String value){
		JniLib1632883711.cV(this, key, value, 346);
	}
}
