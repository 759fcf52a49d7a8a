/*
 * Gives JavaScript a way to set up and open a mini video recorder. init reads savePath, timeMin
 * and timeMax, clamps the two times, points VCamera's cache under the public DCIM folder plus the
 * path, initialises VCamera, starts AssertService, and reports success as 1 or 0. open launches
 * MiniVideoRecordActivity for a result with the stored limits, and onActivityResult parses that
 * activity's "result" JSON and passes it to the saved callback. mJsCallback is shared: each init
 * or open replaces it, and a delivered result clears it. If open runs without init, it uses the
 * constructor's limits of 3000 and 20000.
 */
package com.yixia.miniVideoRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.yixia.camera.demo.service.AssertService;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMiniVideoRecord extends UZModule{

    /**
     * These are clamp bounds, so after init both limits lie within [1000, 300000].
     */
    public static final int RECORD_TIME_MIN = 1000;
    public static final int RECORD_TIME_MAX = 300000;

	/**
	 * The request code that onActivityResult checks to match the recorder's result.
	 */
	static final int ACTIVITY_REQUEST_CODE_MVR = 2008;

	private UZModuleContext mJsCallback;
    /**
     * This is appended straight after the DCIM directory, so a custom savePath needs its own
     * leading "/".
     */
    public String path = "/VCamera/";
    public int recordTimeMin;
    public int recordTimeMax;

    public APIMiniVideoRecord(UZWebView webView) {
		super(webView);
        recordTimeMax = 20000;
        recordTimeMin = 3000;
	}

	@UzJavascriptMethod
	public void jsmethod_init(UZModuleContext moduleContext){
		mJsCallback = moduleContext;
        String _path = moduleContext.optString("savePath");
 
        // An empty savePath keeps the path already set.
        if(_path.length() > 0){
            path = _path;
        }
        // For example, timeMin 500 becomes 1000, timeMax 400000 becomes 300000, and timeMin 5000
        // with timeMax 2000 ends with both at 5000.
        recordTimeMin = moduleContext.optInt("timeMin");
        if( recordTimeMin < RECORD_TIME_MIN ) {
            recordTimeMin = RECORD_TIME_MIN;
        }else if(recordTimeMin > RECORD_TIME_MAX){
            recordTimeMin = RECORD_TIME_MAX;
        }
        recordTimeMax = moduleContext.optInt("timeMax");
        if( recordTimeMax > RECORD_TIME_MAX ) {
            recordTimeMax = RECORD_TIME_MAX;
        }else if(recordTimeMax < RECORD_TIME_MIN){
            recordTimeMax = RECORD_TIME_MIN;
        }
        // This runs last so that max is never below min after both have been clamped separately.
        if( recordTimeMax < recordTimeMin ){
            recordTimeMax = recordTimeMin;
        }
		int nRet = 0;
    	try{
			Context context = getContext();
			File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// On devices DeviceUtils reports as ZTE with no DCIM folder, "/sdcard/" in the path is
			// swapped for "/sdcard-ext/"; a path without that text stays unchanged.
			if (DeviceUtils.isZte()) {
				if (dcim.exists()) {
					VCamera.setVideoCachePath(dcim +path);
				} else {
					VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") +path);
				}
			} else {
				VCamera.setVideoCachePath(dcim+path);
			}			
			VCamera.setDebugMode(false);
			VCamera.initialize(context);				
	    	Intent service_launcher = new Intent(context, AssertService.class);	        
			context.getApplicationContext().startService(service_launcher);			
			// nRet reaches 1 only if every step above ran without an exception.
			nRet = 1;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
 
		JSONObject ret = new JSONObject();
		try {
			ret.put("success", nRet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mJsCallback.success(ret, true);	
	}
	
	@UzJavascriptMethod
	public void jsmethod_open(UZModuleContext moduleContext){
		mJsCallback = moduleContext;
        Intent intent = new Intent(getContext(), MiniVideoRecordActivity.class);
        intent.putExtra("timeMin",recordTimeMin);
        intent.putExtra("timeMax",recordTimeMax);
        intent.putExtra("needResult",true);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_MVR);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed recording returns without calling JavaScript, so the callback
        // stays set.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
		if(requestCode == ACTIVITY_REQUEST_CODE_MVR){
            String result = data.getStringExtra("result");
            // If there is no result or no pending callback, nothing is sent; a parse error also
            // leaves the callback in place.
            if( result != null && mJsCallback != null ) {
                try {
                    JSONObject ret = new JSONObject(result);
                    mJsCallback.success(ret, true);
                    // Clearing the callback stops a later result from reaching a call that has
                    // already been answered.
                    mJsCallback = null;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
		}
	}
	
	
}
