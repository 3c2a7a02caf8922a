/*
 * A Writer that appends everything to an in-memory StringBuilder, read back with toString. close
 * and flush do nothing, so the writer stays usable after close.
 */
package unnamed;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {
   private final StringBuilder builder;

   public StringBuilderWriter(int capacity) {
      this.builder = new StringBuilder(4);
   }

   public StringBuilderWriter() {
      this.builder = new StringBuilder();
   }

   public final Writer append(char c) {
      this.builder.append(c);
      return this;
   }

   public final Writer append(CharSequence csq) {
      this.builder.append(csq);
      return this;
   }

   public final Writer append(CharSequence csq, int start, int end) {
      this.builder.append(csq, start, end);
      return this;
   }

   public final void close() {
   }

   public final void flush() {
   }

   public final void write(String str) {
      // A null string is skipped, where StringBuilder.append would have added the text "null".
      if(str != null) {
         this.builder.append(str);
      }

   }

   public final void write(char[] cbuf, int off, int len) {
      if(cbuf != null) {
         // off and len are passed straight to StringBuilder.append, which throws on a range
         // outside cbuf.
         this.builder.append(cbuf, off, len);
      }

   }

   public final String toString() {
      return this.builder.toString();
   }
}
