/*
 * Each start runs onHandleIntent on the IntentService worker thread, which creates the folder that
 * VCamera.getVideoCachePath() names, along with any missing parents.
 */
package com.yixia.camera.demo.service;

import android.app.IntentService;
import android.content.Intent;

import com.yixia.weibo.sdk.VCamera;

import java.io.File;

// makes sure that VCamera's cache folder exists, then stops
public class AssertService extends IntentService {

	public AssertService() {
		super("AssertService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null path makes new File throw NullPointerException, so VCamera.setVideoCachePath must
		// run first; mkdirs' boolean result is ignored.
		new File(VCamera.getVideoCachePath()).mkdirs();
	}
}
