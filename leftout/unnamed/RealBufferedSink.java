/*
 * Buffers writes in memory and passes them on to a wrapped Sink. Each write method first checks
 * closed, fills the buffer, then calls emitCompleteSegments, which hands the sink only the bytes
 * in complete segments and leaves a partial tail behind. flush and close push whatever remains.
 * close writes the rest, closes the sink, records the first failure, and marks the object closed
 * before rethrowing.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {
    public final Sink sink;
    public final Buffer buffer;
    /**
     * Set only by close. Every write path except writeAll checks it first, and writeAll reaches
     * the check through emitCompleteSegments.
     */
    public boolean closed;

    public RealBufferedSink(Sink sink) {
        if (sink == null) throw new NullPointerException();
        this.sink = sink;
        this.buffer = new Buffer();
    }

    @Override
    public BufferedSink write(byte[] source) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        // Buffers the whole array, starting at offset 0.
        buffer.write(source, 0, source.length);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink write(ByteString byteString) {
        if (byteString == null) throw new NullPointerException();
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putByteString(byteString);
        return emitCompleteSegments();
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public int write(ByteBuffer source) {
        if (closed) {
            Preconditions.fail("closed");
            return 0;
        }
        // The return value counts bytes taken into the buffer, not bytes passed to the sink.
        int byteCount = buffer.write(source);
        emitCompleteSegments();
        return byteCount;
    }

    @Override
    public BufferedSink writeByte(int b) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putByte(b);
        return emitCompleteSegments();
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    public BufferedSink writeDecimalLong(long v) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putDecimalLong(v);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeUtf8(String string) {
        if (string == null) throw new NullPointerException();
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putUtf8(string);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink write(byte[] source, int byteCount) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        // Takes byteCount bytes from the start of source.
        buffer.write(source, 0, byteCount);
        return emitCompleteSegments();
    }

    @Override
    public long writeAll(Source source) {
        long totalBytesRead = 0L;
        while (true) {
            // Each call reads up to 8192 bytes into the buffer. The source must be a
            // ReadableSource or the cast throws. For example, reads of 8192, 8192 and 3616
            // followed by -1 return 20000.
            long readCount = ((ReadableSource) source).read(8192L, buffer);
            if (readCount == -1L) break;
            totalBytesRead += readCount;
            emitCompleteSegments();
        }
        return totalBytesRead;
    }

    @Override
    public BufferedSink writeInt(int i) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putInt(i);
        return emitCompleteSegments();
    }

    @Override
    public void write(long byteCount, Buffer source) {
        if (source == null) throw new NullPointerException();
        if (closed) {
            Preconditions.fail("closed");
            return;
        }
        // Moves byteCount bytes out of source into this buffer.
        buffer.write(byteCount, source);
        emitCompleteSegments();
    }

    @Override
    public BufferedSink writeShort(int s) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putShort(s);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeHexadecimalLong(long v) {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        buffer.putHexadecimalLong(v);
        return emitCompleteSegments();
    }

    @Override
    public void close() {
        try {
            Sink sink$ = sink;
            // A second close returns without touching the sink.
            if (closed) return;
            Throwable thrown = null;
            try {
                long byteCount = buffer.size;
                // Remaining bytes, including a partial segment, go out before the sink is closed
                // so they are not lost.
                if (byteCount > 0L) {
                    sink$.write(byteCount, buffer);
                }
            } catch (Throwable e) {
                thrown = e;
            }

            try {
                sink$.close();
            } catch (Throwable e) {
                // The sink is closed even after a failed write. The first error wins over a later
                // close error.
                if (thrown == null) thrown = e;
            }

            // Set before rethrowing, so a failed close is not retried.
            closed = true;
            if (thrown != null) throw thrown;
        } catch (Throwable undeclared) {
            // Lets checked throwables escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void flush() {
        if (closed) {
            Preconditions.fail("closed");
            return;
        }
        long byteCount = buffer.size;
        if (byteCount > 0L) {
            // Unlike emitCompleteSegments, this sends every buffered byte, including a partial
            // segment.
            sink.write(byteCount, buffer);
        }
        sink.flush();
    }

    public BufferedSink emitCompleteSegments() {
        if (closed) {
            Preconditions.fail("closed");
            return null;
        }
        Buffer buffer$ = buffer;
        // For example, if 10000 bytes are buffered and 8192 lie in complete segments, 8192 go to
        // the sink and 1808 stay.
        long l = buffer$.completeSegmentByteCount();
        if (l > 0L) {
            sink.write(l, buffer$);
        }
        return this;
    }

    @Override
    public String toString() {
        return "buffer(" + sink + ')';
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged and the return
        // type is never produced.
        throw (T) thrown;
    }
}
