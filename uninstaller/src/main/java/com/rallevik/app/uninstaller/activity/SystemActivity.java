/*
 * Lists system apps in a ListView with a checkbox per row. The list is loaded on a worker thread
 * while a progress dialog shows. A Handler created on the main thread then attaches the adapter
 * and dismisses the dialog. Ticks live in the shared map Consts.isSystemCheck, keyed by the row
 * position as a string. Tapping a row, or pressing the button while ticks exist, shows the same
 * alert from LogIc.SyShowDialog; with no ticks the button shows an info dialog instead. Pausing
 * clears the ticks. Resuming shows a pop ad after 500 ms, but only once loading has finished.
 */
package com.rallevik.app.uninstaller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolor.app.wallpaper.ads.MyAdManager;
import com.selvolor.app.wallpaper.agent.AgentFactory;
import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.comm.Comm;
import com.rallevik.app.uninstaller.comm.Consts;
import com.rallevik.app.uninstaller.comm.LogIc;
import com.rallevik.app.uninstaller.modle.AppInfo;

import java.util.List;

public class SystemActivity extends Activity {

	private ListView system_list;
	private Button system_xz;
	/**
	 * Stays null until the worker thread fills it, so the adapter, whose getCount reads it, is
	 * attached only after loading.
	 */
	private List<AppInfo> systemAppList = null;
	private Dialog dialog = null;
	/**
	 * Becomes true only after the worker has loaded the list and posted its message; the delayed
	 * ad check in onResume reads it.
	 */
	boolean flag;
	ProgressDialog pd = null;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter is attached only here; attaching it earlier would let getCount read the
			// still-null list.
			system_list.setAdapter(systemAdap);
			pd.dismiss();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xz_system);
		SystemFind();
		initOnClick();
		// Dismissed in handleMessage once loading is done.
		pd = ProgressDialog.show(this, "", "loading");
		new Thread() {

			@Override
			public void run() {
				flag = false;

				// 在子线程中加载系统应用列表
				initdate();
				handler.sendEmptyMessage(0);
				flag = true;

			}
		}.start();
	}

	public void initdate() {
		systemAppList = Comm.getcomm().getSystemAppList(this);
	}

	public void SystemFind() {
		system_list = (ListView) findViewById(R.id.system_list);
		system_xz = (Button) findViewById(R.id.system_xz);
	}

	public void initOnClick() {

		system_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				
						// The tapped position is not used; any row opens the same alert as the
						// button does.
						dialog = LogIc
								.getlogIc()
								.SyShowDialog(
										SystemActivity.this,
										getString(R.string.xz_msg_progress_title_alert),
										getString(R.string.xz_msg_system_dele),
										1);
						if (dialog != null) {
							dialog.show();
						}
			}

		});

		system_xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Consts.isSystemCheck.size() > 0) {
					// The ticks are emptied before the alert opens, and the notifyDataSetChanged
					// below redraws every row unticked.
					Consts.isSystemCheck.clear();
					dialog = LogIc
							.getlogIc()
							.SyShowDialog(
									SystemActivity.this,
									getString(R.string.xz_msg_progress_title_alert),
									getString(R.string.xz_msg_system_dele),
									1);
					if (dialog != null) {
						dialog.show();
					}
				} else {
					dialog = LogIc.getlogIc().showDialog(
							SystemActivity.this,
							getString(R.string.xz_msg_progress_title_info),
							getString(R.string.xz_msg_system_not));
					if (dialog != null) {
						dialog.show();
					}

				}
				// Rows re-read Consts.isSystemCheck in getView, so a redraw is needed to show the
				// cleared ticks.
				systemAdap.notifyDataSetChanged();
			}
		});
	}

	private SystemAdap systemAdap = new SystemAdap();

	class SystemAdap extends BaseAdapter {

		@Override
		public int getCount() {
			// Valid only after initdate has set systemAppList.
			return systemAppList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than an AppInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on each call; convertView is ignored, so no listener carries
			// over from an earlier row.
			View view_item = View.inflate(getApplicationContext(),
					R.layout.xz_item, null);
			ImageView view_item_icon = (ImageView) view_item
					.findViewById(R.id.image_icon);
			TextView view_item_name = (TextView) view_item
					.findViewById(R.id.txt_apptitle);
			final CheckBox view_item_check = (CheckBox) view_item
			.findViewById(R.id.check);
			// The tick is restored before the listener is attached at the end, so this setChecked
			// cannot write back into the map. For row 3 the key checked is "3".
			if(LogIc.getlogIc().romveischeck(position+"", Consts.isSystemCheck)){
				view_item_check.setChecked(true);
				view_item_check.setButtonDrawable(R.drawable.xz_check_click);
			}else{
				view_item_check.setChecked(false);
				view_item_check.setButtonDrawable(R.drawable.xz_check);
			}

			view_item_icon.setImageDrawable(systemAppList.get(position)
					.getAppIcon());

			view_item_name.setText(systemAppList.get(position).getAppName());
			view_item_check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {
								 // Key and value are both the position string; for example, row 4
								 // stores "4" -> "4".
								 Consts.isSystemCheck.put(position+"", position+"");
								view_item_check
										.setButtonDrawable(R.drawable.xz_check_click);
							} else {
								// Unticking goes through LogIc.romvecheck with the same position
								// key.
								LogIc.getlogIc().romvecheck(position + "", Consts.isSystemCheck);
								view_item_check
										.setButtonDrawable(R.drawable.xz_check);
							}
						}
					});

			return view_item;
		}

	}

	@Override
	protected void onPause() {
		// Clearing on pause means ticks made before leaving are gone when the screen returns.
		if (Consts.isSystemCheck.size() > 0) {
			Consts.isSystemCheck.clear();
		}
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		AgentFactory.getAgent().onResume(this);
		// Waits 500 ms. The ad shows only if flag is true, that is, once the worker has loaded the
		// list and posted its message; otherwise nothing appears.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(flag){
					MyAdManager.getManager().showPopAd(SystemActivity.this);
				}
							
			}
		}, 500);
		
	}

}
