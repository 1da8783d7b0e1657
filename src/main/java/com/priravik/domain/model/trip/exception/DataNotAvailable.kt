package com.priravik.domain.model.trip.exception

/** the driver's data the backend doesn't have (RequestDriverDataLambda shows its message); written from its one use. */
class DataNotAvailable(message: String?) : Exception(message)
