/*
 * Shrinks a picked photo and uploads it, and also holds small suspend helpers that load text into
 * live holders, resolve text through a handler registry and emit warnings. uploadPhoto works on
 * state held by the manager. It first rewrites the source file in place at falling JPEG quality
 * until it is 10 MB or less or quality reaches 50. It then posts either a size error, or an
 * uploading state followed by fetching an upload target, reading the file bytes, uploading them
 * and posting success or error. The text helpers turn a non-Success result into an empty string.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.pyaterochka.client.R
import java.io.ByteArrayOutputStream
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import unnamed.UploadFailed as PhotoErrorState
import unnamed.UploadStarted as PhotoUploadingState
import unnamed.UploadSucceeded as PhotoUploadedState

class ErrorHandler2 {

    suspend fun uploadPhoto(manager: UploadPassportManager) {
        val src = manager.src ?: return
        val context = manager.context
        val uploadedPhotoState = manager.uploadedPhotoState
        // Recompress with a lower JPEG quality while the file is still too large
        var quality = 100
        // Quality drops before each pass, so the passes use 90, 80, 70, 60 and 50, five
        // recompressions at most. Each pass decodes the file the previous pass wrote, so quality
        // losses add up.
        while (ActivityHelpers.getFileSizeMb(context, src) > 10.0 && quality > 50) {
            quality -= 10
            val bytes = runCatching {
                // Any failure while opening, decoding or compressing is logged and leaves bytes
                // null, so that pass writes nothing but still uses up one quality step.
                val bitmap = context.contentResolver.openInputStream(src)
                    .use { BitmapFactory.decodeStream(it) }
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                stream.toByteArray()
            }.onFailure {
                Logger.getLogger(ActivityHelpers::class.java.simpleName).log(Level.SEVERE, null, it)
            }.getOrNull()
            if (bytes != null) {
                runCatching {
                    // The smaller bytes overwrite the source itself, which is what lets the loop's
                    // next size check see the change; if no output stream can be opened, nothing
                    // is written.
                    context.contentResolver.openOutputStream(src, "w")?.use {
                        it.write(bytes)
                        it.flush()
                    }
                }.onFailure {
                    Logger.getLogger(ActivityHelpers::class.java.simpleName).log(Level.SEVERE, null, it)
                }
            }
        }
        // The loop can stop at quality 50 with the file still too large, so the size is checked
        // again before any upload is tried.
        if (ActivityHelpers.getFileSizeMb(context, src) > 10.0) {
            uploadedPhotoState.value = PhotoErrorState(
                error = Exception(manager.resourceProvider.getStringById(R.string.UploadPhotoMaxSizeError)),
                on = manager.on
            )
        } else {
            uploadedPhotoState.value = PhotoUploadingState(manager.on)
            // A null passport key is sent as an empty string; a non-Success result skips the
            // upload and posts the generic upload error.
            val resource = manager.apiClient.fetchResource(manager.passportKey ?: "")
            if (resource is Success) {
                // Copies the whole file in 1024-byte chunks until read returns -1; if reading
                // fails the error is logged and bytes stays null.
                val bytes = runCatching {
                    manager.context.contentResolver.openInputStream(src)?.use { input ->
                        val output = ByteArrayOutputStream()
                        val buffer = ByteArray(1024)
                        while (true) {
                            val read = input.read(buffer, 0, 1024)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                        output.toByteArray()
                    }
                }.onFailure {
                    logError(manager, it)
                }.getOrNull()
                // The fetched resource is cast to UploadTarget, and a Success response's value is
                // cast to String for the uploaded state.
                val response = manager.remoteSource.uploadFile(resource.value as UploadTarget, bytes)
                if (response is Success) {
                    manager.uploadedPhotoState.value = PhotoUploadedState(
                        on = manager.on,
                        userMessage = manager.resourceProvider.getStringById(R.string.Uploaded),
                        response = response.value as String
                    )
                } else {
                    manager.uploadedPhotoState.value = PhotoErrorState(
                        error = Exception(manager.resourceProvider.getStringById(R.string.UploadPhotoError)),
                        on = manager.on,
                    )
                }
            } else {
                manager.uploadedPhotoState.value = PhotoErrorState(
                    error = Exception(manager.resourceProvider.getStringById(R.string.UploadPhotoError)),
                    on = manager.on,
                )
            }
        }
    }

    suspend fun fetchPassportText(apiClient: ApiClient, key: String, holder: TextHolder) {
        val resource = apiClient.fetchResource(key)
        // Uses postValue, so it can run off the main thread; anything other than Success posts an
        // empty string.
        holder.text.postValue(if (resource is Success) resource.value as String else "")
    }

    suspend fun resolveText(registry: HandlerRegistry, request: RegistryRequest) {
        val state = registry.state
        // The cast throws if the request is not a KeyedRequest.
        val keyedRequest = request as KeyedRequest
        // A missing key, a missing handler or a null result from the handler all end as an empty
        // ResolvedText.
        val handler = registry.implementations[keyedRequest.key]?.get()
        val text = handler?.handle(keyedRequest.argument, registry.reference)
        state.result.value = ResolvedText(text ?: "")
    }

    suspend fun recordWarning(
        message: MessageInfo,
        exception: Throwable,
        http: ExternalHttpsCall,
    ) {
        http.warnings.emit(MessageInfoWarning(message, exception))
    }

    suspend fun loadText(
        owner: TextLoaderViewModel,
        key: String,
    ) {
        val text = owner.text
        val result = owner.remoteDataSource.fetchString(key)
        // A non-Success result or a null value both post an empty string.
        val value = (if (result is Success) result.value else null) as String?
        text.postValue(value ?: "")
    }
}
