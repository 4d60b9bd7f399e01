package com.selvolor.app.wallpaper.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvolor.app.wallpaper.ads.BannerPushModel.BPModel;
import com.selvolor.app.wallpaper.mylist.MoreAppListActivity;
import com.selvolor.app.wallpaper.mylist.SmartListAdapter;
import com.selvolor.app.wallpaper.util.Configure;
import com.rallevik.app.uninstaller.R;

import java.util.List;
import java.util.Random;

public class ExitDialog {

	private static ExitDialog dialog;

	private ExitDialog() {
	}

	public static ExitDialog getInstance() {
		if (dialog == null) {
			dialog = new ExitDialog();
		}
		return dialog;
	}

	public Dialog getDialog(final Activity ctx) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		LayoutParams params = new LayoutParams();
		params.width = (int) Configure.screenWidth - 40;
		dialog.setContentView(View.inflate(ctx, R.layout.base_dialog_ad, null),
				params);
		dialog.setCancelable(true);
		List<BPModel> offerads = Configure.getOfferAds(ctx);
		if(offerads.size() > 2){
			Random r = new Random();
			int i = r.nextInt(offerads.size()-1);
			offerads = offerads.subList(i, i+2); 
		}

		ListView lv_offer = (ListView) dialog.findViewById(R.id.id_lv_offer);
		Button id_btn_yes = (Button) dialog.findViewById(R.id.id_btn_yes);
		Button id_btn_no = (Button) dialog.findViewById(R.id.id_btn_no);
		Button id_btn_more = (Button) dialog.findViewById(R.id.id_btn_more);
		if(Configure.isGooglePlay()){
			id_btn_no.setText(R.string.str_dialogad_support);
		}else{
			id_btn_no.setText(R.string.str_dialogad_cancel);
		}
		id_btn_yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				ctx.finish();
			}
		});
		id_btn_no.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				if(Configure.isGooglePlay()){
					MyAdManager.getManager().startAirSmartWall(ctx);
				}
			}
		});
		id_btn_more.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
				if(Configure.isGooglePlay()){
					MyAdManager.getManager().toPlayAll(ctx);
				}else{
					ctx.startActivity(new Intent(ctx,MoreAppListActivity.class));
					ctx.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});

		lv_offer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> aview, View v, int arg2,
					long arg3) {
				BPModel m = (BPModel) v.getTag();
				if(!"".equals(m.packageName)){
					MyAdManager.getManager().toPlay(ctx, m.packageName);
				}else{
					Intent intent = new Intent(ctx, MoreAppListActivity.class);
					intent.putExtra("pushUrl", m.url);
					ctx.startActivity(intent);
					ctx.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		lv_offer.setAdapter(new SmartListAdapter(ctx, offerads));
		return dialog;
	}
}
