package com.priravik.priravik.exceptions

/** The backend refused the order region (403); [contact] is the call-centre phone to show. */
class RegionNotAvailableException(message: String?, val contact: String) : Exception(message)
