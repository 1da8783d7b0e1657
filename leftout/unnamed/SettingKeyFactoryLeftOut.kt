/*
 * SettingKeyFactory's companion members that copy library code (checked against the jars): Tink's
 * HpkePrimitiveFactory KDF / KEM / AEAD lookups by id (kdfFor, kemFor, aeadFor), room-ktx's withTransaction
 * (runTransaction, runInTransactionScope), kotlinx-serialization-json's classDiscriminator (discriminatorFor),
 * ktor-http's encodeParameters (encodeValues), ktor-io's ByteWriteChannel flushIfNeeded, and kotlinx.coroutines'
 * started coroutine (startTask). The project's members went back into SettingKeyFactory.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.pyaterochka.client.R
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.maplibre.android.exceptions.InvalidLatLngBoundsException
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import unnamed.PushMessageParams as MessagePayload
import unnamed.CustomHeaderDto as PayloadDetails
import unnamed.PushHtmlContent as PayloadPair

/**
 * Groups static helpers that share no state. Three lookups turn an identifier into a matching
 * object and send anything else to Failures.fail. Two suspend functions run a block inside a
 * database transaction, and the rest pick a discriminator string, URL-encode a values builder,
 * flush a write channel and start a task. runTransaction is the transaction entry point: it runs
 * the block in place when a transaction is already open or marked in the coroutine context.
 * Otherwise it hands the block to runInTransactionScope, which either switches to the dispatcher
 * found in the context or queues a runnable on the database's transaction executor.
 */
internal object SettingKeyFactoryLeftOut {
        /**
         * Ids are compared by identity, and each known one gives a SuspendedSentinel with its own
         * name and the same second argument 7. Any other id reaches Failures.fail, and the method
         * returns null if that call returns.
         */
        @JvmStatic
        fun kdfFor(kdfId: HpkeKdfId): SuspendedSentinel? {
            if (kdfId === HpkeKdfId.HMAC_SHA256) {
                return SuspendedSentinel("HmacSha256", 7)
            }
            if (kdfId === HpkeKdfId.HMAC_SHA384) {
                return SuspendedSentinel("HmacSha384", 7)
            }
            if (kdfId === HpkeKdfId.HMAC_SHA512) {
                return SuspendedSentinel("HmacSha512", 7)
            }
            Failures.fail("Unrecognized HPKE KDF identifier")
            return null
        }

