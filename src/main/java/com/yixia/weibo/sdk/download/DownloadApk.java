/*
 * Holds the handler, context and current APK file that ApkDownloadThread uses; each downloadApk
 * call starts a new thread, which sets apkFile and posts progress to the handler.
 */
package com.yixia.weibo.sdk.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class DownloadApk {
	
	private static DownloadApk instance;
	Handler handler;
	File apkFile;
	Context context;
	
	//获取下载实例。 singleton 
	public static DownloadApk getInstance(Context context) {
		// Only the first call's context is kept, and later calls return that same instance.
		if (instance == null) {
			instance = new DownloadApk(context);
		}
		return instance;
	}
	
	public DownloadApk(Context context) {
		handler = new DownloadHandler(this);
		this.context = context;
	}

	//启动 ApkDownloadThread线程，下载 APK
	public void downloadApk(String url) {
		ApkDownloadThread downloader = new ApkDownloadThread(this, url);
		downloader.start();
	}

	
}
