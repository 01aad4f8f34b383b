/*
 * Scans barcodes from the camera preview. The camera opens in onResume and is released in onPause,
 * and the surface arrives through SurfaceHolder callbacks. Preview starts from whichever of the
 * two becomes ready last. Each preview frame goes to ZXing, and the first decoded text is returned
 * as the "result" extra with RESULT_OK before the activity finishes.
 */
package com.seltania.oc.views;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.seltania.oc.R;

import java.io.IOException;

/**
 * 扫描二维码/条形码界面，结果以"result"返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodecamera);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开后置摄像头
		camera = Camera.open();
		// Frames then arrive in onPreviewFrame on the thread that opened the camera, here the main
		// thread.
		camera.setPreviewCallback(this);
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/**
	 * 显示预览
	 */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the holder cleared, the next onResume waits for surfaceCreated before previewing.
		surfaceHolder = null;
	}

	/**
	 * 解码每一帧预览数据(NV21)，读到即返回结果
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is the crop area; only the first width*height bytes are read, which in
		// NV21 are the luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			// No hints are set on the reader, so every supported format is tried; a frame with no
			// code throws ReaderException.
			Result result = reader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 未识别，继续扫描
		} finally {
			// Reset after every frame, found or not, so that no reader state carries into the next
			// frame.
			reader.reset();
		}
	}
}
