/*
 * Static checks of the device maker and of primary external storage: whether it is mounted and how
 * many bytes on it are free for the app.
 */
package com.yixia.weibo.sdk.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class DeviceUtils {

	public static boolean isZte() {
		return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean checkIsHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long freeSpaceOnSd() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
