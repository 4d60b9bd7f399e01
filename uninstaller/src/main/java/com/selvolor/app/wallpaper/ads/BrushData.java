package com.selvolor.app.wallpaper.ads;

import com.selvolor.app.wallpaper.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrushData {
	
	public boolean isbrush;
	List<String> datas = null;
	
	public void init(JSONObject json) {
		datas = new ArrayList<String>();
		try {
			isbrush = MyJsonUtil.toBoolean(json, "brush");
			JSONArray jarr = json.getJSONArray("urls");
			for (int i = 0; i < jarr.length(); i++) {
				datas.add(jarr.getString(i));
			}
		} catch (JSONException e) {
			MyLog.d("", ">>>>>>>>>>>>BannerPushModel init", e);
		}
	}
	
	public List<String> getDatas(){
		if (datas == null) {
			datas = new ArrayList<String>();
		}
		return datas;
	}

}
