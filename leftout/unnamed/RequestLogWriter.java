package unnamed;

import java.io.BufferedWriter;
import kotlin.coroutines.Continuation;

/**
 * Пишет сообщения запросов в лог (если он включён).
 */
public final class RequestLogWriter
        extends ViewJobLauncher
        implements RequestHandler {
    public final LogSink holder;

    public RequestLogWriter(LogSink logSink) {
        logSink.getClass();
        this.holder = logSink;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final Object handle(Request2 request2, Continuation continuation2) {
        BufferedWriter bufferedWriter = this.holder.writer;
        if (bufferedWriter != null) {
            ViewJobLauncher.writeEntry(bufferedWriter, "Request", request2.requestId, request2.method, request2.url, request2.body, request2.headers, null);
        }
        return request2;
    }
}
