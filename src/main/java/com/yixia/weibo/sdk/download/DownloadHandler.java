/*
 * Turns messages from a DownloadApk into UI actions on the main thread. A message with what 1 and
 * arg1 equal to 100 opens the package installer on downloader.apkFile, what -1 shows msg.obj as a
 * long toast, and any other message is ignored.
 */
package com.yixia.weibo.sdk.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	private final DownloadApk downloader;

	DownloadHandler(DownloadApk downloader) {
		super(Looper.getMainLooper());
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.arg1 == 100) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(downloader.apkFile), "application/vnd.android.package-archive");
			// NEW_TASK is required when an activity is started from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downloader.context.startActivity(intent);
		} else if (msg.what == -1) {
			Toast.makeText(downloader.context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
