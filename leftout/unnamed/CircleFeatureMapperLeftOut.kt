/*
 * CircleFeatureMapper's members that nothing in the tree calls, moved here verbatim so that the rest compiles:
 * createDataStore, androidx DataStore's factory copy. Left out of the build (see the README's list of pending files).
 * Also (s5): the companion's uncalled toKeyedJsonList (KeyedJson/KeyedItem), newCarriersPanel
 * (Tariff, ArrayLists) and ensureParentDirectory (FileErrors: a DataStore file helper copy).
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

        @JvmStatic
        fun toKeyedJsonList(list: List<*>?): List<KeyedJson> {
            val outcome = runCatching {
                val converter = Gson()
                val result = ArrayList<KeyedJson>()
                if (list != null) {
                    for (element in list) {
                        val item = element as KeyedItem?
                        // items that fail to convert are skipped
                        val entry = runCatching {
                            if (item != null) {
                                var key = item.key()
                                if (key != null) {
                                    // An empty key is treated like a missing one, so the item is
                                    // skipped rather than stored under "".
                                    if (key.length <= 0) {
                                        key = null
                                    }
                                    if (key != null) KeyedJson(key, converter.toJson(item)) else null
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }.getOrNull()
                        if (entry != null) {
                            result.add(entry)
                        }
                    }
                }
                result
            }
            return if (outcome.exceptionOrNull() != null) ArrayList() else outcome.getOrThrow()
        }

        /**
         * The listeners go to the panel constructor and the options go into fragment arguments
         * under fixed string keys. selectedTariffs holds just this one tariff id; for example, id
         * 7 gives the list [7].
         */
        @JvmStatic
        fun newCarriersPanel(
            tariff: Tariff,
            canCalculate: Boolean,
            tariffInfoEnabled: Boolean,
            listener: Function1<*, *>,
            infoListener: Function1<*, *>
        ): PriravikCarriersPanel {
            val panel = PriravikCarriersPanel(listener, infoListener)
            val bundle = Bundle()
            bundle.putBoolean("tariffInfoEnabled", tariffInfoEnabled)
            bundle.putIntegerArrayList("selectedTariffs", ArrayLists.fromArray(arrayOf(tariff.id())))
            bundle.putBoolean("canCalculate", canCalculate)
            panel.arguments = bundle
            return panel
        }

        /**
         * Makes sure a file's parent directory exists before the file is written. A file with no
         * parent is left alone.
         */
        @JvmStatic
        fun ensureParentDirectory(file: File) {
            val parentFile = file.parentFile
            if (parentFile != null) {
                // A plain file named firebaseSessions sitting where the parent directory should be
                // is deleted so a directory can take its place. If deletion fails, the error goes
                // to FileErrors.fail and no directory is created.
                if (parentFile.exists() && !parentFile.isDirectory && parentFile.name == "firebaseSessions" && !parentFile.delete()) {
                    FileErrors.fail(parentFile, "Failed to delete conflicting file: ")
                    return
                }
                if (!parentFile.isDirectory) {
                    try {
                        // createDirectories also creates any missing ancestors and fails when a
                        // non-directory already occupies the path; that failure is rethrown as an
                        // IOException naming the directory.
                        Files.createDirectories(parentFile.toPath())
                    } catch (e: Exception) {
                        throw IOException("Failed to create directory: $parentFile", e)
                    }
                }
            }
        }

