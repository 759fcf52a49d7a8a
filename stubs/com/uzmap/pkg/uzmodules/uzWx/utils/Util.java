// Stand-in for the app engine's WeChat helper: the app id from the manifest.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

	public static String getAppId(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("wx_app_id");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
