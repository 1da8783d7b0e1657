package unnamed;

import java.io.BufferedWriter;
import kotlin.coroutines.Continuation;

/**
 * Пишет сообщения запросов в лог (если он включён).
 */
public final class RequestLogWriter
        implements RequestInterceptor {
    public final LogSink holder;

    public RequestLogWriter(LogSink logSink) {
        logSink.getClass();
        this.holder = logSink;
    }

    public final int getPriority() {
        return -1;
    }

    @Override
    public final Object intercept(Request2 request2, Continuation continuation2) {
        BufferedWriter bufferedWriter = this.holder.writer;
        if (bufferedWriter != null) {
            ViewJobLauncher.writeEntry(bufferedWriter, "Request", request2.getRequestId(), request2.getMethod(), request2.getUrl(), request2.getBody(), request2.getHeaders(), null);
        }
        return request2;
    }
}
