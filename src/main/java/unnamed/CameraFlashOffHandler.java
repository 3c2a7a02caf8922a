/*
 * Handles the delayed message that CameraFlashlight.enable() posts on one device model. It
 * switches the flash mode off on the shared camera, and it does nothing once disable() has set
 * that camera to null.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class CameraFlashOffHandler   extends Handler {

	private CameraFlashlight  flashController;
	CameraFlashOffHandler (CameraFlashlight flashController){
		this.flashController = flashController;
	}
	@Override
	public void handleMessage(Message msg) {
		if (flashController. camera == null) {
			return;
		}
		Camera.Parameters params = flashController. camera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		flashController. camera.setParameters(params);
	}
}
