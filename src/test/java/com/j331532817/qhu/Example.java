/*
 * Static helpers that JobsTest reuses, each driving one flow end to end under Robolectric and
 * returning what it produced. record returns the module's answers, answer returns the WeChat entry
 * activity, and download returns the installer intent or the toast text. run chains all three with
 * inputs read from system properties, then prints the first broadcast and the download outcome.
 */
package com.j331532817.qhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;

import com.j331532817.qhu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.yixia.miniVideoRecord.*;
import com.yixia.weibo.sdk.download.DownloadApk;

import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The start: plays the app engine, WeChat and the downloader's caller, on Robolectric.
@RunWith(RobolectricTestRunner.class)
public class Example {

	// as the engine and the person
	public static List<String> record(String init, long hold) throws Exception {
		List<String> answers = new ArrayList<>();
		// Overrides success so that every answer sent through this call is kept in order as well
		// as printed.
		UZModuleContext call = new UZModuleContext(init) {
			@Override
			public void success(JSONObject ret, boolean delete) {
				super.success(ret, delete);
				answers.add(ret.toString());
			}
		};
		// A plain Activity serves as the page; the module starts the recording screen through it,
		// so Robolectric records the intent.
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		APIMiniVideoRecord module = new APIMiniVideoRecord(new UZWebView(page));
		// Both calls share one context, so their answers go into the same list.
		module.jsmethod_init(call);
		module.jsmethod_open(call);
		ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
		// Built from the intent that open sent, so its extras reach the screen; setup runs
		// onCreate through onResume, which opens the camera.
		Activity screen = Robolectric.buildActivity(MiniVideoRecordActivity.class, opened.intent).setup().get();
		View button = screen.findViewById(android.R.id.button1);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Advances Robolectric's clock, uptime included, by hold ms and runs posted tasks as they
		// fall due, so a stopAtMax due within the hold fires before the ACTION_UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Hands the screen's result code and intent back to the module, as the engine would once
		// the screen finishes.
		module.onActivityResult(opened.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return answers;
	}

	// as WeChat and Android
	public static Activity answer(BaseResp resp) {
		Application app = RuntimeEnvironment.getApplication();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = new Bundle();
		// Writes the response's fields into the bundle that travels to the app.
		resp.toBundle(args.bundle);
		MMessageActV2.send(app, args);
		// Robolectric records the intent that send started instead of delivering it; the
		// wx_token_key extra is added before WXEntryActivity is built from it.
		Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	// as app code
	public static Object download(String url) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Clears earlier records so the read below sees only an activity that this download
		// starts.
		shadowOf(app).clearNextStartedActivities();
		new DownloadApk(app).downloadApk(url);
		// The download thread is found by class name among all live threads and joined, so its
		// work is done before the looper runs.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("ApkDownloadThread")) {
				t.join();
			}
		}
		// Runs the messages the thread posted to the main looper, such as those DownloadHandler
		// handles.
		shadowOf(Looper.getMainLooper()).idle();
		Intent installer = shadowOf(app).getNextStartedActivity();
		// When no installer was started, the latest toast's text is returned instead.
		return installer != null ? installer : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without -Dinit and -Dhold, the defaults are timeMin 2000, timeMax 10000 and a hold of
		// 5000 ms.
		record(System.getProperty("init", "{\"timeMin\":2000,\"timeMax\":10000}"), Long.getLong("hold", 5000));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = System.getProperty("code");
		resp.errCode = Integer.getInteger("err", 0);
		answer(resp);
		// get(0) throws IndexOutOfBoundsException when WXEntryActivity broadcast nothing.
		System.out.println(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).toUri(0));
		if (System.getProperty("url") != null) {
			System.out.println(download(System.getProperty("url")));
		}
	}
}
