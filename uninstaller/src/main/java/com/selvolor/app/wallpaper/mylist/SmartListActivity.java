/*
 * Lists offer ads from Configure.getOfferAds through SmartListAdapter. Tapping a row reads its
 * BPModel from the tag the adapter set on the row view. A model with a package name goes to
 * MyAdManager.toPlay; a model with an empty package name opens MoreAppListActivity with its url as
 * the push URL, with a fade transition. The no button just closes the screen.
 */
package com.selvolor.app.wallpaper.mylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvolor.app.wallpaper.ads.BannerPushModel;
import com.selvolor.app.wallpaper.ads.MyAdManager;
import com.selvolor.app.wallpaper.base.BaseActivity;
import com.selvolor.app.wallpaper.util.Configure;
import com.rallevik.app.uninstaller.R;

import java.util.List;

public class SmartListActivity extends BaseActivity {

	List<BannerPushModel.BPModel> offerads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_offerads);
		offerads = Configure.getOfferAds(this);
		ListView lv_offer = (ListView) findViewById(R.id.id_lv_offer);
		Button id_btn_no = (Button) findViewById(R.id.id_btn_no);
		id_btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartListActivity.this.finish();
			}
		});
		lv_offer.setAdapter(new SmartListAdapter(this,offerads));
		lv_offer.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				// The tag is the model set in SmartListAdapter.getView, so this cast relies on
				// that adapter having made the row.
				BannerPushModel.BPModel m = (BannerPushModel.BPModel) v.getTag();
				// A null packageName also takes this branch, because "".equals(null) is false.
				if(!"".equals(m.packageName)){
					MyAdManager.getManager().toPlay(SmartListActivity.this, m.packageName);
				}else{
					Intent intent = new Intent(SmartListActivity.this,MoreAppListActivity.class);
					intent.putExtra("pushUrl", m.url);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
			
		});
	}
	
}
