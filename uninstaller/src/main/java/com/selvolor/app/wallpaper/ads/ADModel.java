package com.selvolor.app.wallpaper.ads;

import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.util.Configure;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADModel {
	private String 		auditChannels = "";
	private boolean auditing;
	private int point;
	private int activitIndex;
	private String auditingVersion;
	private int [] day = new int []{2,3,4,5,6};	//控制三种广告在哪天显示
	private int [] hour = new int []{9,10,11,14,15,16,17};
	private Map<String,ADSwitch> ads	= new HashMap<String,ADSwitch>();
	private boolean flag;
	public boolean isEffective(){
		MyLog.d("",">>>>>>>>>>>>>>>isEffective ADModel:"+flag);
		return flag;
	}
	public void init(JSONObject json){
		flag = true;
		ads	= new HashMap<String,ADSwitch>();
		point = MyJsonUtil.toInt(json, "point");
		activitIndex = MyJsonUtil.toInt(json, "activitIndex");
		auditingVersion = MyJsonUtil.toVString(json, "auditingVersion");		
		auditChannels = MyJsonUtil.toVString(json, "auditChannels");		
		auditing = MyJsonUtil.toBoolean(json, "auditing");		
		MyLog.d("ADMODEL",">>>>>>>>>>>>>>>>>>auditing:"+auditing+"  auditChannels:"+auditChannels+"  point:"+point+"  activitIndex:"+activitIndex);
		try{
			JSONArray jarr = json.getJSONArray("cover_items");
			MyLog.d("ADMODEL",">>>>>>>>>>>>>>>>>>jarr:"+jarr);
			for(int i=0;i<jarr.length();i++){
				ADSwitch ad = toADSwitch(json,jarr.getJSONObject(i));
				String[] channels = ad.channel.split(",");
				if(channels != null && channels.length == 1){
					ads.put(ad.channel,ad);
				}else{
					for(String c : channels){
						ADSwitch ad1 = new ADSwitch();
						ad1.channel = c;
						ad1.ad_exit = ad.ad_exit;
						ad1.ad_icon = ad.ad_icon;
						ad1.ad_index = ad.ad_index;
						ad1.ad_offer = ad.ad_offer;
						ad1.ad_point = ad.ad_point;
						ad1.ad_push = ad.ad_push;
						ads.put(c,ad1);
					}
				}
			}
			MyLog.d("ADMODEL",">>>>>>>>>>ADSwitch>>>>>>>>channels ads:"+ads);
		}catch(JSONException e){
			flag = false;
			MyLog.d("ADMODEL",e.getMessage(),e);
		}
	}
	
	public ADSwitch getADSwitch(String channel){
		ADSwitch ad1 = ads.get(channel);
		if(ad1 == null){
			ad1 = ads.get("other");
		}
		MyLog.d("ADMODEL",">>>>>>>>>>>>>>getADSwitch "+" channel:"+channel+"  ad1:"+ad1+"  ad0:"+ads.get(channel)+"   ads:"+ads);
		return ad1;
	}
	public boolean isAuditVersion(){
		boolean result = false;
		try {
			result = auditingVersion.equals(Configure.VERSION_NAME);
		} catch (Exception e) {
		}
		return result;
	}
	
	public class ADSwitch implements Cloneable {
		public String channel;
		private boolean ad_point;
		private boolean ad_push;
		private boolean ad_index;
		private boolean ad_offer;
		private boolean ad_exit;
		private boolean ad_icon;
		public void init(JSONObject json){
		}
		public boolean get(String key){
			boolean result = false;
			MyLog.d("",">>>>>>>>auditing&&auditChannels.contains(channel)&&isWorkTime()  channel:"+channel+"   "+
					( auditing&&auditChannels.contains(channel)&&isWorkTime())+"  key:"+key+"  auditing:"+
					auditing+"   auditChannels:"+auditChannels+"  isWorkTime:"+isWorkTime());
			if(auditing&&isAuditVersion()&&auditChannels.contains(channel)&&isWorkTime()){				
				if("openOffer".equalsIgnoreCase(key)){
					result = ad_offer;
				}else if("openIndex".equalsIgnoreCase(key)){
					result = ad_index;
				}else if("openExitAd".equalsIgnoreCase(key)){
					result = ad_exit;
				}		
			}else{
				if("openOffer".equalsIgnoreCase(key)){
					result = ad_offer;
				}else if("openPoint".equalsIgnoreCase(key)){
					result = ad_point;
				}else if("openIndex".equalsIgnoreCase(key)){
					result = ad_index;
				}else if("openPush".equalsIgnoreCase(key)){
					result = ad_push;
				}else if("openExitAd".equalsIgnoreCase(key)){
					result = ad_exit;
				}else if("openIconAd".equalsIgnoreCase(key) || "openSpritAd".equalsIgnoreCase(key)){
					result = ad_icon;
				}
			}
			return result;
		}
		
		boolean isWorkTime(){
			Calendar cale = Calendar.getInstance();
			boolean flag = false;
			for(int i=0;i<day.length;i++){
				if(cale.get(Calendar.DAY_OF_WEEK) == day[i]){
					for(int j=0;j<hour.length;j++){
						if(cale.get(Calendar.HOUR_OF_DAY) == hour[j]){
							flag = true;
							break;
						}
					}
				}
			}
			return flag;
		}
		@Override
		public String toString() {
			return String.format("channel:%s;point:%s;push:%s;index:%s;offer:%s;exit:%s;icon:%s", channel,ad_point,ad_push,ad_index,ad_offer,ad_exit,ad_icon);
		}
	}
	ADSwitch toADSwitch(JSONObject jsonParant,JSONObject json){
		ADSwitch ad = new ADSwitch();
		if(MyJsonUtil.containsKey(json, "ad_point")){
			ad.ad_point = MyJsonUtil.toBoolean(json, "ad_point");
		}else{
			ad.ad_point = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_point");
		}
		if(MyJsonUtil.containsKey(json, "ad_icon")){
			ad.ad_icon = MyJsonUtil.toBoolean(json, "ad_icon");
		}else{
			ad.ad_icon = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_icon");
		}
		if(MyJsonUtil.containsKey(json, "ad_exit")){
			ad.ad_exit = MyJsonUtil.toBoolean(json, "ad_exit");
		}else{
			ad.ad_exit = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_exit");
		}
		if(MyJsonUtil.containsKey(json, "ad_push")){
			ad.ad_push = MyJsonUtil.toBoolean(json, "ad_push");
		}else{
			ad.ad_push = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_push");
		}
		if(MyJsonUtil.containsKey(json, "ad_index")){
			ad.ad_index = MyJsonUtil.toBoolean(json, "ad_index");
		}else{
			ad.ad_index = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_index");
		}
		if(MyJsonUtil.containsKey(json, "ad_offer")){
			ad.ad_offer = MyJsonUtil.toBoolean(json, "ad_offer");
		}else{
			ad.ad_offer = MyJsonUtil.toBoolean(jsonParant,"base_switch","ad_offer");
		}
		ad.channel = MyJsonUtil.toVString(json,"channel");
		MyLog.d("",">>>>>>>>>>>>>>>>>>toADSwitch ad:"+ad);
		 return ad;
	}


	@Override
	public String toString() {
		return super.toString()+"  ads:"+ads.toString();
	}
	public ADModel() {
		super();
	}
	public int getPoint() {
		return point;
	}
	public int getActivitIndex() {
		return activitIndex;
	}
}
