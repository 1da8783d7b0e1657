/*
 * Wraps a ResponseSource as a body. On the first bodySource call it opens the source through the
 * SourceFactory, buffers it with CollectHelper.buffer and caches the result for later calls. Both
 * methods synchronize on the instance, so the open-once cache and the closed flag stay consistent
 * across threads. After close, bodySource throws IllegalStateException, and close passes both the
 * cached source and the extra Closeable to Closeables.closeQuietly.
 */
package unnamed;

import java.io.Closeable;

public final class StreamBody extends BaseBody {
    public final ResponseSource source;
    public final SourceFactory listener;
    public final String contentType;
    public final Closeable closeable;
    public CachedBodySource cachedSource;
    public boolean closed;

    public StreamBody(final ResponseSource source, final SourceFactory listener, final String contentType,
            final Closeable closeable) {
        this.source = source;
        this.listener = listener;
        this.contentType = contentType;
        this.closeable = closeable;
    }

    @Override
    public final ColorResolver resolver() {
        return null;
    }

    @Override
    public final synchronized BodySource bodySource() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (cachedSource != null) {
            return cachedSource;
        }

        // The field is assigned only if open and buffer both return, so a failure leaves
        // cachedSource null and the next call tries again.
        return (this.cachedSource = CollectHelper.buffer(this.listener
                .open(this.source)));
    }

    @Override
    public final synchronized void close() {
        closed = true;
        if (cachedSource != null) {
            Closeables.closeQuietly(cachedSource);
        }
        if (closeable != null) {
            Closeables.closeQuietly(closeable);
        }
    }
}
