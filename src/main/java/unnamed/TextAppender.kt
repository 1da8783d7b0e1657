package unnamed

/**
 * toString helper of the chat message models: appends two label/value pairs in order.
 */
object TextAppender {
    @JvmStatic
    fun appendPairs(builder: StringBuilder, label1: String, value1: Any?, label2: String, value2: Any?) {
        builder.append(label1).append(value1).append(label2).append(value2)
    }
}
