/*
 * TextFormatter's companion members that nothing in the tree calls, moved here verbatim so that
 * the rest compiles: a Deferred as a ListenableFuture (kotlinx-coroutines-guava), firebase
 * LibraryVersion components (firebase-common's LibraryVersionComponent.create / fromContext, javap), and play-services' signature / app-op checks, copies of those
 * libraries' internals. Left out of the build (see the README's list of pending files).
 * filterKeysByPredicate, showConfirmDialog and normalizeChars went back; wrapInScope, sharedLock and mapToDto
 * (over written plain types): the fragment holds library copies alone.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.common.GoogleSignatureVerifier
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.reflect.typeOf
import org.json.JSONObject
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.cancel
import kotlinx.io.InternalIoApi
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readString

internal object TextFormatterLeftOut {
        /**
         * The completer and the returned future refer to each other, and the completer gets a
         * cancellation future before registration. If invokeOnCompletion throws, the returned
         * future fails with that exception rather than the call throwing.
         */
        fun asListenableFuture(deferred: Deferred<*>): SafeFuture {
            val completer = Completer()
            completer.cancellationFuture = ResolvableFuture()
            val future = SafeFuture(completer)
            completer.future = future
            val tag = LayoutInflaterUtils::class.java
            completer.tag = tag
            try {
                val forwardListener = CompletionHandler(1, completer, deferred)
                deferred.invokeOnCompletion(forwardListener)
                completer.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                future.delegate.setException(e)
            }
            return future
        }

        /**
         * Registers a fixed LibraryVersion built from the two strings, so the component needs no
         * dependencies.
         */
        fun createPairComponent(first: String, second: String): Component {
            val registered = LibraryVersion(first, second)
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            val factory = LibraryVersionFactory(registered, 0)
            builder.factory = factory
            return builder.build()
        }

        /**
         * Unlike createPairComponent, it declares a required Context dependency, and the value
         * comes from a factory built from id and extractor.
         */
        fun createContextComponent(id: String, extractor: VersionExtractor): Component {
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.add(Dependency.required(Context::class.java))
            val factory = ForegroundTask(10, id, extractor)
            builder.factory = factory
            return builder.build()
        }

        /**
         * Returns null unless the package has exactly one signature, so packages with several
         * signers or none produce no hash.
         */
        fun getSignatureSha1(context: Context, packageName: String): ByteArray? {
            val helper = ContextHelper.wrap(context)
            val packageInfo = helper.getPackageInfo2(64, packageName)
            val signatures = packageInfo.signatures
            if (signatures == null || signatures.size != 1) return null

            var md: MessageDigest? = null
            // Gets a SHA1 digest with up to two attempts and ignores a missing algorithm each
            // time. It returns null only if both attempts fail, otherwise the 20-byte SHA-1 of the
            // single signature.
            for (i in 0..1) {
                try {
                    val instance = MessageDigest.getInstance("SHA1")
                    if (instance != null) {
                        md = instance
                        break
                    }
                } catch (ignored: NoSuchAlgorithmException) {}
            }
            if (md == null) return null
            return md.digest(packageInfo.signatures[0].toByteArray())
        }

        fun isGoogleSignatureValid(uid: Int, context: Context): Boolean {
            // The uid must own the Play services package according to AppOpsManager before any
            // signature is read, and otherwise the result is false.
            if (isPackageOpAllowed(context, "com.google.android.gms", uid)) {
                val packageManager = context.packageManager
                try {
                    // Flag is 64 (PackageManager.GET_SIGNATURES)
                    val packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64)
                    val instance = GoogleSignatureVerifier.getInstance(context)

                    if (packageInfo == null) return false

                    // A production-signed package is accepted at once. A package signed with test
                    // keys counts only when the build honors debug certificates, and otherwise a
                    // warning is logged.
                    if (GoogleSignatureVerifier.isValid(packageInfo, false)) return true

                    if (GoogleSignatureVerifier.isValid(packageInfo, true)) {
                        if (GooglePlayServicesUtilLight.honorsDebugCertificates(context)) return true
                        Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.")
                    }
                    return false
                } catch (e: PackageManager.NameNotFoundException) {
                    // Level 3 is Log.DEBUG, so the message appears only when debug logging is
                    // enabled for that tag.
                    if (Log.isLoggable("UidVerifier", 3)) {
                        Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false")
                    }
                    return false
                }
            }
            return false
        }

        /**
         * AppOpsManager.checkPackage throws SecurityException when the package does not belong to
         * the uid, which maps to false. A missing AppOps service throws NullPointerException,
         * which is not caught.
         */
        fun isPackageOpAllowed(context: Context, packageName: String, uid: Int): Boolean {
            val wrapper = ContextHelper.wrap(context)
            return try {
                val appOpsManager = (wrapper.context.getSystemService("appops") as AppOpsManager?)
                    ?: throw NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null")
                appOpsManager.checkPackage(uid, packageName)
                true
            } catch (e: SecurityException) {
                false
            }
        }
}
