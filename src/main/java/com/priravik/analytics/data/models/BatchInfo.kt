package com.priravik.analytics.data.models

/** One batch of analytics events BatchSyncLambda 0 takes from its uploader and sends; no field of it is read. */
class BatchInfo
