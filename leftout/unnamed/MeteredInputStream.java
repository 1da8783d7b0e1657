/*
 * Wraps an InputStream so that every read, skip and close also reports to a Metric. It reports the
 * running byte total after each transfer and an end time when the stream first reports its end or
 * is closed, then calls finish. Start and end times use -1 for not yet known. The start comes from
 * the metric's own data and falls back to the clock at the first read or skip. An IOException from
 * any wrapped call is logged through Utils.logFailure and rethrown unchanged, so callers see the
 * same errors as from the bare stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class MeteredInputStream extends InputStream {

    public final Clock clock;
    public final InputStream stream;
    public final Metric metric;

    // -1 marks a value that has not been recorded yet
    public long bytesRead = -1;

    /**
     * Copied from the metric in the constructor; if that gives -1, the first read or skip fills it
     * with clock.now().
     */
    public long startTime;
    /**
     * Set once, by whichever comes first: an end-of-stream read, a skip that moves nothing for a
     * nonzero request, or close. Later events keep the earlier value.
     */
    public long endTime = -1;

    public MeteredInputStream(InputStream is, Metric metric, Clock clock) {
        this.clock = clock;
        this.stream = is;
        this.metric = metric;
        this.startTime = ((MetricData) metric.builder.message).getStartTime();
    }

    @Override public int available() throws IOException {
        try {
            return stream.available();
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }
    }

    @Override public void close() throws IOException {
        // The clock is read before the wrapped close runs, so endTime is the moment close began.
        long now = clock.now();
        if (endTime == -1) {
            endTime = now;
        }

        try {
            stream.close();

            // A stream closed before any read or skip still has bytesRead at -1, and no byte total
            // is recorded.
            if (bytesRead != -1) {
                metric.recordBytes(bytesRead);
            }
            // Writes the start time back into the metric's data, which matters when the first read
            // or skip supplied it.
            if (startTime != -1) {
                MetricBuilder builder = metric.builder;
                builder.ensureMutable();
                ((MetricData) builder.message).setStartTime(startTime);
            }
            metric.setEndTime(endTime);
            metric.finish();
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }
    }

    /**
     * Turns the -1 marker into a real count on the first call and adds after that, so calls with 5
     * then 3 give 8 rather than 7.
     */
    public void addBytesRead(long bytesRead) {
        if (this.bytesRead == -1) {
            this.bytesRead = bytesRead;
        } else {
            this.bytesRead += bytesRead;
        }
    }

    @Override public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override public boolean markSupported() {
        return stream.markSupported();
    }

    @Override public int read() throws IOException {
        long now;
        int result;

        try {
            result = stream.read();
            now = clock.now();

            if (startTime == -1) {
                startTime = now;
            }

            // Only the first end-of-stream result finishes the metric; later -1 results pass
            // through without another finish call.
            if (result == -1 && endTime == -1) {
                endTime = now;

                metric.setEndTime(now);
                metric.finish();
            } else if (result != -1) {
                addBytesRead(1);
                metric.recordBytes(bytesRead);
            }

        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }

        return result;
    }

    @Override public void reset() throws IOException {
        try {
            stream.reset();
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }
    }

    @Override public long skip(long byteCount) throws IOException {
        long now;
        long skipCount;

        try {
            skipCount = stream.skip(byteCount);
            now = clock.now();

            if (startTime == -1) {
                startTime = now;
            }

            // A skip that moves zero bytes for a nonzero request counts as end of stream: it
            // stamps the end time but does not finish the metric. skip(0) returns 0 and takes the
            // else branch, which turns an unset total of -1 into 0.
            if (skipCount == 0 && byteCount != 0 && endTime == -1) {
                endTime = now;

                metric.setEndTime(now);
            } else {
                addBytesRead(skipCount);
                metric.recordBytes(bytesRead);
            }
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }

        return skipCount;
    }

    @Override public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        long now;
        int result;

        try {
            result = stream.read(buffer, byteOffset, byteCount);
            now = clock.now();

            if (startTime == -1) {
                startTime = now;
            }

            if (result == -1 && endTime == -1) {
                endTime = now;

                metric.setEndTime(now);
                metric.finish();
            } else if (result != -1) {
                addBytesRead(result);
                metric.recordBytes(bytesRead);
            }
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }

        return result;
    }

    @Override public int read(byte[] buffer) throws IOException {
        long now;
        int result;

        try {
            result = stream.read(buffer);
            now = clock.now();

            if (startTime == -1) {
                startTime = now;
            }

            if (result == -1 && endTime == -1) {
                endTime = now;

                metric.setEndTime(now);
                metric.finish();
            } else if (result != -1) {
                addBytesRead(result);
                metric.recordBytes(bytesRead);
            }
        } catch (IOException e) {
            Utils.logFailure(clock, metric, metric);
            throw e;
        }

        return result;
    }
}
