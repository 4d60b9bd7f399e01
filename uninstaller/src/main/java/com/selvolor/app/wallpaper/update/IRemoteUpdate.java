package com.selvolor.app.wallpaper.update;

import android.os.Handler;

/**
 * 远程升级管理
 */
public interface IRemoteUpdate {
	/**
	 * 从远程服务获取升级信息并处理后续操作
	 * @param handler  负责从远程服务调用后的处理
	 */
	void getUpdateMessage(final Handler handler);
	/**
	 * 从远程服务下载文件并安装
	 */
	void downloadInstallApk();
}
