/*
 * Holds constants and mutable static state shared across the app: the package name and a path
 * built from it, permission codes, handler message codes and tab keys. Three static Hashtables
 * serve as sets, with each value equal to its key. The instance methods put, UserCheck and
 * SystemCheck fill them, and LogIc reads or prunes them elsewhere.
 */
package com.rallevik.app.uninstaller.comm;

import java.util.Hashtable;
import java.util.Map;

public final class Consts {
	public static String TAG = Consts.class.getPackage().getName();
	public final static String APK_PACKAGENAME = "com.rallevik.app.uninstaller";
	
	public static String REASON = null;
	public static String REASON1 = null;
	/**
	 * Built when the class loads, giving "/data/app/com.rallevik.app.uninstaller.apk".
	 */
	public final static String APK_PATH = "/data/app/" + APK_PACKAGENAME + ".apk";
	public final static Integer permission_read = 1;
	public final static Integer permission_write = 2;
	/**
	 * Numerically the sum of permission_read and permission_write, 1 + 2.
	 */
	public final static Integer permission_rw = 3;
	public static boolean isSelect=false;
	
	/**
	 * Hashtable rejects null keys and values, so put, UserCheck and SystemCheck throw on null.
	 */
	public static Map<String, String> packageNames = new Hashtable<String,String>();
	public static Map<String, String> isUserCheck = new Hashtable<String,String>();
	public static Map<String, String> isSystemCheck = new Hashtable<String,String>();
	
	public void put(String packageName){
		packageNames.put(packageName, packageName);
	}
	public void UserCheck(String index){
		isUserCheck.put(index, index);
	}
	
	public void SystemCheck(String index){
		isSystemCheck.put(index, index);
	}
	
	
	
	public final static int DATA_LOAD = 0;
	public final static int GRIDVIEW_UPDATE = 1;
	public final static int GRIDVIEW_UPDATE_IMAGE = 2;
	public final static int GRIDVIEW_UPDATE_SYS = 3;
	
	/*定义tab对象*/
	public final static String TAB_CUSTOM = "custom";
	public final static String TAB_SYSTEM = "system";
	
	
	
	
}
