/* Stand-in for recaptcha (not served): the R8-named parse error for an unknown wire type. */
package com.google.android.recaptcha.internal;

public class zznm extends zznn {
    public zznm(String message) {
        super(message);
    }
}
