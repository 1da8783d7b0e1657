package unnamed;

import android.content.Context;

public final class ProviderFactory5 implements ValueProvider {
    public final int kind;
    public final Object source;

    public ProviderFactory5(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch(this.kind) {
        case 0:
            ProviderFactory5 inner = (ProviderFactory5) this.source;
            Context context = (Context) inner.source;
            ByteStrings byteStrings = new ByteStrings(24);
            ActivityHelpers helpers = new ActivityHelpers();
            return new TransportContextBuilder(context, byteStrings, helpers, 26);
        default:
            return this.source;
        }
    }
}
