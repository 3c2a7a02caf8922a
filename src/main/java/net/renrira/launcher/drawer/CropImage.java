/*
 * Decodes a picture on a background thread and shows it in a CropImageView. On OK it cuts the
 * selected overlay's rectangle out of the bitmap, scales it when asked, and writes it to the
 * output URI or sets it as the wallpaper. onCreate reads the extras and starts the decoder thread;
 * the decoder, the face detection job and the button listeners reach back through the static
 * accessors. onBitmapReady stores the bitmap and saveImage reads it, so saving does nothing until
 * both a bitmap and a selected overlay exist.
 */
package net.renrira.launcher.drawer;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.OutputStream;

import net.renrira.launcher.gallery.MonitoredActivity;

import unnamed.BitmapUtils;
import unnamed.CropImageCancelListener;
import unnamed.CropImageDecodeRunnable;
import unnamed.CropImageSaveListener;
import unnamed.CropOverlay;
import unnamed.FaceDetectionJob;
import unnamed.WorkerManager;

/**
 * Crops the picture the intent names. With an "output" URI the crop is written there as JPEG;
 * without one (as when a picture is set as wallpaper) it becomes the wallpaper. Extras: aspectX,
 * aspectY (the crop's aspect, or its size with init_as_aspect_size), outputX, outputY with scale,
 * circleCrop, noFaceDetection.
 */
public class CropImage extends MonitoredActivity {

	/**
	 * Created on the UI thread, so work posted to it from the decoder runs there.
	 */
	private final Handler handler = new Handler();
	private CropImageView imageView;
	private Bitmap bitmap;
	private Uri sourceUri;
	private Uri outputUri;
	private int aspectX, aspectY, outputX, outputY;
	private boolean scale, circleCrop, fixedCropSize, faceDetection;
	public boolean multipleFaces;
	/**
	 * The overlay that saveImage crops to; while it is null, OK saves nothing.
	 */
	public CropOverlay selectedOverlay;
	/** Runs on the decoding thread once the picture is shown. */
	public Runnable onComplete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With no extras an empty Bundle is used, so the reads below give 0, false or null instead
		// of failing.
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		sourceUri = intent.getData();
		outputUri = (Uri) extras.getParcelable("output");
		aspectX = extras.getInt("aspectX");
		aspectY = extras.getInt("aspectY");
		outputX = extras.getInt("outputX");
		outputY = extras.getInt("outputY");
		// Scaling is on unless the extra is given as false.
		scale = extras.getBoolean("scale", true);
		// Any string value, even an empty one, turns on the circle crop.
		circleCrop = extras.getString("circleCrop") != null;
		fixedCropSize = extras.getBoolean("init_as_aspect_size");
		faceDetection = !extras.getBoolean("noFaceDetection");

		FrameLayout root = new FrameLayout(this);
		imageView = new CropImageView(this, null);
		root.addView(imageView);
		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText(android.R.string.ok);
		save.setOnClickListener(new CropImageSaveListener(this));
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new CropImageCancelListener(this));
		buttons.addView(save);
		buttons.addView(cancel);
		root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		// Set before the thread starts, so it is in place when decoding ends.
		onComplete = new FaceDetectionJob(this);
		Thread decoder = new Thread(new CropImageDecodeRunnable(this), "crop-decode");
		WorkerManager.getInstance().allowThreadDecoding(decoder);
		decoder.start();
	}

	public static Handler getHandler(CropImage activity) {
		return activity.handler;
	}

	public static CropImageView getImageView(CropImage activity) {
		return activity.imageView;
	}

	public static Bitmap getBitmap(CropImage activity) {
		return activity.bitmap;
	}

	public static boolean isCircleCrop(CropImage activity) {
		return activity.circleCrop;
	}

	public static int getAspectX(CropImage activity) {
		return activity.aspectX;
	}

	public static int getAspectY(CropImage activity) {
		return activity.aspectY;
	}

	public static boolean hasFixedCropSize(CropImage activity) {
		return activity.fixedCropSize;
	}

	public static boolean isFaceDetection(CropImage activity) {
		return activity.faceDetection;
	}

	/**
	 * The picture is read from its URI when the intent has one; otherwise it comes as the "data"
	 * extra.
	 */
	public static CropImage getDecoder(CropImage activity) {
		// The activity serves as its own decoder, reading sourceUri in decode.
		return activity.sourceUri != null ? activity : null;
	}

	public Bitmap decode(int minSideLength, int maxNumOfPixels) {
		return BitmapUtils.decodeUri(minSideLength, maxNumOfPixels, sourceUri, getContentResolver(), true);
	}

	public static Bitmap loadSourceBitmap(CropImage activity) {
		return (Bitmap) activity.getIntent().getParcelableExtra("data");
	}

	/**
	 * Shows the decoded picture; one that could not be read ends the activity.
	 */
	public static void onBitmapReady(CropImage activity, Bitmap bitmap) {
		if (bitmap == null) {
			// No result is set, so the caller gets RESULT_CANCELED.
			activity.finish();
			return;
		}
		activity.bitmap = bitmap;
		activity.imageView.setImageBitmap(bitmap);
		activity.imageView.centerImage(true, true);
	}

	public static void saveImage(CropImage activity) {
		// Without an overlay or a bitmap it returns without setting a result or finishing, so the
		// screen stays open.
		if (activity.selectedOverlay == null || activity.bitmap == null)
			return;
		// Its left, top, width and height are used directly as pixel offsets and sizes in the
		// bitmap.
		Rect r = activity.selectedOverlay.getRoundedImageRect();
		Bitmap cropped = Bitmap.createBitmap(activity.bitmap, r.left, r.top, r.width(), r.height());
		// Scaling needs both sizes above 0. For example, outputX 96 and outputY 96 give a 96 by 96
		// result whatever the crop's own aspect; with either at 0 the crop keeps its size.
		if (activity.scale && activity.outputX > 0 && activity.outputY > 0)
			cropped = Bitmap.createScaledBitmap(cropped, activity.outputX, activity.outputY, true);
		try {
			if (activity.outputUri != null) {
				OutputStream out = activity.getContentResolver().openOutputStream(activity.outputUri);
				try {
					// JPEG at quality 90; the finally block closes the stream even if compress
					// throws.
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				// The URI goes back both as the result's data and as its output extra.
				activity.setResult(RESULT_OK, new Intent().setData(activity.outputUri).putExtra("output", activity.outputUri));
			} else {
				WallpaperManager.getInstance(activity).setBitmap(cropped);
				activity.setResult(RESULT_OK);
			}
		} catch (IOException e) {
			// A failed write or wallpaper set reports RESULT_CANCELED, and finish still runs
			// below.
			Log.e("Launcher.CropImage", "Cannot save the cropped picture", e);
			activity.setResult(RESULT_CANCELED);
		}
		activity.finish();
	}
}
