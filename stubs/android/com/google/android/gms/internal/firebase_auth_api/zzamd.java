/* Stand-in for firebase-auth (not served): the R8-named protocol buffer parse error of its shaded
 * protobuf copy, which the app's own copy of that code throws. */
package com.google.android.gms.internal.firebase_auth_api;

import java.io.IOException;

public class zzamd extends IOException {
    public zzamd(String message) {
        super(message);
    }

    /** The error for a field with an unknown wire type. */
    public static zzamd a() {
        return new zzamd("Protocol message tag had invalid wire type.");
    }
}
