/*
 * Wraps android.util.Log debug calls so output is written only while Configure.LOG_ON is true,
 * with or without a throwable.
 */
package com.selvolor.app.wallpaper.log;

import android.util.Log;

import com.selvolor.app.wallpaper.util.Configure;

public class MyLog {
	
	public static void d(String thread,String message){
		if(Configure.LOG_ON){
			Log.d(thread, message);
		}
	}
	
	public static void d(String thread,String message,Throwable error){
		if(Configure.LOG_ON){
			Log.d(thread, message,error);
		}
	}

}
