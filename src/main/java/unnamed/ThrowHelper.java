package unnamed;

import android.net.Uri;
import android.view.WindowInsets;

import com.appsflyer.internal.AFf1zSDK;
import com.google.android.gms.internal.firebase_auth_api.zzqs;
import com.google.android.recaptcha.internal.zzce;
import com.google.android.recaptcha.internal.zznm;
import com.google.android.recaptcha.internal.zznn;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.NoSuchElementException;

import net.lingala.zip4j.exception.ZipException;

public final class ThrowHelper implements EventDispatchSource {
    public final int kind;

    public ThrowHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void dispatch(EventWriter eventWriter, EventData data, boolean marker) {
        int index = this.kind;
        if (index == 0) {
            eventWriter.writeEvent(data);
        } else if (index == 1) {
            eventWriter.writeBatch(data);
        } else if (index != 2) {
            eventWriter.close();
        } else {
            eventWriter.flush();
        }
    }

    public static WindowInsets consumedInsets() {
        return WindowInsets.CONSUMED;
    }

    public static void throwMeasurementException() throws IOException {
        throw new IOException();
    }

    public static void throwArrayIndexFailure(int index, int end) {
        StringBuilder sb = new StringBuilder("Failed writing ");
        sb.append((char) index);
        sb.append(" at index ");
        sb.append(end);
        throw new ArrayIndexOutOfBoundsException(sb.toString());
    }

    public static void throwOtherEndOverrun(int capacity, int start, int end) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append((CharSequence) "Ran off end of other: 0, ").append(start).append((CharSequence) ", ").append(end);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwSubfieldNull(int capacity, int index, Object obj) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append((CharSequence) "Source subfield ").append(index).append((CharSequence) " is present but null: ");
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwRecaptchaException(int first, int total, Throwable th) {
        throw sneakyThrow(new zzce(first, total, th));
    }

    public static void throwIndexOutOfBounds(int capacity, Object obj, int start, Object obj2, int end) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(obj).append(start).append(obj2).append(end);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void appendAndThrowIndex(int start, StringBuilder sb) {
        sb.append(start);
        String message = sb.toString();
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIOException(Object obj, String message) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(obj);
        throw sneakyThrow(new IOException(sb.toString()));
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwAuthApiException(Throwable th) {
        throw new zzqs(th);
    }

    public static void throwInvalidWireType() {
        throw sneakyThrow(new zznm("Protocol message tag had invalid wire type."));
    }

    public static void throwLengthTooLarge(int capacity, int value) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append((CharSequence) "Length too large: ").append(value).append(value);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwZipException(String message) {
        throw sneakyThrow(new ZipException(message));
    }

    public static void throwNegativeSerializedSize(int capacity, int size) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append((CharSequence) "serialized size must be non-negative, was ").append(size);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwGeneralSecurity(String message) {
        throw sneakyThrow(new GeneralSecurityException(message));
    }

    public static void throwLengthTooLargeConcat(int start, int end) {
        StringBuilder sb = new StringBuilder();
        sb.append("Length too large: ");
        sb.append(start);
        sb.append(end);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwRecaptchaProtocolException(String message) {
        throw sneakyThrow(new zznn(message));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** A view binding's missing required view (the message names its id). */
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throwNullPointer(message);
    }
}
