/*
 * Holds app-wide static settings and answers ad, URL and feature-switch queries drawn from
 * manifest metadata, device and network state, and Umeng online parameters parsed into ADModel,
 * BannerPushModel and BrushData objects. init fills the metadata, screen, operator and version
 * fields, creates the data directories and reads the online log and config switches. Many query
 * methods refetch online data when the cached model reports it is not effective, so they still
 * work if initOnlineParamData has not run. Feature switches fall back from per-version to global
 * online data and then to the locally stored login config, and default to on.
 */
package com.selvolor.app.wallpaper.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.WindowManager;

import com.selvolor.app.wallpaper.ads.ADModel;
import com.selvolor.app.wallpaper.ads.BannerPushModel;
import com.selvolor.app.wallpaper.ads.BannerPushModel.BPModel;
import com.selvolor.app.wallpaper.ads.BrushData;
import com.selvolor.app.wallpaper.ads.MyAdManager;
import com.selvolor.app.wallpaper.log.MyLog;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Configure {
	public static final int DENSITY_HIGH = 240;
	public static final int DENSITY_MEDIUM = 160;
	public static final int DENSITY_LOW = 120;
   /**
    * Overwritten by initTurnOff from the online "ad_log" parameter; any value other than "true"
    * (case-insensitive) gives false.
    */
   public static boolean   LOG_ON                         = false;
   /**
    * UMENG_CONFIG_ON decides whether checkSwitch consults the online ad models first;
    * UMENG_GLOBAL_ON, when true, makes it skip the per-version model in favour of the global one.
    */
   public static boolean UMENG_CONFIG_ON = false;//是否开启umeng在线配置
   private static boolean UMENG_GLOBAL_ON = false;//是否开启umeng全局配置
   
   public static boolean   IS_CN                          = true;
   /**
    * Defaults that stay in effect until initBaseInfo reads the installed package's version info.
    */
   public static String    VERSION_NAME                   = "1.3.7";
   public static Integer    VERSION_CODE                   = 100;
   public static String    VERSION_PACKAGENAME                   = "com.androidsky.app.livewallpaper.bokehrainbow_weimeiyijin";
   public static Bitmap    NO_IMAGE                       = null;
   /**
    * Read from manifest metadata by initMetaData, with fallbacks to the UMENG_CHANNEL key and then
    * "other"; isGooglePlay compares it with "googleplay".
    */
   public static String CURRENT_CHANEL ="ads";
   public static Boolean ISFORWARDLOGIN=false;
   public static String CURRENT_NETTYPE="";
   /**
    * Set by initBaseInfo and used by getUrls to choose which base URL comes first.
    */
   public static boolean IS_OPERATORS_UNICOM=false;
   public static String    base_url                       = "http://203.0.113.1:8080/wallpaper/image.do?";
   public static String    base_url2                      = "http://203.0.113.2:8080/wallpaper/image.do?";
   
   /**
    * Replaced with a new map on every getUrls call.
    */
   private static Map<Integer,String>    mapurls                      = new HashMap<Integer,String>();
   public static final String PACKAGENAME_CHANNEL = "com.androidsky.app.chanel_plugin";//渠道插件包名
   public static final String APKNAME_CHANNEL = "channel_plugin.apk";//渠道插件APK名称
   public static final String PACKAGENAME_WALLPALER = "com.androidsky.app.livewallpaper.bokehrainbow";//壁纸包名
   public static final String APKNAME_WALLPALER = "wallpaper_plugin.apk";//壁纸APK名称
   public static final String KEY_FLAGS= "flags";
   public static final String KEY_SCAN_DATA_NET_URL= "scan_data_url";
   public static final String KEY_SCAN_DATA_DEFAULT= "scan_data_default";
   public static final String KEY_NEED_POINTS= "need_points";
   public static final String KEY_CALLBACK_SPEND= "callback_spend";
   public static final String ACTION_WALLPAPER_SCANR_IMAGE="com.androidsky.app.wallpaper.scanr.image";
   public static final String ACTION_WALLPAPER_MARKET_LIVE="com.androidsky.app.wallpaper_MARKET_LIVE";
   public static final String ACTION_WALLPAPER_MARKET_CHANNEL="com.androidsky.app.wallpaper_MARKET_CHANNEL";
   public static final String MINI_TYPE="wallpaper_market/*";
   public static final String CALL_ACTION_MAIN="action.cust.point.process_main";
   public static final String CALL_ACTION_BG="action.cust.point.process_bg";
   public static final String CALL_ACTION_ANIM="action.cust.point.process_anim";
   // 后台广告参数配置
   public static final String defaultOffer = "appjoy";
   public static final String offerChanel = "";
   public static float screenWidth=0;
    public static float screenHeight=0;
    public static float screenDensity=0;
    public static String IMEI="0000000000";
    public static String phoneNo="0000000000";
    /**
     * Locally stored login config, loaded lazily by getConfig or swapped out by initConfigParams.
     */
    private static Map<String,Object> config    = new HashMap<String,Object>();
    private static String ActivityName="";
    
    /**
     * ad holds the online per-version ad JSON and baseAd the global one; each is replaced only
     * after its JSON parses.
     */
    static ADModel ad = new ADModel();
    static ADModel baseAd = new ADModel();
	/**
	 * Filled from the "ad_datas" parameter and read again whenever isEffective reports false.
	 */
	static BannerPushModel myad = new BannerPushModel();
	
	public static BrushData brush = new BrushData();
	
   /**
    * Storage is read only while the map is empty, so an empty stored config is read again on every
    * call; a null read becomes an empty map, so callers never get null.
    */
   public static Map<String, Object> getConfig () {
      if(config.size()==0){
         config = SeriaObject.readLoginConfig();
         config = (config == null) ? new HashMap<String,Object>():config;
      }
      return config;
   }
   
	/**
	 * Metadata is read only when the name is blank but non-null; if the manifest lacks the key,
	 * getString leaves it null and later calls do not read again.
	 */
	public static String getToActivityName(Activity ctx){
		if(ActivityName != null && "".equals(ActivityName.trim()))
			initMetaData(ctx);
		return ActivityName;
	}
	
	private static void initMetaData(Activity ctx) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			CURRENT_CHANEL = appInfo.metaData.getString("MY_CHANNEL");
			ActivityName = appInfo.metaData.getString("MY_FORWARD_LOCATION");
			ISFORWARDLOGIN = appInfo.metaData.getBoolean("MY_FORWARD_LOGIN");
		} catch (Exception e) {
			// Reached when metadata is missing or a key lookup throws; appInfo.metaData may itself
			// be null, which is why the UMENG_CHANNEL lookup has its own catch.
			CURRENT_CHANEL = "other";
			ISFORWARDLOGIN = false;
			try {
				CURRENT_CHANEL = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (Exception err) {
				CURRENT_CHANEL = "other";
			}
		}
		// Covers a MY_CHANNEL key that was absent without an exception, replacing its null with
		// the UMENG_CHANNEL value.
		try {
			CURRENT_CHANEL=CURRENT_CHANEL==null?appInfo.metaData.getString("UMENG_CHANNEL"):CURRENT_CHANEL;
		} catch (Exception err) {
			CURRENT_CHANEL = "other";
		}
		try {
			// The country code is lowercased and checked with contains; any failure leaves IS_CN
			// unchanged.
			String loc = ctx.getResources().getConfiguration().locale.getCountry();//判断当前地区是否是中国
			IS_CN = loc.toLowerCase().contains("cn");
		} catch (Exception e) {
		}
	}
	/**
	 * 初始化参数信息
	 * @param context
	 */
	public static void init( Activity context ) {
		// Each step overwrites static fields, so calling init again refreshes metadata, operator,
		// version and switches, while screen metrics are kept once they are nonzero.
		initMetaData(context);
		initBaseInfo(context);
		initDir();
		initTurnOff(context);
	}
	
	static void initBaseInfo(Activity context){
		// Metrics are read only while one of the three values is still zero, so later calls keep
		// the first values.
		if(Configure.screenDensity==0||Configure.screenWidth==0||Configure.screenHeight==0){
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			mWm.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		// The operator name is the default label, and the code checks below replace it with a
		// fixed label when they match.
		CURRENT_NETTYPE =  tel.getNetworkOperatorName();
		// Substring match against a comma list, so "46002" matches here. An empty operator code
		// (no SIM) matches none.
		if(tel.getNetworkOperator().length()>0&&"46000,46002,46007".indexOf(tel.getNetworkOperator())!=-1){
			CURRENT_NETTYPE ="China_Mobile";
		}else if(tel.getNetworkOperator().length()>0&&"46001,46010".indexOf(tel.getNetworkOperator())!=-1){
			CURRENT_NETTYPE = "China_Unicom";
		}else if("46003".equals(tel.getNetworkOperator())){
			CURRENT_NETTYPE ="China_Telecom";
		}
		// isWifiOr3G is true for Wi-Fi or a CDMA phone, so the flag is set only for this label on
		// a non-CDMA mobile data connection.
		if(CURRENT_NETTYPE.equals("China_Unicom")&&!isWifiOr3G(context)){
			IS_OPERATORS_UNICOM = true;
		}else{
			IS_OPERATORS_UNICOM = false;
		}
		MyLog.d("", ">>>>>>>>>>>>>>>>>>>>CURRENT_NETTYPE:"+CURRENT_NETTYPE);
		try {
			// On any failure, or a null result, the hard-coded version defaults stay.
			VersionOper.VersionInfo vi = VersionOper.getPackageInfo(context);
			if(vi != null){
				Configure.VERSION_PACKAGENAME = vi.getPackageName();
				Configure.VERSION_NAME = vi.getVersionName();
				Configure.VERSION_CODE = vi.getVersionCode();
			}
		}catch(Exception e){
		}
		
		// These telephony reads can throw, for example without the phone-state permission; the
		// catch keeps the placeholder values.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI=tm.getDeviceId();
			phoneNo= tm.getLine1Number();
		} catch (Exception e) {
		}
	
	}
	
	/**
	 * Refreshes the switches, then reparses both ad models. A new ADModel is assigned only after
	 * the JSONObject constructor succeeds, so unparsable JSON keeps the previous model.
	 */
	public static void initOnlineParamData(Context context,String source){
		initTurnOff(context);
		String jsonData = MobclickAgent.getConfigParams(context,"ad_json");
		try {
			JSONObject js = new JSONObject(jsonData);
			ad = new ADModel();
			MyLog.d("", ">>>>>>>>>>>>>>>source:"+source+"    jsonData:"+js);
			ad.init(js);
		} catch (JSONException e) {
			MyLog.d("", e.getMessage(), e);
		}
		
		jsonData = MobclickAgent.getConfigParams(context,"ad_json_global");
		try {
			JSONObject js = new JSONObject(jsonData);
			MyLog.d("", ">>>>>>>>>>>>>>>source:"+source+"    ad_json_global:"+js);
			baseAd = new ADModel();
			baseAd.init(js);
		} catch (JSONException e) {
			MyLog.d("", e.getMessage(),e);
		}
		
		initOnlineAdDatas(context);
		initOnlineBrushDatas(context);
		// Ad activation runs only when the online ad_switch parameter was "true".
		if(Configure.UMENG_CONFIG_ON)
			MyAdManager.getManager().activitAd(context,"umeng");
	}
	
	/**
	 * Boolean.valueOf(String) returns false for null or any text other than "true", so a missing
	 * parameter turns the switch off.
	 */
	static void initTurnOff(Context context){
		try {
			LOG_ON = Boolean.valueOf(MobclickAgent.getConfigParams(context,"ad_log"));
		} catch (Exception e) {
			LOG_ON = false;
		}
		try {
			UMENG_CONFIG_ON = Boolean.valueOf(MobclickAgent.getConfigParams(context,"ad_switch"));
		} catch (Exception e) {
			UMENG_CONFIG_ON = false;
		}
		try {
			UMENG_GLOBAL_ON = Boolean.valueOf(MobclickAgent.getConfigParams(context,"ad_global"));
		} catch (Exception e) {
			UMENG_GLOBAL_ON = false;
		}
	}
	
	/**
	 * Parses into the existing myad object instead of a new one; on a JSON error the earlier data
	 * stays.
	 */
	static void initOnlineAdDatas(Context context){
		String jsonData = MobclickAgent.getConfigParams(context,"ad_datas");
		try {
			MyLog.d("", ">>>>>>>>>>>>>>>initOnlineAdDatas jsonData:"+jsonData);
			JSONObject js = new JSONObject(jsonData);
			myad.init(js);
		} catch (JSONException e) {
			MyLog.d("", e.getMessage(),e);
		}
	}
	public static void initOnlineBrushDatas(Context context){
		String jsonData = MobclickAgent.getConfigParams(context,"ad_brush");
		try {
			MyLog.d("", ">>>>>>>>>>>>>>>initOnlineBrushDatas jsonData:"+jsonData);
			JSONObject js = new JSONObject(jsonData);
			brush.init(js);
		} catch (JSONException e) {
			MyLog.d("", e.getMessage(),e);
		}
	}
	
	/**
	 * Refetches "ad_datas" first when the cached model is not effective.
	 */
	public static List<String> getBanners(Context context){
		if(!myad.isEffective())
			initOnlineAdDatas(context);
		return myad.getData();
	}
	
	/**
	 * Unlike getBanners, this never refetches and returns whatever initOnlineBrushDatas last
	 * loaded.
	 */
	public static List<String> getBrushLinks(){
		return brush.getDatas();
	}
	
	public static List<BPModel> getPushAds(Context context){
		if(!myad.isEffective())
			initOnlineAdDatas(context);
		List<BPModel> data = myad.getPushAd();
		List<BPModel> list ;
		// On the googleplay channel, entries with a null or empty package name are dropped; for
		// example, three ads where one has an empty packageName yield a two-item list.
		if(isGooglePlay()){
			list = new ArrayList<BPModel>();
			for(BPModel bpModel : data){
				if(bpModel.packageName == null || "".equals(bpModel.packageName))
					continue;
				list.add(bpModel);
			}
		}else{
			list =  myad.getPushAd();
		}
		return list;
	}
	
	public static List<BPModel> getOfferAds(Context context){
		if(!myad.isEffective())
			initOnlineAdDatas(context);
		List<BPModel> data =  myad.getOfferAd();
		List<BPModel> list ;
		if(isGooglePlay()){
			list = new ArrayList<BPModel>();
			for(BPModel bpModel : data){
				if(bpModel.packageName == null || "".equals(bpModel.packageName))
					continue;
				list.add(bpModel);
			}
		}else{
			list =data;
		}
		return list;
	}
	
	/**
	 * The comparison ignores case, and a null channel returns false.
	 */
	public static boolean isGooglePlay(){
		MyLog.d("", ">>>>>>>>>>isgoogleplay>>>>"+ "googleplay".equalsIgnoreCase(CURRENT_CHANEL));
		return "googleplay".equalsIgnoreCase(CURRENT_CHANEL);
	}
  
	/**
	 * 是否在wifi网络或CDMA手机
	 * @param context 用来访问系统服务 
	 * @return  true:wifi 或 CDMA
	 *          false: 其他手机网络
	 */
	 public static boolean isWifiOr3G(Context context) 
	 { 
	  //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
	  ConnectivityManager cm = (ConnectivityManager) context 
	  .getSystemService(Context.CONNECTIVITY_SERVICE); 
	  //获取NetworkInfo对象 
	  NetworkInfo ni = cm.getActiveNetworkInfo(); 

	  // Every active type other than "mobile", and no active network at all, counts as Wi-Fi here.
	  String netType;
	  if (ni != null) {  
	   String networkType = ni.getTypeName(); 
	        if (networkType.equalsIgnoreCase("mobile")) { 
	         netType = "2G/3G";
	        } else if (networkType.equalsIgnoreCase("wifi")) {
	         netType = "Wi-Fi"; 
	        } else {
	         netType = "Wi-Fi";
	        }
	  } else {
	   netType = "Wi-Fi";
	  }
	  //获得phone对象
	  TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
 
			 // A CDMA phone type returns true even on mobile data.
			 if(netType.equals("Wi-Fi")||tel.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA){
			  return true;
			 }
	  return false;
	 } 

	 public static Map<Integer,String>  getUrls()
	 {
	  // Keys come from size()+1, so they are always 1 and 2; the operator flag puts base_url2 at
	  // key 1, otherwise base_url is first.
	  mapurls = new HashMap<Integer,String>();
	  if(IS_OPERATORS_UNICOM)
	  {
	   mapurls.put(mapurls.size()+1, base_url2);
	   mapurls.put(mapurls.size()+1, base_url);
	  }else
	  {
	   mapurls.put(mapurls.size()+1, base_url);
	   mapurls.put(mapurls.size()+1, base_url2);
	      
	  }  
	   return mapurls;
	 }
   // 初始化文件夹
   static void initDir() {
      // The result of mkdirs is ignored, so directories that already exist are left as they are.
      File file = new File(Utils.FILE_DIR_IMAGE_DATA);
      file.mkdirs();
      File file1 = new File(Utils.FILE_DIR_IMAGE_DATA_TEMP);
      file1.mkdirs();
      File file2 = new File(Utils.FILE_LOCAL_APK);
      file2.mkdirs();
      File file3 = new File(Utils.FILE_SETTING_WELCOMEIMAGE);
      file3.mkdirs();
   }
   public static void initConfigParams(Map<String,Object> datas){
	   // The previous map is cleared before the reference is dropped, so a map returned earlier by
	   // getConfig is emptied too.
	   config.clear();
	   config = datas;
   }
   
   // 是否低分辨率
   public static boolean isScreenLow () {
      return DENSITY_LOW == (int)Configure.screenDensity;
   }
  
   /**
    * The online per-version point is used when above -1, else the config "points"; a missing or
    * non-Integer config value throws into the catch and keeps 80. For example, an ad point of -1
    * with config points 0 gives 0, which the final check turns into 80.
    */
   public static int  getNeedPoints(Activity context){
	   int needPoint=80;
	   try {
		   restartCheck(context);
		   if(ad.getPoint() > -1)
			   needPoint = ad.getPoint();
		   else
			   needPoint = (Integer) getConfig().get("points");
	   } catch (Exception e) {
	   }
	   if(needPoint==0)
		   needPoint = 80;
	   return needPoint;
   }
   /**
    * The ad index is used when above -1, else the config "activateIndex"; a missing entry fails
    * unboxing and leaves 0. A value of -1 becomes 3, so an ad index of -1 with a config value of
    * -1 returns 3.
    */
   public static int  getActiviteIndex(){
	   int activateIndex=0;
	   try {
		   if(ad.getActivitIndex() > -1)
			   activateIndex = ad.getActivitIndex();
		   else
			   activateIndex = (Integer) getConfig().get("activateIndex");
	   } catch (Exception e) {
	   }
	   if(activateIndex==-1)
		   activateIndex = 3;
	   return activateIndex;
   }
   
   public static String  getIndexUrl(){
	   String topUrl = myad.getIndexUrl();
	   if(topUrl!=null && topUrl.matches("[a-zA-z]+://[^\\s]*"))
		   topUrl =  topUrl.replaceAll("#packageName#", VERSION_PACKAGENAME);
	   else
		   topUrl = (String) getConfig().get("topUrl");
	   // A null value or one under 25 characters falls back to the built-in topics page, so a
	   // 20-character config value is ignored.
	   if(topUrl==null || topUrl.length()<25)
		   topUrl = "http://203.0.113.3:8080/wallpaper/topics.jsp?source=webview";
	   MyLog.d("", ">>>>>>>>>>>>getIndexUrl topUrl:"+topUrl);
	   return topUrl;
   }
   public static String  getMoreUrl(){
	   String offerUrl = myad.getMoreUrl();
	   // The same checks as getIndexUrl but with no length floor, so this returns null when
	   // neither source gives a URL.
	   if(offerUrl!=null && offerUrl.matches("[a-zA-z]+://[^\\s]*"))
		   offerUrl =  offerUrl.replaceAll("#packageName#", VERSION_PACKAGENAME);
	   else
		   offerUrl = (String) getConfig().get("offerUrl");
	   MyLog.d("", ">>>>>>>>>>>>getMoreUrl offerUrl:"+offerUrl);
	   return offerUrl;
   }
   public static String  getPlayUrl(String packageName,boolean author){
	   String uri="";
	   // author always gives the publisher search; otherwise a given package wins, and with null
	   // the ad's play id is used when it is non-empty.
	   if(author){
		   uri = "market://search?q=pub:demo.publisher";
	   }else {
		   if(packageName==null){
			   String playUrl = myad.getPlayUrl();
			   if(!playUrl.equals(""))
				   uri = "market://details?id="+playUrl;
			   else
				   uri = "market://search?q=pub:demo.publisher";
		   }else{
			   uri = "market://details?id="+packageName;
		   }
	   }
	   MyLog.d("", ">>>>>>>>>>>>getPlayUrl uri:"+uri);
	   return uri ;
   }
   /**
    * Always refreshes the three switches; only when ad is not effective does it reload metadata,
    * device info and the per-version ad model, returning true in that case. Callers here use it
    * for these side effects.
    */
   private static boolean restartCheck(Activity context){
	   boolean isRequest=false;
	   initTurnOff(context);
	   MyLog.d("", ">>>>>>>>>>restartCheck  LOG:"+LOG_ON+"   UM:"+UMENG_CONFIG_ON+"   UG:"+UMENG_GLOBAL_ON+"  channel:"+CURRENT_CHANEL);
	   if(!ad.isEffective()){
		   isRequest=true;
		   initMetaData(context);
		   initBaseInfo(context);
		   String jsonData = MobclickAgent.getConfigParams(context,"ad_json");
		   try {
			   JSONObject js = new JSONObject(jsonData);
			   ad = new ADModel();
			   MyLog.d("", ">>>>>>>>>>>>>>>restartCheck    jsonData:"+js);
			   ad.init(js);
		   } catch (JSONException e) {
			   MyLog.d("", e.getMessage(),e);
		   }
	   }
	   return isRequest;
   }
   public static boolean isOpenPoint(Activity context){
	   restartCheck(context);
	   // Points are always off on the googleplay channel, whatever the switch says.
	   return !isGooglePlay() && checkSwitch("openPoint");
   }
   
   public static boolean isOpenAirpush(Activity context){
	   // Short-circuits, so the exit-ad and offer checks, and their restartCheck calls, run only
	   // when airpush is "on".
	   return "on".equalsIgnoreCase(MobclickAgent.getConfigParams(context,"airpush")) && (isOpenExitAd(context) || isOpenOffer(context));
   }
   
   public static boolean isOpenIndex(){
	   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch data umeng-curr-version:"+ad);
	   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch data umeng-version:"+baseAd);
	   return checkSwitch("openIndex");
   }
   
   public static boolean isOpenPush(){
	   return checkSwitch("openPush");
   }
   
   public static boolean isOpenIconAd(){
	   return  checkSwitch("openIconAd");
   }
   
   public static boolean isOpenOffer(Activity context){
	   restartCheck(context);
	   return checkSwitch("openOffer");
   }
   
   public static boolean isOpenExitAd(Activity context){
	   restartCheck(context);
	   return checkSwitch("openExitAd");
   }
   
   public static boolean isOpenSpritAd(){
	   return checkSwitch("openSpritAd");
   }
   /**
    * Starts at true. With online config on, the per-version map is used when ad is an audit
    * version, the global flag is off and a map exists for the channel; otherwise the global map,
    * then the stored config. With online config off, the stored config wins and the per-version
    * map is used only when that read fails. A null or non-Boolean config value throws during the
    * cast, leaving the earlier value.
    */
   private static boolean checkSwitch(String key){
	   boolean isOpen=true;
	   if(UMENG_CONFIG_ON){
		   if(ad.isAuditVersion() && !UMENG_GLOBAL_ON && ad.getADSwitch(CURRENT_CHANEL)!=null){
			   isOpen =  ad.getADSwitch(CURRENT_CHANEL).get(key);
			   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch umeng-curr-version switch is not null key:"+key+"  value:"+isOpen);
		   }else{
			   if(baseAd.getADSwitch(CURRENT_CHANEL)!=null){
				   isOpen =  baseAd.getADSwitch(CURRENT_CHANEL).get(key);
				   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch umeng-gloal switch is not null key:"+key+"  value:"+isOpen);
			   }else{
				   Object v;
				   try {
					   v = getConfig().get(key);
					   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch switch is null key:"+key+"   value:"+v);
					   isOpen = (Boolean)v;
				   } catch (Exception e) {
					   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch switch is null key:"+key+"   error:"+e.getMessage(),e);
				   }
			   }
		   }
	   }else{
		   Object v;
		   try {
			   v = getConfig().get(key);
			   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch switch is null key:"+key+"   value:"+v);
			   isOpen = (Boolean)v;
		   } catch (Exception e) {
			   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch switch is null key:"+key+"   error:"+e.getMessage(),e);
			   if(ad.getADSwitch(CURRENT_CHANEL)!=null){
				   isOpen =  ad.getADSwitch(CURRENT_CHANEL).get(key);
				   MyLog.d("", ">>>>>>>>>>>>>>>>>checkSwitch switch is not null key:"+key+"  value:"+isOpen);
			   }
		   }
	   }
	   return isOpen;
   }

   // 联网检查积分与推荐开关
   public static void onLineOperMenu(Menu menu,Activity ctx) {
	  // Both calls run for their restartCheck side effect, and their results are discarded.
	  isOpenPoint(ctx);
	  isOpenOffer(ctx);
   }
   
  @SuppressLint("NewApi")
  public static void initNetInfo(){
	  try {
		  // The StrictMode builders used here need API 11 or higher, hence the version guard.
		  // penaltyDeath ends the process when a leaked SQLite or closeable object is found, while
		  // thread violations are only logged.
		  if (Build.VERSION.SDK_INT > 10) {
	          ThreadPolicy policy = new ThreadPolicy.Builder().detectDiskReads()
	                  .detectDiskWrites().detectNetwork().penaltyLog().build();
	          StrictMode.setThreadPolicy(policy);
	          StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                  .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
	                  .penaltyLog().penaltyDeath().build());
	      }
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
