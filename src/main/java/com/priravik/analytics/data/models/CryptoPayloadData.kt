package com.priravik.analytics.data.models

/** The pre-shared key and the client id the analytics payload is sealed with (AnalyticsNetworkClient reads psk/clientId). */
data class CryptoPayloadData(val psk: String?, val clientId: String)
