/*
 * An empty interface whose only content is Kotlin's KMappedMarker supertype.
 */
package unnamed;

public interface UploadCallbackMarker extends kotlin.jvm.internal.markers.KMappedMarker {
}
