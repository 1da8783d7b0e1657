package com.priravik.analytics.data.models.dto

import com.priravik.analytics.data.entity.AnalyticsEvent

/** One upload: who sends and the stored events. */
data class BatchDto(val meta: MetaInfoDto?, val events: List<AnalyticsEvent>?)
