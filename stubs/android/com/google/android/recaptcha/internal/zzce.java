/* Stand-in for recaptcha (not served): the R8-named error of its shaded protobuf writer when the
 * output buffer is full. */
package com.google.android.recaptcha.internal;

import java.io.IOException;

public class zzce extends IOException {
    public zzce(int position, int limit, Throwable cause) {
        super("Out of space: position " + position + ", limit " + limit, cause);
    }
}
