/* Stand-in for recaptcha (not served): the R8-named protocol buffer parse error of its shaded
 * protobuf copy, which the app's copy of that code throws. */
package com.google.android.recaptcha.internal;

import java.io.IOException;

public class zznn extends IOException {
    public zznn(String message) {
        super(message);
    }
}
