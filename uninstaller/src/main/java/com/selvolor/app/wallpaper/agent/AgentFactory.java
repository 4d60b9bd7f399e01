/*
 * Holds one shared IAgent whose enter and leave calls go straight to MobclickAgent.
 */
package com.selvolor.app.wallpaper.agent;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

public class AgentFactory {

	private static IAgent agent = new IAgent() {
		public void onResume(Context ctx) {
			MobclickAgent.onResume(ctx);
		}

		public void onPause(Context ctx) {
			MobclickAgent.onPause(ctx);
		}
	};

	public static IAgent getAgent() {
		return agent;
	}
}
