package unnamed

/** What a page banner's data holds: HTML content, a URL to load, or nothing. */
enum class PageContentType { Content, Url, Empty }
