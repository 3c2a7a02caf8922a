/*
 * Checks fields of android.os.Build to recognize particular device models.
 */
package unnamed;

import android.os.Build;

public final class DeviceUtils {
   // Cached result of isMeizuM9().
   private static Boolean meizuM9;

   public static boolean isHtcDevice() {
      // Matches either substring anywhere in the model name; the match is case-sensitive.
      return Build.MODEL.contains("HTC") || Build.MODEL.contains("Desire");
   }

   public static boolean isMeizuM9() {
      if(meizuM9 == null) {
         // Build values stay fixed while the process runs, so the first result is cached and
         // reused.
         meizuM9 = Boolean.valueOf(Build.PRODUCT.equals("meizu_m9") && Build.MODEL.equals("meizu_m9"));
      }

      return meizuM9.booleanValue();
   }
}
