package unnamed

import coil.decode.ExifOrientationPolicy

/** The blocking fetch RemoteRequest runs under its mutex, and what it gives back. */
fun interface RemoteClient {
    fun fetch(options: ImageOptions, policy: ExifOrientationPolicy): RemoteResult
}

class RemoteResult
