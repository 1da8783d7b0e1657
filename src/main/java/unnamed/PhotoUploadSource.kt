package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Where ErrorHandler2.uploadPhoto sends a photo: the file's address ApiClient.fetchResource gives. */
typealias UploadTarget = String

/**
 * Sends a picked photo's bytes to its file address (the host's path for the passport key; the
 * first commit names no upload method, so the path is the file's own, inferred). Success carries
 * the server's answer (the stored file's address), Failure anything else.
 */
class PhotoUploadSource(private val client: OkHttpClient = OkHttpClient()) {
    suspend fun uploadFile(target: UploadTarget, bytes: ByteArray?): CalculationResult = withContext(Dispatchers.IO) {
        if (bytes == null) return@withContext Failure(null)
        runCatching {
            val request = Request.Builder().url(target).post(bytes.toRequestBody("application/octet-stream".toMediaType())).build()
            client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && !body.isNullOrBlank()) Success(body) else Failure(Exception("upload " + response.code))
            }
        }.getOrElse { Failure(it) }
    }
}
