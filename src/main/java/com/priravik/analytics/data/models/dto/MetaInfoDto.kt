package com.priravik.analytics.data.models.dto

/** Who sends: the analytics session, the device id and the user's pseudo id. */
data class MetaInfoDto(val sessionId: String?, val udid: String?, val pseudoId: String?)
