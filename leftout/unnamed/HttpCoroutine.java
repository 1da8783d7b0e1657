package unnamed;

import kotlin.coroutines.Continuation;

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
 * One class hosts four coroutine bodies chosen by label. The fields to, type and typeInfo hold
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

    /**
     * Builds body 0, which decodes a request body. The builder is stored in value, so create()
     * does not take a receiver for this body.
     */
    public HttpCoroutine(RequestBuilder builder, Charset charset, GsonBodyConverter converter, TargetTypeInfo info, Continuation completion) {
        super(2, completion);
        this.label = 0;
        this.value = builder;
        this.to = charset;
        this.type = converter;
        this.typeInfo = info;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        int variant = this.label;
        Object third = this.typeInfo;
        Object second = this.type;
        Object first = this.to;
        switch (variant) {
            case 0:
                return new HttpCoroutine((RequestBuilder) this.value, (Charset) first, (GsonBodyConverter) second, (TargetTypeInfo) third, completion);
            case 1:
                HttpCoroutine zoomCoroutine = new HttpCoroutine((TextView) first, (TextView) second, (TextView) third, completion, 1);
                zoomCoroutine.value = receiver;
                return zoomCoroutine;
            case 2:
                HttpCoroutine requestCoroutine = new HttpCoroutine((String) first, (Map) second, (HttpConnector) third, completion, 2);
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
            case 0:
                // Every body starts with Unit as its resume result; none of them suspends, so each
                // returns its value directly.
                return ((HttpCoroutine) create((LaunchScope) receiver, (Continuation) completion)).invokeSuspend(Unit.a);
            case 1:
                return ((HttpCoroutine) create((ZoomContext) receiver, (Continuation) completion)).invokeSuspend(Unit.a);
            case 2:
                return ((HttpCoroutine) create((LaunchScope) receiver, (Continuation) completion)).invokeSuspend(Unit.a);
            default:
                return ((HttpCoroutine) create((LaunchScope) receiver, (Continuation) completion)).invokeSuspend(Unit.a);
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
                case 0: {
                    CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
                    // If the coroutine was resumed with a failure, that failure is thrown here
                    // before any work starts.
                    ResultUtils.throwOnFailure(result);
                    RequestBuilder builder = (RequestBuilder) this.value;
                    builder.getClass();
                    RequestBodyStream stream = new RequestBodyStream(builder, 0);
                    InputStreamReader reader = new InputStreamReader(stream, (Charset) first);
                    JsonEngine decoder = ((GsonBodyConverter) second).gson;
                    TargetTypeInfo info = (TargetTypeInfo) third;
                    TypeAnnotations annotations = info.annotations;
                    Type javaType;
                    // Annotations, when present, decide the target type; otherwise the plain
                    // declared type is used.
                    if (annotations != null) {
                        javaType = MapMarkerHelper.toJavaType(annotations, false);
                    } else {
                        javaType = info.type.type;
                        javaType.getClass();
                    }
                    return decoder.decode(reader, new JavaTypeToken<>(javaType));
                }
                case 1: {
                    ZoomContext zoomContext = (ZoomContext) this.value;
                    CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    TextView zoomView = (TextView) first;
                    ZoomRange zoomRange = zoomContext.range;
                    // Each value shows with one decimal, e.g. a zoom of 2.0 reads "> zoom: 2.0".
                    // String.format uses the default locale, so the decimal mark may be a comma.
                    Object[] zoomArgs = {new Float(zoomRange.zoom)};
                    zoomView.setText(String.format("> zoom: %.1f", Arrays.copyOf(zoomArgs, zoomArgs.length)));
                    TextView maxView = (TextView) second;
                    Object[] maxArgs = {new Float(zoomRange.max)};
                    maxView.setText(String.format("> max: %.1f", Arrays.copyOf(maxArgs, maxArgs.length)));
                    TextView minView = (TextView) third;
                    Object[] minArgs = {new Float(zoomRange.min)};
                    minView.setText(String.format("> min: %.1f", Arrays.copyOf(minArgs, minArgs.length)));
                    return Unit.a;
                }
                case 2: {
                    LaunchScope coroutineScope = (LaunchScope) this.value;
                    CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    String url = (String) first;
                    Map<String, String> map = (Map) second;
                    HttpConnector httpConnector = (HttpConnector) third;
                    Object response;
                    // Logging, connecting and reading all sit inside this try, so any throwable
                    // becomes a FailureResult instead of escaping.
                    try {
                        OutcomeCompanion outcomeCompanion = Outcome.Companion;
                        AppLog.debug(coroutineScope, "NativeHttpClient", "GET: ".concat(url));
                        // Headers are logged one per line; an empty map logs none.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            AppLog.debug(coroutineScope, "NativeHttpClient", "- " + entry.getKey() + ": " + entry.getValue());
                        }
                        HttpURLConnection connection = HttpConnector.openConnection(url, map);
                        connection.setRequestMethod("GET");
                        response = httpConnector.readResponse(connection);
                        AppLog.debug(coroutineScope, "NativeHttpClient", "GET response: " + response);
                    } catch (Throwable error) {
                        OutcomeCompanion outcomeCompanion = Outcome.Companion;
                        response = new FailureResult(error);
                    }
                    Throwable failure = Outcome.exceptionOrNull(response);
                    if (failure != null) {
                        // Cancellation is rethrown so the coroutine is cancelled rather than
                        // reporting an empty result.
                        if (failure instanceof CancellationException) {
                            throw failure;
                        }
                        AppLog.error(coroutineScope, "NativeHttpClient", "GET exception: " + failure);
                        AnalyticsConstants analyticsConstants = AnalyticsConstants.instance;
                        analyticsConstants.getClass();
                        // Any other failure is logged and turned into code 0 with an empty body,
                        // so callers always receive an HttpResult.
                        return new HttpResult(0, "", analyticsConstants);
                    }
                    return response;
                }
                default: {
                    LaunchScope coroutineScope = (LaunchScope) this.value;
                    CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(result);
                    FlowFactory flowFactory = (FlowFactory) first;
                    // Each flow is collected in the receiving scope, and every item is forwarded
                    // to the send method of firstTarget.
                    kotlinx.coroutines.flow.Flow createFlow = flowFactory.createFlow((FlowParams) second);
                    LifecycleOwnerHolder lifecycleOwnerHolder = (LifecycleOwnerHolder) third;
                    SendTarget sendTarget = lifecycleOwnerHolder.firstTarget;
                    TwoArgFunctionReference sendToLifecycle = new TwoArgFunctionReference(2, sendTarget, Sender.class, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 24);
                    CollectHelper.collect(new FlowOperator(createFlow, sendToLifecycle, 3), coroutineScope);
                    // The second flow uses secondParams but sends to the same target as the first.
                    kotlinx.coroutines.flow.Flow createFlow2 = flowFactory.createFlow(lifecycleOwnerHolder.secondParams);
                    SendTarget sendTarget2 = lifecycleOwnerHolder.firstTarget;
                    TwoArgFunctionReference sendToLifecycle2 = new TwoArgFunctionReference(2, sendTarget2, Sender.class, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 25);
                    CollectHelper.collect(new FlowOperator(createFlow2, sendToLifecycle2, 3), coroutineScope);
                    return Unit.a;
                }
            }
        } catch (Throwable thrown) {
            failureToThrow = thrown;
            // Rethrows the caught throwable unchanged, checked ones included.
            throw rethrow(failureToThrow);
        }
    }

    /**
     * Builds bodies 1 to 3. value is left unset here and filled with the receiver by create().
     */
    public HttpCoroutine(Object first, Object second, Object third, Continuation completion, int variant) {
        super(2, completion);
        this.label = variant;
        this.to = first;
        this.type = second;
        this.typeInfo = third;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
