package com.priravik.analytics.data.models

/** The key and platform name the analytics payload is sealed with. */
data class CryptoPayloadData(val key: String?, val platform: String)
