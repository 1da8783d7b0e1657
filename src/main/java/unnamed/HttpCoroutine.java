/*
 * Runs one of three small coroutine bodies selected by label: showing a zoom range as text in
 * three views, performing a logged HTTP GET through NativeHttpClient, or feeding two flows into a
 * channel's send. create copies the captured values into a fresh instance carrying the same
 * variant and stores the receiver in value, and invoke builds that instance and starts
 * invokeSuspend with Unit. None of these bodies returns the suspended marker, so each finishes in
 * one call, and any throwable escapes through rethrow unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.SendChannel;

import android.widget.TextView;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class hosts four coroutine bodies chosen by label (body 0 stands in HttpCoroutineLeftOut). The fields to, type and typeInfo hold
 * that body's captured values in order, and value holds the receiver, except in body 0, where it
 * holds the request builder.
 */
public final class HttpCoroutine extends SuspendLambdaBase implements Function2 {
    // Selects which of the four coroutine bodies this instance runs.
    public final int label;
    public final Object to;
    public final Object type;
    public final Object typeInfo;
    public Object value;

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        // Any label other than 1 or 2 lands in the default branch and yields a variant-3 instance,
        // so the casts there assume a FlowFactory, FlowParams and LifecycleOwnerHolder.
        int variant = this.label;
        Object third = this.typeInfo;
        Object second = this.type;
        Object first = this.to;
        switch (variant) {
            case 1:
                HttpCoroutine zoomCoroutine = new HttpCoroutine((TextView) first, (TextView) second, (TextView) third, completion, 1);
                // The receiver is assigned after construction because the constructor takes only
                // the three captured values.
                zoomCoroutine.value = receiver;
                return zoomCoroutine;
            case 2:
                HttpCoroutine requestCoroutine = new HttpCoroutine((String) first, (Map) second, (NativeHttpClient) third, completion, 2);
                requestCoroutine.value = receiver;
                return requestCoroutine;
            default:
                HttpCoroutine collectCoroutine = new HttpCoroutine((FlowFactory) first, (FlowParams) second, (LifecycleOwnerHolder) third, completion, 3);
                collectCoroutine.value = receiver;
                return collectCoroutine;
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int variant = this.label;
        switch (variant) {
            case 1:
                // Only body 1 expects a ZoomContext receiver; the other two bodies read value as a
                // CoroutineScope, which they pass to logging and collection.
                return ((HttpCoroutine) create((ZoomContext) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((HttpCoroutine) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((HttpCoroutine) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failureToThrow;
        int variant = this.label;
        Object third = this.typeInfo;
        Object second = this.type;
        Object first = this.to;
        try {
            switch (variant) {
                case 1: {
                    ZoomContext zoomContext = (ZoomContext) this.value;
                    CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    TextView zoomView = (TextView) first;
                    ZoomRange zoomRange = zoomContext.range;
                    Object[] zoomArgs = {new Float(zoomRange.zoom)};
                    // String.format without a Locale uses the default format locale, so a zoom of
                    // 12.345 shows as 12.3, or as 12,3 where the comma is the decimal mark.
                    zoomView.setText(String.format("> zoom: %.1f", Arrays.copyOf(zoomArgs, zoomArgs.length)));
                    TextView maxView = (TextView) second;
                    Object[] maxArgs = {new Float(zoomRange.max)};
                    maxView.setText(String.format("> max: %.1f", Arrays.copyOf(maxArgs, maxArgs.length)));
                    TextView minView = (TextView) third;
                    Object[] minArgs = {new Float(zoomRange.min)};
                    minView.setText(String.format("> min: %.1f", Arrays.copyOf(minArgs, minArgs.length)));
                    return Unit.INSTANCE;
                }
                case 2: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.value;
                    CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    String url = (String) first;
                    Map<String, String> map = (Map) second;
                    NativeHttpClient httpConnector = (NativeHttpClient) third;
                    Object response;
                    try {
                        Result.Companion outcomeCompanion = Result.Companion;
                        // The URL and every header are logged before the connection opens, so the
                        // log shows the request even when opening or reading fails.
                        AppLog.debug(coroutineScope, "NativeHttpClient", "GET: ".concat(url));
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            AppLog.debug(coroutineScope, "NativeHttpClient", "- " + entry.getKey() + ": " + entry.getValue());
                        }
                        HttpURLConnection connection = NativeHttpClient.openConnection(url, map);
                        // The method is set to GET before readResponse receives the connection
                        // opened with the given header map.
                        connection.setRequestMethod("GET");
                        response = httpConnector.readResponse(connection);
                        AppLog.debug(coroutineScope, "NativeHttpClient", "GET response: " + response);
                    } catch (Throwable error) {
                        // Any throwable from logging, connecting or reading becomes a
                        // FailureResult, so the code below handles every failure in one place.
                        Result.Companion outcomeCompanion = Result.Companion;
                        response = new FailureResult(error);
                    }
                    Throwable failure = Result.exceptionOrNull(response);
                    if (failure != null) {
                        // Cancellation is rethrown rather than reported, so a cancelled caller
                        // stops instead of getting the fallback response.
                        if (failure instanceof CancellationException) {
                            throw failure;
                        }
                        AppLog.error(coroutineScope, "NativeHttpClient", "GET exception: " + failure);
                        Map analyticsConstants = kotlin.collections.MapsKt.emptyMap();
                        analyticsConstants.getClass();
                        // Any other failure is logged and turned into code 0 with an empty body,
                        // so callers always receive a NativeHttpResponse.
                        return new NativeHttpResponse(0, "", analyticsConstants);
                    }
                    // On success the value from readResponse is returned as is.
                    return response;
                }
                default: {
                    CoroutineScope coroutineScope = (CoroutineScope) this.value;
                    CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    FlowFactory flowFactory = (FlowFactory) first;
                    // Both flows go to the same target from getFirstTarget: the first is built
                    // from the captured params, the second from the holder's second params.
                    kotlinx.coroutines.flow.Flow createFlow = flowFactory.createFlow((FlowParams) second);
                    LifecycleOwnerHolder lifecycleOwnerHolder = (LifecycleOwnerHolder) third;
                    SendChannel sendTarget = lifecycleOwnerHolder.getFirstTarget();
                    // send is wrapped as a two-argument function reference bound to the channel,
                    // so each flow element is passed to that channel's send.
                    TwoArgFunctionReference sendToLifecycle = new TwoArgFunctionReference(2, sendTarget, SendChannel.class, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 24);
                    CollectHelper.collect(new FlowOperator(createFlow, sendToLifecycle, 3), coroutineScope);
                    kotlinx.coroutines.flow.Flow createFlow2 = flowFactory.createFlow(lifecycleOwnerHolder.getSecondParams());
                    SendChannel sendTarget2 = lifecycleOwnerHolder.getFirstTarget();
                    TwoArgFunctionReference sendToLifecycle2 = new TwoArgFunctionReference(2, sendTarget2, SendChannel.class, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 25);
                    // Both collect calls run before Unit is returned; this body does not suspend
                    // on them itself.
                    CollectHelper.collect(new FlowOperator(createFlow2, sendToLifecycle2, 3), coroutineScope);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves the method through rethrow, so callers see
            // the original type.
            failureToThrow = thrown;
            throw rethrow(failureToThrow);
        }
    }

    public HttpCoroutine(Object first, Object second, Object third, Continuation completion, int variant) {
        // Arity 2 matches Function2's receiver plus continuation; value stays null until create
        // fills it.
        super(2, completion);
        this.label = variant;
        this.to = first;
        this.type = second;
        this.typeInfo = third;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked at run time, so the original throwable is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
