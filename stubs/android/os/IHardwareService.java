/*
 * Stand-in for android.os.IHardwareService, the hidden binder interface of the old device
 * "hardware" service (flashlight control), which SDK 35 no longer has. No such service runs here:
 * asInterface answers only a binder that carries the interface locally, else null, as on a device
 * without the service.
 */
package android.os;

public interface IHardwareService extends IInterface {
    String DESCRIPTOR = "android.os.IHardwareService";

    void setFlashlightEnabled(boolean on) throws RemoteException;

    abstract class Stub extends Binder implements IHardwareService {
        public static IHardwareService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHardwareService ? (IHardwareService) local : null;
        }
    }
}
