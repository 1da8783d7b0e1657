/*
 * CircleFeatureMapper's members that copy library code (checked against the jars): createDataStore
 * (datastore-core's DataStoreFactory: the datastore_shared_counter library check, FileStorage over the serializer),
 * onCorruption (datastore's handlers.ReThrowCorruptionHandler), onMenuClosed/onSubMenuOpened (appcompat's
 * ActionMenuView.ActionMenuPresenterCallback no-ops), onScrollLimit/onScrollProgress (androidx.core's
 * ScrollFeedbackProviderCompat.ScrollFeedbackProviderBaseImpl no-ops); and, of libraries the build doesn't take:
 * ensureParentDirectory (firebase-sessions' datastore file helper, "firebaseSessions"), isLoggable/logDebug/logVerbose/
 * logWarning (Crashlytics' Logger, tag "FirebaseCrashlytics"); isCollectionEnabled (play-services-measurement-impl's
 * measurement.internal zzcb flag-default lambdas, e.g. zzbf: Boolean of zzajd.zza(), the Suppliers.ofInstance provider's
 * zzajf flag; checked with javap).
 * toKeyedJsonList, newCarriersPanel, the companion's instances, the Address parceler and isEmptyText went back;
 * toJsonString.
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
}


/**
 * Menu and scroll callbacks do nothing, and onSubMenuOpened returns false, so this object never
 * claims a submenu.
 */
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

