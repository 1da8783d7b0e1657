package com.priravik.feature.analytics.priravik.di

/**
 * The analytics module's payload key (the PSK of CryptoPayloadData), which the native "priravik"
 * library gives and this project does not hold. A setting of this project's own supplies it: the
 * system property priravik.analytics.payloadKey; without it the key is blank and analytics
 * requests go without an X-Payload header.
 */
object PriravikModule {
    @JvmStatic
    fun payloadKey(): String = System.getProperty("priravik.analytics.payloadKey").orEmpty()
}
