package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpEventLogger extends EventListener {

    public final LogSink sink;

    public HttpEventLogger(LogSink logSink) {
        logSink.getClass();
        this.sink = logSink;
    }

    @Override
    public final void responseFailed(Call call, IOException iOException) {
        iOException.getClass();
        writeEvent("responseFailed", call, "- " + kotlin.ExceptionsKt.stackTraceToString(iOException));
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        writeEvent("responseHeadersEnd", call, "- response: " + response);
    }

    @Override
    public final void responseHeadersStart(Call call) {
        writeEvent("responseHeadersStart", call, null);
    }

    @Override
    public final void satisfactionFailure(Call call, Response response) {
        call.getClass();
        writeEvent("satisfactionFailure", call, "- response: " + response);
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        writeEvent("secureConnectEnd", call, "- handshake: " + handshake);
    }

    @Override
    public final void secureConnectStart(final Call call) {
        writeEvent("secureConnectStart", call, null);
    }

    public final void writeEvent(String event, Call call, String details) {
        BufferedWriter writer = this.sink.writer;

        try {
            if (writer != null) {
                writer.write(event);
                writer.newLine();

                writer.write(call.request().method() + " " + call.request().url());
                writer.newLine();

                if (details != null) {
                    writer.write(details);
                    writer.newLine();
                }

                writer.newLine();
                writer.newLine();
            }

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void cacheConditionalHit(Call call, Response response) {
        call.getClass();
        response.getClass();
        writeEvent("cacheConditionalHit", call, "- cachedResponse: " + response);
    }

    @Override
    public final void cacheHit(Call call, Response response) {
        call.getClass();
        writeEvent("cacheHit", call, "- response: " + response);
    }

    @Override
    public final void cacheMiss(Call call) {
        call.getClass();
        writeEvent("cacheMiss", call, null);
    }

    @Override
    public final void callEnd(Call realCall) {
        writeEvent("callEnd", realCall, null);
    }

    @Override
    public final void callFailed(Call realCall, IOException iOException) {
        iOException.getClass();
        writeEvent("callFailed", realCall, "- " + kotlin.ExceptionsKt.stackTraceToString(iOException));
    }

    @Override
    public final void callStart(Call realCall) {
        writeEvent("callStart", realCall, null);
    }

    @Override
    public final void canceled(Call realCall) {
        writeEvent("canceled", realCall, null);
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        inetSocketAddress.getClass();
        writeEvent("connectEnd", call, "- inetSocketAddress: " + inetSocketAddress + "\r\n- proxy: " + proxy + "\r\n- protocol: " + protocol);
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException iOException) {
        inetSocketAddress.getClass();
        String methodName = "connectFailed";
        String method = kotlin.ExceptionsKt.stackTraceToString(iOException);
        writeEvent(methodName, call, "- inetSocketAddress: " + inetSocketAddress + "\r\n- proxy: " + proxy + "\r\n- protocol: null\r\n" + method);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        inetSocketAddress.getClass();
        writeEvent("connectStart", call, "- inetSocketAddress: " + inetSocketAddress + "\r\n- proxy: " + proxy);
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        connection.getClass();
        writeEvent("connectionAcquired", call, "- connection: " + connection);
    }

    @Override
    public final void connectionReleased(Call call, Connection connection) {
        connection.getClass();
        writeEvent("connectionReleased", call, "- connection: " + connection);
    }

    @Override
    public final void dnsEnd(Call realCall, String str, List<InetAddress> list) {
        writeEvent("dnsEnd", realCall, "- domainName: " + str + "\r\n- addresses: " + list);
    }

    @Override
    public final void dnsStart(Call realCall, String str) {
        writeEvent("dnsStart", realCall, "- domainName: ".concat(str));
    }

    @Override
    public final void proxySelectEnd(Call realCall, HttpUrl httpUrl, List<Proxy> list) {
        list.getClass();
        writeEvent("proxySelectEnd", realCall, "- url: " + httpUrl + "\r\n- proxies: " + list);
    }

    @Override
    public final void proxySelectStart(Call realCall, HttpUrl httpUrl) {
        writeEvent("proxySelectStart", realCall, "- url: " + httpUrl);
    }

    @Override
    public final void requestBodyEnd(Call call, long j) {
        writeEvent("requestBodyEnd", call, "- byteCount: " + j);
    }

    @Override
    public final void requestBodyStart(Call call) {
        writeEvent("requestBodyStart", call, null);
    }

    @Override
    public final void requestFailed(Call call, IOException iOException) {
        iOException.getClass();
        writeEvent("requestFailed", call, "- " + kotlin.ExceptionsKt.stackTraceToString(iOException));
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        request.getClass();
        writeEvent("requestHeadersEnd", call, "- request: " + request);
    }

    @Override
    public final void requestHeadersStart(Call call) {
        writeEvent("requestHeadersStart", call, null);
    }

    @Override
    public final void responseBodyEnd(Call call, long j) {
        writeEvent("responseBodyEnd", call, "- byteCount: " + j);
    }

    @Override
    public final void responseBodyStart(Call call) {
        writeEvent("responseBodyStart", call, null);
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
