/*
 * Holds process-wide values fixed at class load: the device's SDK level from Build.VERSION.SDK_INT
 * and an enabled flag that starts true.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

public final class LauncherEnv
{
  public static boolean enabled;
  public static final int sdkVersion;
  
  static
  {
    new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/launcher").toString();
    sdkVersion = Build.VERSION.SDK_INT;
    enabled = true;
  }
}
