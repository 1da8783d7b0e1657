/*
 * Wraps form data for a multipart request, with equality taken from the data field.
 */
package unnamed

data class MultiPartFormBody(val data: FormDataList) {

    override fun toString(): String = "RequestMultiPartFormBody(data=$data)"
}
