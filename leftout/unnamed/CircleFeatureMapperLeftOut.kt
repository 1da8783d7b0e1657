/*
 * CircleFeatureMapper's members that nothing in the tree calls, moved here verbatim so that the rest compiles:
 * createDataStore, androidx DataStore's factory copy. Left out of the build (see the README's list of pending files).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import com.google.gson.Gson
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.datastore.core.CorruptionException
import com.google.gson.JsonObject
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import java.io.File
import java.io.IOException
import java.nio.file.Files
import org.json.JSONObject
import org.maplibre.geojson.Feature
import org.maplibre.geojson.Point

internal object CircleFeatureMapperLeftOut {
        /**
         * Builds a LocalDataStore over file storage whose file comes from produceFile. If the
         * native library loads, storage is built with ActionFunction on the given scope. If
         * loading fails with UnsatisfiedLinkError or SecurityException, it falls back to
         * EntryFormatter(29). Any other error propagates. Both variants share the same single
         * migration entry, corruption handler and scope.
         */
        @JvmStatic
        fun createDataStore(
            serializer: StoreSerializer,
            corruptionHandler: CorruptionFallback,
            scope: ViewModelScope,
            produceFile: Function0<*>
        ): LocalDataStore {
            val migrationRunner = MigrationRunner.INSTANCE
            try {
                System.loadLibrary("datastore_shared_counter")
            } catch (throwable: Throwable) {
                if (throwable !is UnsatisfiedLinkError && throwable !is SecurityException) {
                    throw throwable
                }
                return LocalDataStore(
                    FileBackedStorage(serializer, EntryFormatter(29), produceFile),
                    listOf(SwitchedSuspendLambda(migrationRunner, null, 0)),
                    corruptionHandler,
                    scope
                )
            }
            return LocalDataStore(
                FileBackedStorage(serializer, ActionFunction(scope, 8), produceFile),
                listOf(SwitchedSuspendLambda(migrationRunner, null, 0)),
                corruptionHandler,
                scope
            )
        }
}
