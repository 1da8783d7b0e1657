/*
 * CircleFeatureMapper's members that nothing in the tree calls, moved here verbatim so that the rest compiles:
 * createDataStore, androidx DataStore's factory copy. Left out of the build (see the README's list of pending files).
 * Also (s5): the companion's uncalled toKeyedJsonList (KeyedJson/KeyedItem), newCarriersPanel
 * (Tariff, ArrayLists) and ensureParentDirectory (FileErrors: a DataStore file helper copy).
 * Also (s5): the roles nothing in the tree uses, with the members that serve them: an appcompat
 * menu-presenter callback (onMenuClosed, onSubMenuOpened), a DataStore corruption handler
 * (onCorruption), an Address parceler (writeToParcel, createFromParcel), a scroll listener, a text
 * validator, a collection flag, an empty JSON source, the crash reporter's logger (isLoggable,
 * logDebug, logVerbose, logWarning) and their companion instances (LOGGER, ADDRESS_PARCELER,
 * CORRUPTION_HANDLER, SCROLL_LISTENER, PRIMARY_VARIANT/DEFAULT_VARIANT over VariantHandler); the
 * class keeps only FeatureMapper (MapController's circle mapper). Its original supertype list was:
 * kotlin.coroutines.f, MenuPresenterCallback, DataCorruptionHandler, ParcelAdapter, FeatureMapper,
 * ScrollProgressListener, LogSink, TextValidator, FlagSupplier, JsonSource, ServiceMonitor.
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


/**
 * Menu and scroll callbacks do nothing, and onSubMenuOpened returns false, so this object never
 * claims a submenu.
 */
        @JvmField
        val LOGGER = CircleFeatureMapper()

        @JvmField
        val PRIMARY_VARIANT = VariantHandler(1)

        @JvmField
        val DEFAULT_VARIANT = VariantHandler(0)

        @JvmField
        val ADDRESS_PARCELER = CircleFeatureMapper()

        @JvmField
        val CORRUPTION_HANDLER = CircleFeatureMapper()

        @JvmField
        val SCROLL_LISTENER = CircleFeatureMapper()

    override fun onMenuClosed(menu: MenuModel?, allMenusAreClosing: Boolean) {
    }

    /**
     * Supplies no replacement value; the corruption exception propagates to the caller.
     */
    override fun onCorruption(exception: CorruptionException): Any? {
        throw exception
    }

    /**
     * Levels 4 and above always pass, and lower levels pass only when the platform allows them for
     * this tag. With Android's level numbers, logDebug (3) and logVerbose (2) depend on that
     * setting, while logWarning (5) always logs.
     */
    fun isLoggable(i: Int): Boolean {
        return 4 <= i || Log.isLoggable("FirebaseCrashlytics", i)
    }

    fun logDebug(str: String) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", str, null)
        }
    }

    /**
     * The object must be an Address; any other type throws ClassCastException.
     */
    override fun writeToParcel(obj: Any?, parcel: Parcel, flags: Int) {
        writeAddress(obj as Address, parcel)
    }

    fun isEmptyText(charSequence: CharSequence?): Boolean {
        return false
    }

    /**
     * Delegates to readAddress, so the result is null when a type flag is set but its name is
     * missing.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        return readAddress(parcel)
    }

    override fun onSubMenuOpened(menu: MenuModel?): Boolean {
        return false
    }

    override fun onScrollLimit(i: Int, i2: Int, i3: Int, z: Boolean) {
    }

    override fun onScrollProgress(i: Int, i2: Int, i3: Int, i4: Int) {
    }

    fun logVerbose(str: String) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", str, null)
        }
    }

    fun logWarning(str: String, e: Exception?) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", str, e)
        }
    }

    /**
     * Returns the current value of CollectionFlags.ENABLED as a Boolean.
     */
    override fun isCollectionEnabled(): Any? {
        val flags = FlagRegistry.INSTANCE.provider.value as CollectionFlags
        val booleanValue = CollectionFlags.ENABLED.get() as Boolean
        return booleanValue
    }

    /**
     * Always returns the text of an empty JSON object.
     */
    override fun toJsonString(): String {
        return JSONObject().toString()
    }
