/*
 * Keeps the app skin color as an int in the private "motive_preference" SharedPreferences file.
 * getSkinColorValue falls back to ColorManager.DEFAULT_COLOR until a color has been saved.
 */
package com.sy.traveling.tool.getcolor;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
	private SharedPreferences mPreferences;
	
	private static final String KEY_APP_SKIN = "key_app_skin";
	
	public MyPreference(Context c) {
		mPreferences = c.getSharedPreferences("motive_preference",
				Context.MODE_PRIVATE);
	}
	
	public void setSkinColorValue(int color){
		// commit writes synchronously, so this call blocks until the value is stored.
		mPreferences.edit().putInt(KEY_APP_SKIN, color).commit();
	}
	
	public int getSkinColorValue(){
		return mPreferences.getInt(KEY_APP_SKIN, ColorManager.DEFAULT_COLOR);
	}
}
