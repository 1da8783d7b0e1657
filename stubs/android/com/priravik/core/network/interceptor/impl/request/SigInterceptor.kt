/*
 * Stand-in for the app's request signing, which rests on the native library "priravik"
 * (System.loadLibrary), absent from the sources and unable to load on the JVM. It signs
 * nothing: requests go out unsigned and unchanged. The backend stand-in does not check signatures.
 */
package com.priravik.core.network.interceptor.impl.request

import android.content.Context
import unnamed.Request2
import unnamed.RequestInterceptor

class SigInterceptor(val context: Context) : RequestInterceptor {

    override suspend fun intercept(request: Request2): Request2 = request
}
