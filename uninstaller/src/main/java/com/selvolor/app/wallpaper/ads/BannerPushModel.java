package com.selvolor.app.wallpaper.ads;

import com.selvolor.app.wallpaper.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerPushModel {
	private List<BPModel> push = null;
	private String adUrl;
	private String adUrl2;
	private String adUrl3;
	private boolean flag;
	public boolean isEffective(){
		MyLog.d("",">>>>>>>>>>>>>>>isEffective BannerPushModel:"+flag);
		return flag;
	}
	public void init(JSONObject json){
		flag = true;
		adUrl = MyJsonUtil.toVString(json, "adUrl");
		adUrl2 = MyJsonUtil.toVString(json, "adUrl2");
		adUrl3 = MyJsonUtil.toVString(json, "adUrl3");
		push = new ArrayList<BPModel>();
		try{
			JSONArray jarr = json.getJSONArray("push");
			for(int i=0;i<jarr.length();i++){
				push.add(toBPModel(jarr.getJSONObject(i)));
			}
		}catch(JSONException e){
			flag = false;
			MyLog.d("",">>>>>>>>>>>>BannerPushModel init",e);
		}
	}
	private BPModel toBPModel(JSONObject json){
		BPModel model = new BPModel();
		model.title = MyJsonUtil.toVString(json,"title");
		model.slogan = MyJsonUtil.toVString(json, "slogan");
		model.packageName = MyJsonUtil.toVString(json, "pkgName");
		model.url = MyJsonUtil.toVString(json, "url");
		model.bannerimage = MyJsonUtil.toVString(json, "bimage");
		model.icon = MyJsonUtil.toVString(json, "icon");
		model.images = MyJsonUtil.toStrings(json, "images");
		return model;
	}
	public List<String> getData(){
		List<String> datas = new ArrayList<String>();
		datas.add(adUrl);
		datas.add(adUrl2);
		datas.add(adUrl3);
		return datas;
	}
	public class BPModel{
		public String title;
		public String slogan;
		public String icon;
		public String url;
		public String[] images;
		public String bannerimage;
		public String packageName;
		@Override
		public String toString() {
			return "title:"+title+"   slogan:"+slogan+"  url:"+url;
		}
	}
	public List<BPModel> getPushAd(){
		return push;
	}
	public List<BPModel> getOfferAd(){
		List<BPModel> offer = new ArrayList<BannerPushModel.BPModel>();
		if(push != null){
			 for(BPModel m : push){
				 if(!"".equals(m.icon)){
					 offer.add(m);
				 }
			 }
			 return offer;
		}else{
			return offer;
		}
	}
	
	public String getIndexUrl(){
		return adUrl;
	}
	
	public String getMoreUrl(){
		return adUrl2;
	}
	
	public String getPlayUrl() {
		String pkgName = "";
		if (push != null) {
			for (int i = 0; i < push.size(); i++) {
				if (push.get(i).packageName != null
						&& !"".equals(push.get(i).packageName)) {
					pkgName  = push.get(i).packageName;
					break;
				}
			}
		}
		return pkgName;
	}
	
	public String toString() {
		return "getPushAds:"+getPushAd()+"   getBannerAds:"+getData();
	};
}
