/*
 * Finishes a brightness change: any message delivered here calls finish on the held
 * ChangeBrightness, whatever the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.powermanager.ChangeBrightness;

public final class ChangeBrightnessHandler extends Handler {
  private ChangeBrightness brightness;

  public ChangeBrightnessHandler(ChangeBrightness brightness) {
    this.brightness = brightness;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    brightness.finish();
  }

}
