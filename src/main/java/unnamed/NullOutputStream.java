/*
 * An output stream that discards every byte written; all three write overloads return without
 * doing anything.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
   static {
      new NullOutputStream();
   }

   public final void write(byte[] b, int off, int len) {
   }

   public final void write(int b) {
   }

   public final void write(byte[] b) {
   }
}
