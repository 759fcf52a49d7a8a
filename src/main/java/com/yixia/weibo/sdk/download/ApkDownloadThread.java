/*
 * Downloads an APK from a URL into a temp file on its own thread and reports back through the
 * owning DownloadApk's handler. Progress messages use what 1 with the percentage in arg1, and
 * errors use what -1 with a text in obj. The file is stored in downloader.apkFile, a field shared
 * with DownloadApk. It goes under /sdcard/ when a card has more free space than the content
 * length; otherwise it goes in the default temp directory, after a free-space check.
 */
package com.yixia.weibo.sdk.download;

import android.os.Message;
import android.util.Log;

import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class ApkDownloadThread extends Thread {
	final DownloadApk downloader;
	private final String url;

	ApkDownloadThread(DownloadApk downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			URL u = new URL(url);
			URLConnection connection = u.openConnection();
			// URLConnection timeouts are in milliseconds: 10 s to connect and 20 s per read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.connect();

			// this will be useful so that you can show a typical 0-100%
			// progress bar
			int fileLength = connection.getContentLength();

			// download the file
			InputStream input = connection.getInputStream();
			if (input == null) {
				throw new RuntimeException("stream is null");
			}
			int downloadProgress = 0;

			// 如果判断有sdcard并且可用空间大于所要下载文件的长度时则下载到SDcard
			if (DeviceUtils.checkIsHasSdcard() && DeviceUtils.freeSpaceOnSd() > fileLength) {
				
				// createTempFile places random characters between the prefix and ".apk", so each
				// download gets a new name.
				downloader.apkFile =  File.createTempFile("YixiaVideoEditor", ".apk", new File("/sdcard/"));

			} else {
				//如果找不到SDcard,则将文件下载的内部存储中
				try {
					// With no directory given, the file is created in the system temp directory
					// (java.io.tmpdir).
					downloader.apkFile = File.createTempFile("YixiaVideoEditor", ".apk");
				} catch (Exception e) {
					
					Message m = downloader.handler.obtainMessage();
					m.what = -1;
					// The checks run in order: a missing card first, then a card with less free
					// space than the file, and otherwise internal storage.
					if (!DeviceUtils.checkIsHasSdcard()) {
						
						m.obj = "请插入存储卡并点击继续";
						
					}
					//如果SDcard可用空间不足,则需要清理存储卡再继续
					else if(DeviceUtils.freeSpaceOnSd() < fileLength){
						
						m.obj = "请清理存储卡可用空间并点击继续";
						
					}
					//内存不足
					else{
						
						m.obj = "请清理内部存储空间并点击继续";
						
					}
					downloader.handler.sendMessage(m);
					input.close();
					return;
				}
				
				// getFreeSpace measures the partition that holds the new temp file; if it is too
				// small, the empty file is removed before the error is reported.
				if(downloader.apkFile.getFreeSpace()<fileLength){
					downloader.apkFile.delete();
					Message m = downloader.handler.obtainMessage();
					m.what = -1;
					m.obj = "存储空间不足，请清理存储";
					downloader.handler.sendMessage(m);
					input.close();
					return;
				}
			}
			// The APK is removed when the VM exits normally, so it only lasts for this process.
			downloader.apkFile.deleteOnExit();
			Log.w("saveFileName", downloader.apkFile.getAbsolutePath());
			FileOutputStream output = new FileOutputStream(downloader.apkFile);

			byte data[] = new byte[10240];

			long lengthOfRead = 0;
			int count;
			while ((count = input.read(data)) > 0) {
				output.write(data, 0, count);
				lengthOfRead += count;
				// publishing the progress...
				if (downloadProgress == 0
						|| (int) (lengthOfRead * 100 / fileLength) > downloadProgress) {
					downloadProgress = (int) (lengthOfRead * 100 / fileLength);
					Message m = downloader.handler.obtainMessage();
					m.what = 1;
					m.arg1 = downloadProgress;
					downloader.handler.sendMessage(m);
				}
			}
			input.close();
			output.flush();
			output.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from connecting through writing, ends in the same what -1 failure
			// message.
			downloader.handler.obtainMessage(-1, "下载失败").sendToTarget();
		}
	}
}