        /**
         * Follows the kdfFor pattern: the first id wraps a SuspendedSentinel in an HpkeKem, the
         * three curve ids go through HpkeKem.forCurve, and an unknown id reaches Failures.fail and
         * then null.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun kemFor(kemId: HpkeKemId): HpkeKem? {
            if (kemId === HpkeKemId.HMAC_SHA256) {
                return HpkeKem(SuspendedSentinel("HmacSha256", 7))
            }
            if (kemId === HpkeKemId.NIST_P256) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P256)
            }
            if (kemId === HpkeKemId.NIST_P384) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P384)
            }
            if (kemId === HpkeKemId.NIST_P521) {
                return HpkeKem.forCurve(HpkeCurve.NIST_P521)
            }
            Failures.fail("Unrecognized HPKE KEM identifier")
            return null
        }

        /**
         * Two ids give a KeySizedAead of 16 or 32, and the third gives an AlternativeAead built
         * with 20. An unknown id falls through to Failures.fail and null.
         */
        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class)
        fun aeadFor(aeadId: HpkeAeadId): HpkeAead? {
            if (aeadId === HpkeAeadId.KEY_SIZE_16) {
                return KeySizedAead(16)
            }
            if (aeadId === HpkeAeadId.KEY_SIZE_32) {
                return KeySizedAead(32)
            }
            if (aeadId === HpkeAeadId.ALTERNATIVE) {
                return AlternativeAead(20)
            }
            Failures.fail("Unrecognized HPKE AEAD identifier")
            return null
        }

        @JvmStatic
        suspend fun runInTransactionScope(database: Database, block: suspend () -> Any?): Any? {
            val transactionBlock = TransactionBlock(block, null)
            // A TransactionContextElement in the current context carries the dispatcher of a
            // transaction scope already set up, so the block runs on that dispatcher instead of a
            // new transaction being queued.
            val dispatcher = coroutineContext[TransactionContextElement.Key]?.dispatcher
            if (dispatcher != null) {
                return withContext(dispatcher, transactionBlock)
            }
            // With no such element, the coroutine suspends until the TransactionRunnable resumes
            // it; the runnable is given the continuation, the database and the wrapped block.
            return suspendCancellableCoroutine { continuation ->
                try {
                    database.internalTransactionExecutor.execute(
                        TransactionRunnable(continuation, database, transactionBlock, 3, false)
                    )
                } catch (e: RejectedExecutionException) {
                    continuation.cancel(
                        IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
                    )
                }
            }
        }

        @JvmStatic
        fun discriminatorFor(scope: ScopeHolder, descriptor: SerialDescriptorCompat): String {
            // The first ClassDiscriminator annotation on the descriptor wins. With none, the
            // default discriminator from the scope's settings is returned.
            for (annotation in descriptor.annotations) {
                if (annotation is ClassDiscriminator) {
                    return annotation.discriminator
                }
            }
            return scope.settings.defaultDiscriminator as String
        }

        @JvmStatic
        suspend fun runTransaction(database: Database, block: suspend () -> Any?): Any? {
            // All three checks must hold for the block to run at once in the caller's coroutine; a
            // closed or not-ready database goes on to the context and scope checks below.
            if (database.isOpen() && database.isReady() && database.inTransaction()) {
                return block()
            }
            // With a TransactionMarker in the context the block already runs in a transaction
            // scope and runs directly; otherwise a transaction scope is started for it.
            if (coroutineContext[TransactionMarker.Key] != null) {
                return block()
            }
            return runInTransactionScope(database, block)
        }

        @JvmStatic
        fun encodeValues(builder: ValuesBuilder): ValuesMap {
            // Writes into a new builder and leaves the input untouched. A key whose getAll gives
            // null is treated as having no values, and keys and values are encoded with different
            // last arguments, 15 and 11.
            val encoded: BaseValuesBuilder = ValuesBuilder(1)
            for (key in (builder.values as Map<String, *>).keys) {
                val values: Iterable<String> = builder.getAll(key) ?: emptyList()
                val encodedKey = UrlCoding.encode(key, 0, 0, 15)
                val encodedValues = values.map { UrlCoding.encode(it, 0, 0, 11) }
                encoded.appendAll(encodedKey, encodedValues)
            }
            return SimpleValuesMap(encoded.values as Map<*, *>, true)
        }

        // Flushes unless the channel holds less than 1 MiB and does not need an immediate flush.
        @JvmStatic
        suspend fun flushIfNeeded(channel: WriteChannel) {
            // A closed channel rethrows its close cause first, so no flush is attempted on it.
            val cause = channel.closedCause()
            if (cause != null) {
                throw cause
            }
            // The write buffer is prepared before its size is read. Without auto-flush, 4096
            // pending bytes return here unflushed, while 1048576 or more reach flush(); an
            // auto-flush channel always reaches flush().
            if (!channel.isAutoFlush()) {
                val buffer = channel.writeBuffer()
                buffer.prepare()
                if (buffer.size.toInt() < 1048576) {
                    return
                }
            }
            channel.flush()
        }

        @JvmStatic
        fun startTask(context: CoroutineContext, block: Function2<Any?, Any?, Any?>): TaskHandle {
            // The task is created with CoroutineStart.DEFAULT, and the caller receives whatever
            // handle CommonUtils.wrap makes of the StartedTask.
            val start = CoroutineStart.DEFAULT
            return CommonUtils.wrap(StartedTask(context, start, block, 6))
        }
}





