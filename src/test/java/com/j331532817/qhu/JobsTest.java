/*
 * Checks the four flows that Example drives. These are the recorder's answers through the module's
 * call context, the dropping of short clips and init's need for mounted storage, the broadcasts
 * made from WeChat responses, and a download ending in the installer or a toast.
 */
package com.j331532817.qhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;

import com.tencent.mm.opensdk.modelmsg.*;
import com.yixia.camera.demo.service.AssertService;

import java.nio.file.*;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Test
	public void recordingReachesOpenCallback() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Expected order: init's answer first, then open's answer with the clip's path and
		// duration.
		List<String> answers = Example.record("{savePath:'/clips/',timeMin:500,timeMax:400000}", 350000);
		assertEquals("{\"success\":1}", answers.get(0));
		// init also starts AssertService.
		assertEquals(AssertService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		JSONObject result = new JSONObject(answers.get(1));
		assertEquals(300000, result.getInt("duration"));
		// A relative savePath is placed under the public DCIM folder.
		assertTrue(result.getString("path").startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/clips/"));
	}

	@Test
	public void shortHoldsAreDroppedAndInitNeedsStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A dropped clip adds no second answer, and the screen shows its too-short toast.
		assertEquals("[{\"success\":1}]", Example.record("{timeMin:500}", 900).toString());
		assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, new JSONObject(Example.record("{timeMin:5000,timeMax:2000}", 9000).get(1)).getInt("duration"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, init answers success 0 and no clip answer follows.
		assertEquals("[{\"success\":0}]", Example.record("{}", 0).toString());
	}

	@Test
	public void weChatAnswersAreBroadcast() {
		SendAuth.Resp login = new SendAuth.Resp();
		login.code = "c1";
		SendMessageToWX.Resp share = new SendMessageToWX.Resp();
		share.errCode = -2;
		// A login response finishes the entry activity once it is handled.
		assertTrue(Example.answer(login).isFinishing());
		Example.answer(share);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Both responses go out as broadcasts with this action, limited to the app's own package.
		assertEquals("com.j331532817.qhu.weixinshare", sent.get(0).getAction());
		assertEquals("com.j331532817.qhu", sent.get(0).getPackage());
		assertEquals("c1", sent.get(0).getStringExtra("code"));
		// None of these extras is 9, so a missing extra fails the check.
		assertEquals(0, sent.get(0).getIntExtra("errCode", 9));
		assertEquals(-2, sent.get(1).getIntExtra("errCode", 9));
		// 2 is the type that a SendMessageToWX.Resp reports; only the login broadcast carries a
		// code.
		assertEquals(2, sent.get(1).getIntExtra("type", 9));
		assertFalse(sent.get(1).hasExtra("code"));
	}

	@Test
	public void downloadEndsInTheInstaller() throws Exception {
		// The downloaded copy must match these bytes exactly.
		byte[] bytes = new byte[25000];
		Path apk = Files.write(Files.createTempFile("test", ".apk"), bytes);
		// The temp file's file: URI is used as the download URL.
		Intent installer = (Intent) Example.download(apk.toUri().toString());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data URI points to the downloaded copy.
		assertArrayEquals(bytes, Files.readAllBytes(Paths.get(installer.getData().getPath())));
	}

	@Test
	public void downloadProblemIsShown() throws Exception {
		// A file that does not exist ends in the failure toast rather than the installer.
		assertEquals("下载失败", Example.download("file:///missing.apk"));
	}
}
