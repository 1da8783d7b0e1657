/*
 * Exception holding a URL; as a data class, instances with equal URLs are equal.
 */
package com.priravik.domain.model.webview

data class OpenExternalUrlException(val url: String) : Exception()
