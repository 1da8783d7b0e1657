/*
 * HttpCoroutine's body that no file builds, moved verbatim: 0 decodes a request body through Gson (a copy
 * of ktor-serialization-gson's GsonConverter.deserialize); bodies 1 (a map's zoom range into three TextViews), 2 (the
 * native client's GET) and 3 (two flows of a FlowFactory into a lifecycle's target) are built. Left out of the build.
 */
package unnamed;

final class HttpCoroutineLeftOut {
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

    public final Continuation create(Object receiver, Continuation completion) {
        switch (variant) {
            case 0:
                return new HttpCoroutine((RequestBuilder) this.value, (Charset) first, (GsonBodyConverter) second, (TargetTypeInfo) third, completion);
        }
    }

    public final Object invoke(Object receiver, Object completion) {
        switch (variant) {
            case 0:
                // Every body starts with Unit as its resume result; none of them suspends, so each
                // returns its value directly.
                return ((HttpCoroutine) create((LaunchScope) receiver, (Continuation) completion)).invokeSuspend(Unit.a);
        }
    }

    public final Object invokeSuspend(Object result) {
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
            }
    }
}
