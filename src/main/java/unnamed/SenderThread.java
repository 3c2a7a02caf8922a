package unnamed;

import android.os.Looper;

//use a separate thread to send, in order not to block others
final class SenderThread extends Thread { 
  
  private StatSender sender;

  SenderThread(final StatSender sender) {
    super();
    this.sender = sender;
  }

  /**
   * The Looper must be prepared before SenderHandler is built so the handler binds to this thread.
   * sender.handler stays null until then.
   */
  public final void run() {
    // Set up the looper
    Looper.prepare();
    // Now the Handler will be associated with our current Looper
    sender.handler = new SenderHandler(sender);
    // Loop
    Looper.loop();
  }
}
