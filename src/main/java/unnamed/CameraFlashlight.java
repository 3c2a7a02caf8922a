/*
 * Turns the flash on by opening the camera, setting flash mode on and running a preview with
 * autofocus, with this object as the autofocus callback. flashOn keeps a second enable() from
 * opening the camera again. The camera field is shared with CameraFlashOffHandler, which reads it
 * when its delayed message arrives.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Drives the flash through the camera. enable() opens the camera with the flash on, and disable()
 * releases it.
 */
public final class CameraFlashlight extends SwitchFeature implements Camera.AutoFocusCallback {

	/**
	 * Package-private so that CameraFlashOffHandler can reach it; it is set in enable() and set
	 * back to null in disable().
	 */
	Camera camera;
	private Context context;
	private boolean flashOn = false;
	private String deviceModel;
	private Handler offHandler = new CameraFlashOffHandler(this);
	
	public CameraFlashlight(Context context) {
		this.context = context;
		deviceModel = AppList2.getModel().toLowerCase();
	}
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void disable() {
		if (camera != null) {
			camera.release();
			camera = null;
			flashOn = false;
		}
	}

	@Override
	public void enable() {
		// On one device model the flash is turned on and then switched off again 100 ms later by
		// offHandler. Meanwhile onAutoFocus keeps requesting autofocus until disable() clears
		// flashOn.
		if (deviceModel.equalsIgnoreCase("gt-s5830")) {
			if (!flashOn) {
				camera = Camera.open();
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.cancelAutoFocus();
				camera.startPreview();
				camera.stopPreview();
				camera.setParameters(params);
				camera.startPreview();
				camera.autoFocus(this);
				offHandler.sendEmptyMessageDelayed(0, 100);
				// flashOn is reset in disable(), so until then later calls skip opening the camera.
				flashOn = true;
			}
		} else {
			if (!flashOn) {
				camera = Camera.open();
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.startPreview();
				camera.stopPreview();
				camera.setParameters(params);
				camera.startPreview();
				camera.autoFocus(this);
				flashOn = true;
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (camera != null && flashOn) {
			if (deviceModel.equalsIgnoreCase("gt-s5830")) {
		       camera.autoFocus(this);
			}
		}
	}

}
