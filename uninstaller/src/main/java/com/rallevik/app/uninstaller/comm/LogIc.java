/*
 * Groups UI helpers: swapping the two tab buttons' backgrounds, checking for and removing keys in
 * the shared Consts maps, drawing a random index and building alert dialogs. getlogIc keeps one
 * lazily built instance that shares the static Context last stored by any constructor.
 * SyShowDialog ties its confirm button to Root, which receives the progress field when index is
 * positive.
 */
package com.rallevik.app.uninstaller.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.rallevik.app.uninstaller.R;
import com.rallevik.app.uninstaller.root.Root;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LogIc {
	private static LogIc logIc = null;
	/**
	 * Static even though the constructor sets it, so each new LogIc replaces the Context seen by
	 * every instance and by getlogIc.
	 */
	private static Context context;
	private ProgressDialog progress;
	private Root root = null;
	private Dialog dialog = null;

	public LogIc(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance only on the first call, from the static context, which is still null if
	 * no constructor has run; later calls return that same object.
	 */
	public static LogIc getlogIc() {
		if (logIc == null) {
			logIc = new LogIc(context);
		}
		return logIc;
	}

	/**
	 * An index of 1 draws the system button as the clicked one; any other value draws the user
	 * button as clicked.
	 */
	public void ButImage(Button userbut, Button systembut, int index) {
		if (index == 1) {
			userbut.setBackgroundResource(R.drawable.xz_user);
			systembut.setBackgroundResource(R.drawable.xz_system_click);
		} else {
			userbut.setBackgroundResource(R.drawable.xz_user_click);
			systembut.setBackgroundResource(R.drawable.xz_system);
		}
	}

	/***
	 * 数据的效验
	 * 
	 * @param index
	 * @return 是否存在
	 */
	public boolean romveischeck(String index, Map<String, String> map) {
		boolean matched = false;
		// A linear scan of the keys that stops at the first equal one, so an empty map or a null
		// index gives false.
		if (map.size() > 0) {
			Set<Map.Entry<String, String>> sets = map.entrySet();
			for (Iterator<Map.Entry<String, String>> its = sets.iterator(); its
					.hasNext();) {
				Map.Entry<String, String> es = its.next();
				String key = es.getKey();
				if (key.equals(index)) {
					matched = true;
					break;
				}
			}
		}
		return matched;
	}

	/***
	 * 从map中移除index对应的项
	 * 
	 * @param index
	 * @param map
	 */

	public void romvecheck(String index, Map<String, String> map) {
		if (map.size() > 0) {
			Set<Map.Entry<String, String>> sets = map.entrySet();
			for (Iterator<Map.Entry<String, String>> its = sets.iterator(); its
					.hasNext();) {
				Map.Entry<String, String> es = its.next();
				String key = es.getKey();
				if (key.equals(index)) {
					// Removing through the iterator avoids a ConcurrentModificationException; keys
					// are unique, so at most one entry goes.
					its.remove();
				}
			}
		}
	}

	/**
	 * 从批量删除的list中移除PackageName
	 * 
	 * @param PackageName
	 */
	public void romvePackageNames(String PackageName) {
		if (Consts.packageNames.size() > 0) {
			// Removes from a copy rather than from the map being iterated, then swaps the static
			// reference, so code still holding the old map keeps its old contents.
			Map<String, String> TemPackageNames = new Hashtable<String, String>(
					Consts.packageNames);
			Set<Map.Entry<String, String>> sets = Consts.packageNames
					.entrySet();
			for (Iterator<Map.Entry<String, String>> its = sets.iterator(); its
					.hasNext();) {
				Map.Entry<String, String> es = its.next();
				String key = es.getKey();
				if (key.equals(PackageName)) {
					TemPackageNames.remove(key);
				}
			}
			Consts.packageNames = TemPackageNames;
		}
	}

	/***
	 * 产生随机数
	 * 
	 * @param index
	 * @return
	 */

	public int getRandom(int index) {
		Random random = new Random();
		// Random.nextInt needs a positive bound, so index must be at least 1. The result is from 0
		// to index - 1; for example, index 5 gives 0..4.
		return random.nextInt(index);
	}

	public Dialog showDialog(Context context, String title, String msg) {
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setNegativeButton(context.getString(R.string.xz_str_confirm_info), null).create();
		return dialog;
	}

	public Dialog SyShowDialog(Context context, String title, String msg,
			final int index) {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg)
				.setNegativeButton(context.getString(R.string.xz_str_confirm_info),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Root is made for the screen that asks, so a reopened list shows its progress there.
								root = new Root(context);
								// A zero or negative index creates Root but does not start its
								// check.
								if (index > 0) {
									root.getisroot(progress);
								}
							}
						})
				.setNeutralButton(context.getString(R.string.xz_str_chanel_info), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		return dialog;
	}

}
