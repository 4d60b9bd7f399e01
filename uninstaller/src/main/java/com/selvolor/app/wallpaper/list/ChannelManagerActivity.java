/*
 * Reads the needed points and a preference key from its Intent, and on each onResume asks NorsaLin
 * for the balance to show. The open button calls NorsaLin.spendMoney. On success it writes 1 under
 * the given key through SharePresferencesUtils, which makes BaseActivity.isLock false when the key
 * matches one of its actions, and then it finishes. On failure it shows a toast and stays open.
 */
package com.selvolor.app.wallpaper.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalin.GetTotalMoneyListener;
import com.norsalin.NorsaLin;
import com.norsalin.NorsaLinOfferActivity;
import com.selvolor.app.wallpaper.base.BaseActivity;
import com.selvolor.app.wallpaper.util.Configure;
import com.selvolor.app.wallpaper.util.SharePresferencesUtils;
import com.rallevik.app.uninstaller.R;

/**
 * Shows the points a feature needs and the offer wall's balance; spending enough points activates
 * the feature named by "callback_spend".
 */
public class ChannelManagerActivity extends BaseActivity {

	private TextView id_tv_points;
	private int needPoints;
	private String callbackSpend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_chanel_select);
		// A missing extra gives 0 needed points and a null key.
		needPoints = getIntent().getIntExtra(Configure.KEY_NEED_POINTS, 0);
		callbackSpend = getIntent().getStringExtra(Configure.KEY_CALLBACK_SPEND);

		TextView tv_content_spend = (TextView) findViewById(R.id.tv_content_spend);
		tv_content_spend.setText(getString(R.string.str_point_content_spend, needPoints));
		id_tv_points = (TextView) findViewById(R.id.id_tv_points);

		findViewById(R.id.btn_showoffer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ChannelManagerActivity.this, NorsaLinOfferActivity.class));
			}
		});
		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NorsaLin.spendMoney(needPoints, new GetTotalMoneyListener() {
					public void getTotalMoneySuccessed(String name, long amount) {
						// callbackSpend is the preference key itself. For example, a need of 50
						// against a balance of 80 succeeds, the key is set to 1 and the screen
						// closes.
						SharePresferencesUtils.put(ChannelManagerActivity.this, callbackSpend, 1);
						Toast.makeText(ChannelManagerActivity.this, R.string.str_point_activited, Toast.LENGTH_LONG).show();
						finish();
					}

					public void getTotalMoneyFailed(String error) {
						// Every failure shows the same too-few-points message, whatever error text
						// arrives.
						Toast.makeText(ChannelManagerActivity.this, R.string.str_point_less_message, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从积分墙返回时重新读取余额
		NorsaLin.getTotalMoney(new GetTotalMoneyListener() {
			public void getTotalMoneySuccessed(String name, long amount) {
				// The text is the amount, a space, then the name, e.g. "80 " followed by the
				// currency name.
				id_tv_points.setText(amount + " " + name);
			}

			public void getTotalMoneyFailed(String error) {
				id_tv_points.setText(error);
			}
		});
	}
}
