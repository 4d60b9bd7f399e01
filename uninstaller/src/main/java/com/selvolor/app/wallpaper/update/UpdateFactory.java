/*
 * Each call builds a new UmengUpdate, whose constructor starts an update check regardless of
 * channel.
 */
package com.selvolor.app.wallpaper.update;

import android.content.Context;

import com.selvolor.app.wallpaper.util.PChannel;

public class UpdateFactory {
	
	public static IRemoteUpdate getUpdate(Context ctx,final PChannel channel){
		IRemoteUpdate ru = new UmengUpdate(ctx);
		return ru;
	}
}
