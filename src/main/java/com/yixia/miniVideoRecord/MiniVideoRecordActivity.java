/*
 * Shows a full-screen camera preview with a hold-to-record button laid over it. Pressing the
 * button makes a MediaRecorder write an MP4 into the VCamera cache folder. Releasing the button
 * stops it, and so does the delay given by the launching intent's timeMax extra, whichever comes
 * first. A clip shorter than the timeMin extra is deleted and the screen stays open; otherwise the
 * activity finishes, first setting a JSON result when needResult is true. The camera is opened in
 * onResume and released in onPause, after any recording has been stopped.
 */
package com.yixia.miniVideoRecord;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.yixia.weibo.sdk.VCamera;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class MiniVideoRecordActivity extends Activity implements SurfaceHolder.Callback, View.OnTouchListener {
	private final Handler handler = new Handler();
	/**
	 * Kept as one Runnable instance so that removeCallbacks in stopRecording cancels exactly the
	 * stop that startRecording posted.
	 */
	private final Runnable stopAtMax = this::stopRecording;
	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	private File file;
	/**
	 * Uptime in ms when recording began; stopRecording subtracts it to get the clip's duration.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		holder = preview.getHolder();
		holder.addCallback(this);
		Button record = new Button(this);
		record.setId(android.R.id.button1);
		record.setText("按住录制");
		record.setOnTouchListener(this);
		setContentView(preview);
		addContentView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any recording first, because the recorder is using the camera; this can also
		// finish the activity with a result.
		stopRecording();
		camera.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				startRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			stopRecording();
		}
		// Returning true claims the gesture, so the ACTION_UP that stops recording is also
		// delivered to this listener.
		return true;
	}

	private void startRecording() throws IOException {
		file = new File(VCamera.getVideoCachePath(), System.currentTimeMillis() + ".mp4");
		// MediaRecorder.setCamera needs the camera to be unlocked first.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		// MediaRecorder needs this order: sources, then output format, then encoders and output,
		// then prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(file.getPath());
		recorder.setPreviewDisplay(holder.getSurface());
		// Taken before prepare, so the measured duration includes preparation time.
		startTime = SystemClock.uptimeMillis();
		recorder.prepare();
		recorder.start();
		// With timeMax 10000 the recording stops itself 10 s after starting; without the extra the
		// delay is 0, so it stops on the next turn of the main loop.
		handler.postDelayed(stopAtMax, getIntent().getIntExtra("timeMax", 0));
	}

	private void stopRecording() {
		// Makes repeated calls harmless, for example an ACTION_UP after stopAtMax has already
		// stopped the clip, or onPause with nothing recording.
		if (recorder == null) {
			return;
		}
		handler.removeCallbacks(stopAtMax);
		long duration = SystemClock.uptimeMillis() - startTime;
		try {
			// stop throws RuntimeException when the recorder got no valid data; a duration of 0
			// then fails any positive timeMin.
			recorder.stop();
		} catch (RuntimeException e) {
			duration = 0; // nothing was recorded
		}
		recorder.release();
		recorder = null;
		// Example: timeMin 2000 and a hold of 900 ms give 900 < 2000, so the file is deleted, a
		// toast is shown and the screen stays for another try; with no timeMin extra every clip is
		// kept.
		if (duration < getIntent().getIntExtra("timeMin", 0)) {
			file.delete();
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		if (getIntent().getBooleanExtra("needResult", false)) {
			// Gives a result such as {"path":"/cache/1.mp4","duration":5000}; JSONObject.quote
			// escapes the path.
			setResult(RESULT_OK, new Intent().putExtra("result", "{\"path\":" + JSONObject.quote(file.getPath()) + ",\"duration\":" + duration + "}"));
		}
		finish();
	}
}
