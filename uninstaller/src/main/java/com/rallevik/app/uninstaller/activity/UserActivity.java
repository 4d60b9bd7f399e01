/*
 * Lists user-installed apps and starts the system uninstall screen for them. The list loads on a
 * worker thread, and a main-thread Handler then attaches the adapter and dismisses the progress
 * dialog. Tapping a row uninstalls that app at once, or after a confirm dialog when it is
 * Consts.APK_PACKAGENAME. Ticked rows record their position in Consts.isUserCheck and their
 * package name in Consts.packageNames, and the button uninstalls every recorded name. Each
 * uninstall goes through the shared packageName field and uninstaller(). Two receivers watch
 * package add and remove broadcasts and refresh the list. On a removal, if names remain in
 * Consts.packageNames, the receiver starts the uninstall of one more.
 */
package com.rallevik.app.uninstaller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserActivity extends Activity {

	private ListView user_list;
	private Button xz_but;
	private List<AppInfo> userAppList = null;
	/**
	 * Shared by the row click, the checkbox listener, the button loop and the receiver; each sets
	 * it before calling uninstaller, which reads only this field.
	 */
	private String packageName = null;
	private Dialog dialog = null;	
	 ProgressDialog pd=null;  
	private UninstallReceiver removedReceiver = new UninstallReceiver();
	private UninstallReceiver addedReceiver = new UninstallReceiver();
	 
	/**
	 * Created on the main thread, so attaching the adapter and dismissing pd here run on the UI
	 * thread.
	 */
	Handler handler = new Handler() {	
        @Override
        public void handleMessage(Message msg) {
        	user_list.setAdapter(userAdap);
        	userAdap.notifyDataSetChanged();
        	pd.dismiss();
        }
 
    };
	public UserAdap userAdap = new UserAdap();
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xz_user);
		UserFind();	
		initOnClick();
		 // Dismissed in handleMessage after the worker has loaded the list.
		 pd=ProgressDialog.show(this, "","loading"); 
		 
		  /*创建一个新的线程*/  
        new Thread()  
        {  
            public void run()  
            {     
            	 	// The package queries run off the main thread; the empty message then hands
            	 	// control back to the handler.
            	 	RefreshUser();
            	 	handler.sendEmptyMessage(0); 
            }  

        }.start();  
		
		// 监听应用的卸载与安装
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		// Both receivers are separate instances, and each one refreshes the list when its
		// broadcast arrives, until onDestroy unregisters them.
		registerReceiver(removedReceiver, filter);
		IntentFilter filter1 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter1.addDataScheme("package");
		registerReceiver(addedReceiver, filter1);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the two registrations in onCreate; each receiver must be unregistered exactly
		// once.
		unregisterReceiver(removedReceiver);
		unregisterReceiver(addedReceiver);
		super.onDestroy();
	}

	public void initOnClick() {

		user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// The row position indexes userAppList directly, since the adapter shows that list
				// in order.
				packageName = userAppList.get(position).packageName;

				// The name is compared ignoring case, and only that package gets the confirm
				// dialog before uninstall.
				if (Consts.APK_PACKAGENAME.equalsIgnoreCase(packageName)) {
					new AlertDialog.Builder(UserActivity.this)
							.setTitle(R.string.xz_msg_progress_title_info)
							.setMessage(R.string.xz_msg_delthis_uninstall_info)
							.setPositiveButton(R.string.xz_str_confirm_info,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											uninstaller();
											// RefreshUser runs right after the uninstall screen is
											// launched, before it finishes. A later removal
											// broadcast refreshes the list again.
											RefreshUser();
										}
									})
							.setNegativeButton(R.string.xz_str_chanel_info,
									null).create().show();
				} else {
					uninstaller();
					RefreshUser();
				}
			}
		});
		xz_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position ticks are cleared at once, while the package names are consumed by
				// the loop below.
				Consts.isUserCheck.clear();
				if (Consts.packageNames.size() > 0) {
					// The loop walks the entry set of the original map while Consts.packageNames
					// is re-pointed at the shrinking copy, so the removals never touch the map
					// being iterated. For example, {a, b} launches a with the copy left as {b},
					// then b with it left as {}.
					Map<String, String> TemPackageNames = new Hashtable<String, String>(
							Consts.packageNames);
					Set<Map.Entry<String, String>> sets = Consts.packageNames.entrySet();
					Iterator<Map.Entry<String, String>> its = sets.iterator();

					while (its.hasNext()) {
						Map.Entry<String, String> es = its.next();
						packageName = es.getKey();
						uninstaller();
						TemPackageNames.remove(packageName);
						Consts.packageNames = TemPackageNames;
					}
				}else{
					dialog = LogIc
							.getlogIc()
							.showDialog(
									UserActivity.this,
									getString(R.string.xz_msg_progress_title_info),
									getString(R.string.xz_msg_system_not));
					if (dialog != null) {
						dialog.show();
					}
					
				}
				
				// Redraws so every row reads the now empty isUserCheck and shows unticked.
				userAdap.notifyDataSetChanged();
			}
		});
	}

	public void UserFind() {

		user_list = (ListView) findViewById(R.id.user_list);
		xz_but = (Button) findViewById(R.id.user_xz);

	} 

	public void RefreshUser() {
		// The list is built afresh on every call, so a newly opened screen shows the apps installed now.
		Comm.getcomm().RefreshUserAppList(this);
		// Refreshes the shared list in Comm first, then takes it, so userAppList matches the
		// current installs.
		userAppList = Comm.getcomm().getUserAppList(this);
		userAdap.notifyDataSetChanged();
	}
	
	 

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// A first back press goes only to MyAdManager.exitAd and returns false; super.onKeyDown is
		// not called for it, so the activity is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyAdManager.getManager().exitAd(this);
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	@Override
	protected void onPause() {
		// The ticks are cleared, and the selected packages with them, so no unticked app is removed.
		if (Consts.isUserCheck.size() > 0) {
			Consts.isUserCheck.clear();
		}
		// The package names are cleared even when no ticks were set.
		Consts.packageNames.clear();
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}
	
	public class UserAdap extends BaseAdapter {

		@Override
		public int getCount() {
			// Valid only once RefreshUser has set userAppList.
			return userAppList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view_item = View.inflate(getApplicationContext(),
					R.layout.xz_item, null
					);
			ImageView view_item_icon = (ImageView) view_item
					.findViewById(R.id.image_icon);
			TextView view_item_name = (TextView) view_item
					.findViewById(R.id.txt_apptitle);
			final CheckBox view_item_check = (CheckBox) view_item
					.findViewById(R.id.check);

			view_item_icon.setImageDrawable(userAppList.get(position)
					.getAppIcon());
			view_item_name.setText(userAppList.get(position).getAppName());
			// The tick is restored before the listener is attached below, so this setChecked
			// cannot change the maps.
			if(LogIc.getlogIc().romveischeck(position+"", Consts.isUserCheck)){
				view_item_check.setChecked(true);
				view_item_check.setButtonDrawable(R.drawable.xz_check_click);
			}else{
				view_item_check.setChecked(false);
				view_item_check.setButtonDrawable(R.drawable.xz_check);
			}
		
			
			view_item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Overwrites the shared packageName on every tick change, so the
								// last touched row becomes the target of a later single uninstall.
								packageName = userAppList.get(position).getPackageName();
								if (isChecked) {
									// romvePackageNames runs before the name is put back, and it
									// is also the only package map update when a row is unticked.
									LogIc.getlogIc().romvePackageNames(packageName);
									// The position map uses the row index as both key and value;
									// for example, row 2 stores "2" -> "2".
									Consts.isUserCheck.put(position+"", position+"");
									Consts.packageNames.put(packageName,packageName);
									view_item_check.setButtonDrawable(R.drawable.xz_check_click);
								} else {
									LogIc.getlogIc().romvecheck(position + "", Consts.isUserCheck);
									LogIc.getlogIc().romvePackageNames(packageName);
									view_item_check
											.setButtonDrawable(R.drawable.xz_check);
								}
							}
					});

		
			return view_item;
		}

	}

	private class UninstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for both the added and removed broadcasts, so the list follows any install or
			// removal.
			RefreshUser();
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

				if (Consts.packageNames.size() > 0) {
					Map<String, String> TemPackageNames = new Hashtable<String, String>(
							Consts.packageNames);
					Set<Map.Entry<String, String>> sets = Consts.packageNames.entrySet();
					Iterator<Map.Entry<String, String>> its = sets.iterator();

					// Uses if rather than while, so each removal broadcast launches at most one
					// more uninstall. The next broadcast continues the chain until the map is
					// empty.
					if (its.hasNext()) {
						Map.Entry<String, String> es = its.next();
						packageName = es.getKey();
						uninstaller();
						TemPackageNames.remove(packageName);
						Consts.packageNames = TemPackageNames;
					}
				}
			}

		}

	}

	/* 卸载时 */
	public void uninstaller() {
		// Builds a package: URI from the shared field; for example, "x.y" gives package:x.y.
		Uri packageURI = Uri.fromParts("package", packageName, null);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		// The system uninstall screen asks the user to confirm; removal is reported later through
		// ACTION_PACKAGE_REMOVED.
		startActivity(intent);
	}
	protected void onResume() {
		super.onResume();
		// Resume is forwarded to the agent, matching onPause.
		AgentFactory.getAgent().onResume(this);
	}

	
}
