/*
 * isAvailable finds a camera that reports a flash unit and remembers its id, which setTorch then
 * uses. Until isAvailable has found one, cameraId is null. Any failure in setTorch is caught and
 * marks the torch released. released is static, so all instances share it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Camera torch backend. As with the other backends, enable() lights the torch and disable() puts
 * it out. Available only when a camera reports a flash unit.
 */
public final class CameraFlashController extends SwitchFeature {
    /** True while no torch is held. */
    public static boolean released = true;

    private final Context context;
    private String cameraId;

    public CameraFlashController(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return false;
        }
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // The first camera in the list that reports a flash is the one used.
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void disable() {
        setTorch(false);
    }

    @Override
    public void enable() {
        setTorch(true);
    }

    private void setTorch(boolean on) {
        try {
            ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(cameraId, on);
            // released is false only after the torch was turned on without an exception.
            released = !on;
        } catch (Exception e) {
            // Any failure counts as no torch held.
            released = true;
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports true whatever the torch's actual state.
        return true;
    }
}
