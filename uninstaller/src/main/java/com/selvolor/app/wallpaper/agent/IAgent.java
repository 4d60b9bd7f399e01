/*
 * AgentFactory's agent implements this by forwarding both calls to MobclickAgent.
 */
package com.selvolor.app.wallpaper.agent;

import android.content.Context;

/**
 * 统计代理：记录页面的进入与离开
 */
public interface IAgent {
	void onResume(Context ctx);

	void onPause(Context ctx);
}
