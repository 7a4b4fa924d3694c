/*
 * Copies streams and reads a whole stream into a byte array. copy moves data through one 8192-byte
 * buffer. toByteArray reads into a queue of growing chunks and, once the stream ends, joins them
 * with concatChunks. Neither method closes its streams. A private output stream that checks its
 * arguments and discards every write is also kept.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import com.google.common.base.Preconditions;
import com.google.common.math.IntMath;

public abstract class StreamUtils {

  /**
   * A {@link OutputStream} that does nothing.
   *
   */
  private static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
    @Override
    public void write(byte[] b) {
      Preconditions.checkNotNull(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
      Preconditions.checkNotNull(b);
      Preconditions.checkPositionIndexes(off, off + len, b.length);
    }

    @Override
    public void write(int b) {
      // Do nothing.
    }

    @Override
    public String toString() {
      return "ByteStreams.nullOutputStream()";
    }
  };

  private static final int BUFFER_SIZE = 8192;
  private static final int TO_BYTE_ARRAY_DEQUE_SIZE = 20;
  /**
   * Kept a few bytes under Integer.MAX_VALUE, the headroom commonly left because some JVMs refuse
   * arrays of exactly that size.
   */
  private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;
  /**
   * Joins chunks whose filled bytes total totalLen; the last chunk may be only partly filled, so
   * each copy takes at most remaining bytes. For example, chunks of 128 and 512 with totalLen 300
   * keep all 128 bytes of the first and 172 of the second. A first chunk of exactly totalLen is
   * returned uncopied; when totalLen is smaller, copyOf truncates, so an empty stream turns a
   * 128-byte chunk into a length-0 array.
   */
  private static byte[] concatChunks(Queue<byte[]> inputs, int totalLen) {
    if (inputs.isEmpty()) {
      return new byte[0];
    }
    byte[] result = inputs.remove();
    if (result.length == totalLen) {
      return result;
    }
    int remaining = totalLen - result.length;
    result = Arrays.copyOf(result, totalLen);

    while (remaining > 0) {
      byte[] chunk = inputs.remove();
      int chunkLen = Math.min(remaining, chunk.length);

      System.arraycopy(chunk, 0, result, totalLen - remaining, chunkLen);
      remaining -= chunkLen;
    }

    return result;
  }

  public static long copy(InputStream from, OutputStream to) throws IOException {
    Preconditions.checkNotNull(from);
    Preconditions.checkNotNull(to);

    byte[] buf = createBuffer();
    long total = 0;
    while (true) {
      // read may fill less than the buffer; only the r bytes read are written and counted, and a
      // count of 0 simply loops again.
      int r = from.read(buf);
      if (r == -1) {
        break;
      }
      to.write(buf, 0, r);
      total += r;
    }
    return total;
  }

  static byte[] createBuffer() {
    return new byte[BUFFER_SIZE];
  }

  public static byte[] toByteArray(InputStream input) throws IOException {
    Preconditions.checkNotNull(input);
    return toByteArrayInternal(input, new ArrayDeque<>(TO_BYTE_ARRAY_DEQUE_SIZE), 0);
  }
  private static byte[] toByteArrayInternal(
          InputStream in, Queue<byte[]> buf, int totalLen) throws IOException {
    // Chunks start near the size already read and grow fourfold while small, then twofold
    int bufSize = Math.min(BUFFER_SIZE, Math.max(128, Integer.highestOneBit(totalLen) * 2));
    // With totalLen 0 the chunks are 128, 512, 2048 and 8192 bytes, then 16384 once growth
    // switches to doubling, so four full chunks hold 10880 bytes.
    while (totalLen < MAX_ARRAY_LEN) {
      // Caps the last chunk so the total ends exactly at MAX_ARRAY_LEN.
      int chunkLen = Math.min(bufSize, MAX_ARRAY_LEN - totalLen);
      byte[] buffer = new byte[chunkLen];
      buf.add(buffer);
      int off = 0;
      while (off < chunkLen) {
        // Short reads fill the same chunk in several passes; totalLen counts only bytes actually
        // read.
        int len = in.read(buffer, off, chunkLen - off);
        if (len == -1) {
          // not filled, which means read() returned -1
          return StreamUtils.concatChunks(buf, totalLen);
        }
        off += len;
        totalLen += len;
      }
      // saturatedMultiply stops at Integer.MAX_VALUE instead of wrapping to a negative size.
      bufSize = IntMath.saturatedMultiply(bufSize, bufSize < 4096 ? 4 : 2);
    }
    // the array limit is reached, so any further byte cannot fit
    if (in.read() != -1) {
      throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
    return StreamUtils.concatChunks(buf, MAX_ARRAY_LEN);
  }
}
