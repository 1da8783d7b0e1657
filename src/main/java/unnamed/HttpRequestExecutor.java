/*
 * Coroutine body that performs one HTTP request over HttpURLConnection and, except on
 * cancellation, returns a response object instead of throwing. It logs the method, URL, each
 * header and the body. It then opens a connection carrying the headers, sets the upper-cased
 * method, writes the body as UTF-8, closes the streams and reads the response through the client.
 * create copies the request fields into a new instance bound to the given scope, and invoke runs
 * that instance at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

public final class HttpRequestExecutor extends SuspendLambdaBase implements Function2 {

    public Object scope;
    public final String method;
    public final String url;
    public final LinkedHashMap headers;
    public final String body;
    public final NativeHttpClient client;

    public HttpRequestExecutor(String method, String url, LinkedHashMap linkedHashMap, String str2, NativeHttpClient nativeHttpClient, Continuation continuation) {
        super(2, continuation);
        this.method = method;
        this.url = url;
        this.headers = linkedHashMap;
        this.body = str2;
        this.client = nativeHttpClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(this.method, this.url, this.headers, this.body, this.client, continuation);
        // invokeSuspend reads scope as the logging context, and only create sets it.
        httpRequestExecutor.scope = obj;
        return httpRequestExecutor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HttpRequestExecutor) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any request work starts.
        ResultKt.throwOnFailure(obj);
        String str = this.url;
        String str2 = this.method;
        LinkedHashMap linkedHashMap = this.headers;
        String str3 = this.body;
        NativeHttpClient nativeHttpClient = this.client;
        try {
            Result.Companion result = Result.Companion;
            AppLog.log(coroutineScope, "NativeHttpClient", str2 + ": " + str);
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                AppLog.log(coroutineScope, "NativeHttpClient", "- " + ((String) entry.getKey()) + ": " + ((String) entry.getValue()));
            }
            AppLog.log(coroutineScope, "NativeHttpClient", "Body: " + str3);
            HttpURLConnection connection = NativeHttpClient.openConnection(str, linkedHashMap);
            // Locale.ROOT keeps the result the same under every locale: "post" becomes "POST" even
            // where a locale maps i to a dotted capital.
            String upperCase = str2.toUpperCase(Locale.ROOT);
            connection.setRequestMethod(upperCase);
            connection.setDoInput(true);
            // Output is enabled for every method, so a body is written even when it is empty.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            // Both streams are closed with the failure attached, like Kotlin's use {}
            try {
                BufferedOutputStream stream = new BufferedOutputStream(outputStream);
                try {
                    // A null body throws here. Like any write failure, it ends in the code-0
                    // response below.
                    stream.write(str3.getBytes(Charsets.UTF_8));
                } catch (Throwable writeError) {
                    AppUtils2.INSTANCE.closeFinally(stream, writeError);
                    throw writeError;
                }
                stream.close();
            } catch (Throwable streamError) {
                AppUtils2.INSTANCE.closeFinally(outputStream, streamError);
                throw streamError;
            }
            // Passing null closes outputStream with no error to attach. The buffered wrapper was
            // already closed just above.
            AppUtils2.INSTANCE.closeFinally(outputStream, null);
            obj2 = nativeHttpClient.readResponse(connection);
            AppLog.log(coroutineScope, "NativeHttpClient", str2 + " response: " + obj2);
        } catch (Throwable th) {
            Result.Companion result2 = Result.Companion;
            // Any throwable from logging, connecting, writing or reading becomes a failed result,
            // so execution continues to the check below.
            obj2 = new FailureResult(th);
        }
        Throwable exceptionOrNull = Result.exceptionOrNull(obj2);
        if (exceptionOrNull != null) {
            // Cancellation is rethrown, so a cancelled coroutine still stops instead of receiving
            // an empty response.
            if (exceptionOrNull instanceof CancellationException) {
                throw (CancellationException) exceptionOrNull;
            }
            AppLog.logError(coroutineScope, "NativeHttpClient", str2 + " exception: " + exceptionOrNull);
            // Any other failure becomes an empty response with code 0
            obj2 = new NativeHttpResponse(0, "", Objects.requireNonNull(kotlin.collections.MapsKt.emptyMap()));
        }
        return obj2;
    }
}
