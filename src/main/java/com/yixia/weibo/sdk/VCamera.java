/*
 * Keeps the video cache folder in one static field shared by all callers; initialize only checks
 * that external storage is mounted and throws IllegalStateException when it is not.
 */
package com.yixia.weibo.sdk;

import android.content.Context;

import com.yixia.weibo.sdk.util.DeviceUtils;

public class VCamera {
	/**
	 * Null until setVideoCachePath runs.
	 */
	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static void setDebugMode(boolean debug) {
		// there is no debug output to switch
	}

	public static void initialize(Context context) {
		if (!DeviceUtils.checkIsHasSdcard()) {
			throw new IllegalStateException("external storage not mounted");
		}
	}
}
