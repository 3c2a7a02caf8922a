/*
 * Collects written bytes in a list of byte arrays that grow in size, so appending never copies
 * earlier data; the chunks are joined into one array only when toByteArray runs. count is the
 * total number of bytes written and filledBufferSum is the combined size of every buffer before
 * the current one, so count minus filledBufferSum is the write position inside currentBuffer. Both
 * write methods call needNewBuffer when the current buffer fills. Every state change happens while
 * holding the object's lock.
 */
package unnamed;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChunkedByteArrayStream extends OutputStream {
   private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
   private int currentBufferIndex;
   private byte[] currentBuffer;
   private int count;
   private int filledBufferSum;
   /**
    * Buffers in the order they were filled; toByteArray reads them from front to back.
    */
   private final List buffers = new ArrayList();

   public ChunkedByteArrayStream() {
      this(1024);
   }

   private ChunkedByteArrayStream(int size) {
      synchronized(this) {
         this.needNewBuffer(1024);
      }
   }

   // Moves to the next buffer, reusing a stored one or allocating a new one
   // that is at least twice as large as the current buffer.
   private void needNewBuffer(int capacity) {
      if(this.currentBufferIndex < this.buffers.size() - 1) {
         this.filledBufferSum += this.currentBuffer.length;
         ++this.currentBufferIndex;
         this.currentBuffer = (byte[])this.buffers.get(this.currentBufferIndex);
      } else {
         if(this.currentBuffer == null) {
            this.filledBufferSum = 0;
         } else {
            // The capacity argument is a total byte count, so filledBufferSum is subtracted from
            // it. For example, with one full 1024 buffer and a 3000-byte write, newCount is 3000
            // and filledBufferSum is 0, so the new buffer gets max(2048, 3000) = 3000 bytes.
            capacity = Math.max(this.currentBuffer.length << 1, capacity - this.filledBufferSum);
            this.filledBufferSum += this.currentBuffer.length;
         }

         ++this.currentBufferIndex;
         this.currentBuffer = new byte[capacity];
         this.buffers.add(this.currentBuffer);
      }

   }

   public final void close() {
   }

   public final synchronized void write(int b) {
      // When the position equals the buffer length, the buffer is full, so a new one is started
      // and writing continues at 0.
      int index = this.count - this.filledBufferSum;
      if(index == this.currentBuffer.length) {
         this.needNewBuffer(this.count + 1);
         index = 0;
      }

      this.currentBuffer[index] = (byte)b;
      ++this.count;
   }

   public final void write(byte[] buffer, int offset, int length) {
      // Rejects a negative offset or length, a range past the end of the array, and an offset +
      // length sum that overflows to a negative value.
      if(offset >= 0 && offset <= buffer.length && length >= 0 && offset + length <= buffer.length && offset + length >= 0) {
         if(length != 0) {
            synchronized(this) {
               int newCount = this.count + length;
               int position = this.count - this.filledBufferSum;
               int remaining = length;

               do {
                  // Copies as much as fits in the current buffer; offset + length - remaining is
                  // the next unread source byte. For example, at position 1000 in a 1024 buffer
                  // with length 50, 24 bytes go here and 26 go into a new buffer starting at
                  // position 0.
                  int min = Math.min(remaining, this.currentBuffer.length - position);
                  System.arraycopy(buffer, offset + length - remaining, this.currentBuffer, position, min);
                  remaining -= min;
                  if(remaining > 0) {
                     this.needNewBuffer(newCount);
                     position = 0;
                  }
               } while(remaining > 0);

               // count is updated only after the loop, so inside the loop the buffer position
               // comes from the position variable, not from count.
               this.count = newCount;
            }
         }

      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public final synchronized byte[] toByteArray() {
      byte[] result;
      if(this.count == 0) {
         result = EMPTY_BYTE_ARRAY;
      } else {
         byte[] newBuffer = new byte[this.count];
         int position = 0;
         int remaining = this.count;
         Iterator iterator = this.buffers.iterator();

         while(iterator.hasNext()) {
            byte[] buf = (byte[])iterator.next();
            // Every buffer except the last is full, so copying min(length, remaining) from each
            // buffer rebuilds the bytes in order; the last buffer contributes only its filled
            // part.
            int chunk = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuffer, position, chunk);
            position += chunk;
            remaining -= chunk;
            if(remaining == 0) {
               break;
            }
         }

         result = newBuffer;
      }

      return result;
   }

   public final String toString() {
      // The bytes are decoded with the platform default charset.
      return new String(this.toByteArray());
   }
}
