/*
 * Reads typed values from org.json objects and returns a fallback instead of throwing when a key
 * is missing: -1 for ints, false for booleans, an empty string or an empty array. get is the
 * shared lookup; it logs the JSONException and yields null, and most readers test its result with
 * instanceof.
 */
package com.selvolor.app.wallpaper.ads;

import com.selvolor.app.wallpaper.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtil {

	/**
	 * Only an Integer counts; a value parsed as Long or Double, e.g. 3.0, gives -1.
	 */
	static int toInt(JSONObject json, String key) {
		return get(json, key) instanceof Integer ? ((Integer) get(json, key))
				.intValue() : -1;
	}
	/**
	 * Reads key.ckey, but calls json.get directly, so a missing outer key throws JSONException to
	 * the caller.
	 */
	static int toInt(JSONObject json, String key,String ckey) throws JSONException {
		return (json.get(key) instanceof JSONObject) && (json.getJSONObject(key).get(ckey) instanceof Integer ) ? json.getJSONObject(key).getInt(ckey)
				: -1;
	}
	

	static boolean toBoolean(JSONObject json, String key) {
		boolean flag = false;
		// A non-zero Integer or Boolean true gives true; a string such as "true" gives false.
		if (get(json, key) instanceof Integer) {
			flag = ((Integer) get(json, key)).intValue() != 0;
		} else if (get(json, key) instanceof Boolean) {
			flag = (Boolean) get(json, key);
		}
		MyLog.d("ADMODEL", ">>>>>>>a>>>>>toBoolean get(json,key):"
				+ get(json, key) + "  value:" + flag + "   key:" + key);
		return flag;
	}

	static Object get(JSONObject json, String key) {
		Object value = null;
		try {
			value = json.get(key);
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		return value;
	}

	static boolean toBoolean(JSONObject json, String key,String ckey) {
		boolean flag = false;
		// Applies the two-argument rule to the ckey field of the nested object found at key.
		if (get(json, key) instanceof JSONObject && get((JSONObject)get(json, key), ckey) instanceof Integer) {
			flag = ((Integer) get((JSONObject)get(json, key), ckey)).intValue() != 0;
		} else if (get(json, key) instanceof JSONObject &&  get((JSONObject)get(json, key), ckey) instanceof Boolean) {
			flag = (Boolean)get((JSONObject) get(json, key), ckey);
		}
		
		MyLog.d("ADMODEL", ">>>>>>>b>>>>>toBoolean get(json,key):"
				+ get(json, key) + "  value:" + flag + "   key:" + key);
		return flag;
	}

	static String toVString(JSONObject json, String key) {
		return get(json, key) instanceof String ? (String) get(json, key) : "";
	}

	static String[] toStrings(JSONObject json, String key) {
		if (get(json, key) instanceof JSONArray) {
			JSONArray jarr = (JSONArray) get(json, key);
			String[] ss = new String[jarr.length()];
			for (int i = 0; i < jarr.length(); i++) {
				try {
					// An element getString cannot read is logged and left null in the array.
					ss[i] = jarr.getString(i);
				} catch (JSONException e) {
					MyLog.d("", ">>>>>>>>>>>>>>>>>>>toStrings", e);
				}
			}
			return ss;
		}
		return new String[0];
	}

	static boolean containsKey( JSONObject json, String key){
		boolean flag = false;
		try {
			// org.json's get throws for a missing key, so that case ends as false through the
			// catch.
			flag = json.get(key) !=null;
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		return flag;
	}


}
