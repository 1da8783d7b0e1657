package com.priravik.core.network.host_manager

/** A host ping answered with a redirect (3xx): the status code and the Location it names. */
class PingRedirectException(val code: Int, val redirectUrl: String?) : Exception("Ping redirected ($code) to $redirectUrl")
