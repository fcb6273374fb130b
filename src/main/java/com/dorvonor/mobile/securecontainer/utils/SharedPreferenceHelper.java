/*
 * Gives static access to the private preferences file "SCPrefData". It uses the
 * SecureContainerConfig context unless a context is passed in. Writes go through the returned
 * editors and persist only once the caller commits or applies them.
 */
package com.dorvonor.mobile.securecontainer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;

public class SharedPreferenceHelper {

	public static SharedPreferences.Editor getEditor(){
		SecureContainerConfig sc = SecureContainerConfig.getInstance();
		Context context = sc.getContext();
    	// Each call returns a new Editor. Changes staged on one editor are not seen through
    	// another until they are committed or applied.
    	return context.getSharedPreferences("SCPrefData", Context.MODE_PRIVATE).edit(); 
    }



	public static SharedPreferences.Editor getEditor(Context context){
        return context.getSharedPreferences("SCPrefData", Context.MODE_PRIVATE).edit();
    }

	private static SharedPreferences getPreferences(){
		SecureContainerConfig sc = SecureContainerConfig.getInstance();
		Context context = sc.getContext();
		return context.getSharedPreferences("SCPrefData", Context.MODE_PRIVATE);
	}
    
  	public static String getString(String key){
		// A missing key gives null.
		return SharedPreferenceHelper.getPreferences().getString(key, null);
   	}

	public static boolean getBoolean(String key){
      	// A missing key gives false.
      	return SharedPreferenceHelper.getPreferences().getBoolean(key, false);
   }
}
