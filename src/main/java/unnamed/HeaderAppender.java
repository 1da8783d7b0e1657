package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Request;

public final class HeaderAppender implements Function2 {
    public final boolean skipContentLength;
    public final Request.Builder builder;

    public HeaderAppender(boolean skipContentLength, Request.Builder builder) {
        this.skipContentLength = skipContentLength;
        this.builder = builder;
    }

    @Override
    public final Object invoke(Object nameArg, Object valueArg) {
        String name = (String)nameArg;
        String value = (String)valueArg;
        name.getClass();
        value.getClass();
        if (!this.skipContentLength || !name.equals("Content-Length")) {
            this.builder.addHeader(name, value);
        }

        return Unit.INSTANCE;
    }
}
