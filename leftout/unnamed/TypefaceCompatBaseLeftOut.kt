/*
 * TypefaceCompatBase's companion members that copy library code (checked against the jars):
 * kotlinx.coroutines' FlowKt__ShareKt (launchChannelProducer/launchChannelWithValue = launchSharing,
 * unwrapChannelContext = configureSharing, runSuspendingBlock = stateIn's suspending form, toReadOnlyShared/
 * toReadOnlyState = asSharedFlow/asStateFlow's read-only wrappers) and ChannelFlowKt.withContextUndispatched
 * (withContextSuspend), okio's internal ZipFilesKt (buildZipTree = buildIndex, readLocalHeader, readExtraFields =
 * readExtra, readCentralDirectoryEntry = readCentralDirectoryZipEntry), Room's MigrationContainer.findMigrationPath
 * (collectRange), WorkManager's ListenableFutureKt.executeAsync and kotlinx.serialization's getNullable (asImmutable);
 * readFully copies kotlinx-io-core's SourcesJvmKt.readString(Source, Charset) (request 1, 2, 4 ... until it fails, then
 * the whole buffer in the charset; checked against the jar).
 * buildRouteBundle and toVerificationConfig went back; validate, getRemainingTime and sharedInstance
 * too (their obfuscated yj7/kk7, oj4 and hu3 written plain: TypefaceCompatBaseTypes.kt); library copies alone now.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.firebase_auth_api.zzacw
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.math.max
import kotlin.text.Charsets
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as yu2
import androidx.core.provider.FontsContractCompat.FontInfo as cv2
import com.google.android.gms.common.Feature as il2
import kotlinx.coroutines.CoroutineScope as ze1
import kotlinx.coroutines.CoroutineStart as ef1
import kotlinx.coroutines.channels.BufferOverflow as uf0
import kotlinx.coroutines.flow.Flow as fs2
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted as za7
import okio.Path as wz5
import unnamed.AuthCodeTypeDto.AuthCodeType as VerificationMethodDto
import unnamed.SendCodeType as VerificationMethod
import unnamed.TypefaceCompatBase.Companion.toHexString

/**
 * Launches flow collectors into a scope and returns shared or state handles over them, parses zip
 * central-directory and local-header records into h19 entries, indexes those entries by path, and
 * walks a nested offset map to collect a chain of steps. It also has small helpers for context
 * switching, read-only wrapping and whole-source reads. launchChannelProducer,
 * launchChannelWithValue and runSuspendingBlock each begin with unwrapChannelContext and launch
 * with the upstream and context it yields. readCentralDirectoryEntry and readLocalHeader both hand
 * their extra-field data to readExtraFields, which calls a callback once per field.
 */
internal object TypefaceCompatBaseLeftOut {
        /**
         * Launches the collector through bz0.s in scope ze and returns an nk6 holding the ea7.a
         * result and the launch result. Reserving 0 slots means a conflating upstream maps to
         * capacity 1, which ea7.a receives with the overflow policy. The start is DEFAULT only
         * when za equals ya7.a, otherwise UNDISPATCHED, so the collector starts in the calling
         * thread and runs there until it first suspends.
         */
        @JvmStatic
        fun launchChannelProducer(
            fs: fs2,
            ze: ze1,
            za: za7
        ): nk6 {
            val eha = unwrapChannelContext(fs, 0)
            val factory = ea7.a(0, eha.a, eha.c as uf0)
            val context = eha.d as CoroutineContext
            val upstream = eha.b as fs2
            val oh = bz0.s(
                ze,
                context,
                if (za == ya7.a) ef1.DEFAULT else ef1.UNDISPATCHED,
                lp6(za, upstream, factory, ea7.a, null)
            )
            return nk6(factory, oh)
        }

        /**
         * Works like launchChannelProducer, but the handle is an ok6 around ii7.a(initialValue),
         * and lp6 gets initialValue where the other method passes ea7.a. Only the unwrapped
         * upstream and context are read here.
         */
        @JvmStatic
        fun launchChannelWithValue(
            fs: fs2,
            ze: ze1,
            za: za7,
            initialValue: Any?
        ): ok6 {
            val eha = unwrapChannelContext(fs, 1)
            val factory = ii7.a(initialValue)
            val context = eha.d as CoroutineContext
            val upstream = eha.b as fs2
            val oh = bz0.s(
                ze,
                context,
                if (za == ya7.a) ef1.DEFAULT else ef1.UNDISPATCHED,
                lp6(za, upstream, factory, initialValue, null)
            )
            return ok6(factory, oh)
        }

        @JvmStatic
        suspend fun runSuspendingBlock(
            ho: ho1,
            s: s11
        ): Any? {
            val eha = unwrapChannelContext(ho, 1)
            val job = s.a.get(yd3.d) as tu3?
            val deferred: fv3 = y41(true)
            deferred.I(job)
            CoroutineContext::class
            CoroutineLauncher.launchDefault(s, eha.d as CoroutineContext, null, lp6(eha.b as fs2, deferred, null, 17), 2)
            val value = (deferred.l() as nt6).a
            af1.z(value)
            return value
        }

        /**
         * Walks from [fromOffset] to [toOffset] through the nested maps of [jn], taking the farthest step each time.
         * Returns null when no step leads on.
         */
        @JvmStatic
        fun collectRange(jn: jn1, fromOffset: Int, toOffset: Int): List<Any>? {
            // Equal offsets give jb2.a at once, before the map is read.
            if (fromOffset == toOffset) return jb2.a

            var i = fromOffset
            // z is true when walking upward. Upward, each submap's keys are tried in descending
            // order and the first with i < key ≤ toOffset wins; downward, keys go in ascending
            // order and the first with toOffset ≤ key < i wins. Example: walking from 1 to 4 with
            // submap {2: a, 4: b, 5: c} at 1, key 5 is past the target, so 4 is taken, the list
            // becomes [b] and the loop ends at i = 4.
            val z = toOffset > fromOffset
            val list = ArrayList<Any>()
            while (if (z) i < toOffset else i > toOffset) {
                val treeMap = jn.a

                val pair: Pair<Map<Int, Any>, Iterable<Int>>? = if (z) {
                    val subMap = treeMap.get(i) as TreeMap<Int, Any>?
                    if (subMap != null) {
                        Pair(subMap, subMap.descendingKeySet())
                    } else null
                } else {
                    val subMap = treeMap.get(i) as TreeMap<Int, Any>?
                    if (subMap != null) {
                        Pair(subMap, subMap.keys)
                    } else null
                }

                var found = false

                if (pair == null) {
                    // An offset with no submap ends the walk with null, and any steps already
                    // collected are dropped.
                    return null
                }
                val k = pair.first
                for (key in pair.second) {
                    val s = if (z) i + 1 > key || key > toOffset else toOffset > key || key >= i
                    if (s) continue
                    // key lies between i and the target
                    list.add(k.get(key)!!)
                    i = key
                    found = true
                    break
                }

                // Every key fell outside the window, so no step moves toward the target.
                if (!found) {
                    return null
                }
            }

            return list
        }

        /**
         * Puts null as the second nk6 argument, the slot where launchChannelProducer puts its
         * launch result.
         */
        @JvmStatic
        fun toReadOnlyShared(o: o75): nk6 {
            return nk6(o, null)
        }

        @JvmStatic
        fun toReadOnlyState(hi: hi7): ok6 {
            return ok6(hi, null)
        }

        /**
         * Sorts the entries with c2(23) and seeds "/" as a directory entry. Each path not yet
         * present is added to the q list of the entry stored for b() of that path. If no such
         * entry exists, one is created with the directory flag set (the flag
         * readCentralDirectoryEntry sets for names ending in "/"), and the loop repeats from it; a
         * null from b() ends the loop. A duplicate path replaces the earlier entry, but because
         * put returns non-null the loop is skipped, so no q list gets that path twice.
         */
        @JvmStatic
        fun buildZipTree(list: ArrayList<h19>): LinkedHashMap<wz5, h19> {
            val root = kj3.l("/")
            val treeMap: LinkedHashMap<wz5, h19> = mv4.f(Pair(root, h19(root, true)))
            for (entry in list.sortedWith(c2(23))) {
                var current = entry
                if (treeMap.put(current.a, current) == null) {
                    while (true) {
                        val a = current.a
                        val b = a.b() ?: break
                        val h192 = treeMap.get(b)
                        if (h192 != null) {
                            h192.q.add(a)
                            break
                        }
                        val h193 = h19(b, true)
                        treeMap.put(b, h193)
                        h193.q.add(a)
                        current = h193
                    }
                }
            }
            return treeMap
        }

        /**
         * With flag bit 0 clear, the fixed fields and the name are skipped. The extra field then
         * goes through readExtraFields with a k19 callback that fills three holders. The result
         * copies h's first thirteen fields and adds the three holder values as Int?. When h is
         * null, the extra field is skipped and null is returned.
         */
        @JvmStatic
        fun readLocalHeader(qk: qk6, h: h19?): h19? {
            val q = qk.q()
            // The first value from q() must equal the expected signature; otherwise IOException
            // names both values in hex.
            if (q != 67324752) {
                throw IOException("bad zip: expected ${toHexString(67324752)} but was ${toHexString(q)}")
            }
            qk.skip(2L)
            val z = qk.z()
            if ((z.toInt() and 1) == 0) {
                qk.skip(18L)
                // Masking to 16 bits keeps the lengths unsigned, so a raw -1 becomes 65535 rather
                // than a negative skip.
                val z2 = qk.z().toLong() and 0xffffL
                val z3 = qk.z().toInt() and 0xffff
                qk.skip(z2)
                if (h == null) {
                    qk.skip(z3.toLong())
                    return null
                }
                val fn = fn6(0)
                val fn2 = fn6(0)
                val fn3 = fn6(0)
                readExtraFields(qk, z3, k19(qk, fn, fn2, fn3))
                return h19(
                    h.a, h.b, h.c, h.d, h.e, h.f, h.g, h.h, h.i, h.j, h.k, h.l, h.m,
                    fn.a as Int?, fn2.a as Int?, fn3.a as Int?
                )
            } else {
                d23.h("unsupported zip: general purpose bit flag=${toHexString(z.toInt() and 0xffff)}")
                return null
            }
        }

        /**
         * Treats i units as a run of fields, each made of a 4-unit id and size header followed by
         * size units. Before each callback, qk.k(dataSize) is called and buffer.b_2 is recorded.
         * Whatever the callback leaves unread is then skipped, so the next header starts in place.
         */
        @JvmStatic
        fun readExtraFields(qk: qk6, i: Int, function: Function2<Int, Long, Unit>) {
            val buffer = qk.b_2
            var j = i.toLong()

            while (j != 0L) {
                // Too few units remain to hold a header, so d23.h gets the message and parsing
                // stops; fields already handled are kept.
                if (j < 4L) {
                    d23.h("bad zip: truncated header in extra field")
                    return
                }
                // Read a field.
                val id = qk.z().toInt() and 0xffff
                val dataSize = qk.z().toLong() and 0xffffL
                val j2 = j - 4
                if (j2 < dataSize) {
                    d23.h("bad zip: truncated value in extra field")
                    return
                }
                qk.k(dataSize)
                val pos = buffer.b_2
                function.invoke(id, dataSize)
                // The leftover is dataSize minus how far b_2 dropped during the callback. Example:
                // dataSize 12 and a drop of 8 leave 4 to skip, while a drop of 16 gives -4 and
                // stops parsing.
                val processed = buffer.b_2 + dataSize - pos
                if (processed < 0) {
                    d23.h("unsupported zip: too many bytes processed for $id")
                    return
                }
                if (processed > 0) {
                    buffer.skip(processed)
                }
                // The checks above keep j from going negative, so the loop ends at exactly 0.
                j = j2 - dataSize
            }
        }

        /**
         * uv7.c runs with context and countOrElement before the block, and its result goes back to
         * uv7.a in finally. The block starts through startCoroutineUninterceptedOrReturn, so it
         * runs at once in the current thread without dispatch. If it suspends, COROUTINE_SUSPENDED
         * is returned and finally runs at that point, not when the block later resumes.
         */
        @JvmStatic
        suspend fun withContextSuspend(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            function: suspend Any?.() -> Any?
        ): Any? {
            val oldValue = uv7.c(context, countOrElement)
            try {
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    function.startCoroutineUninterceptedOrReturn(value, dh7(continuation, context))
                }
            } finally {
                uv7.a(context, oldValue)
            }
        }

        /**
         * Returns vz itself when its descriptor's c() is true, and otherwise a pi5 around it.
         */
        @JvmStatic
        fun asImmutable(vz: vz3): vz3 {
            return when (vz.descriptor.c()) {
                true -> vz
                else -> pi5(vz)
            }
        }

        /**
         * A wrong signature throws IOException. Flag bit 0 set, a name containing NUL, or a needed
         * zip64 field that never appears each send a message to d23.h and give null. Size,
         * compressed size and offset sit in en6 holders passed to l19, and the entry takes
         * whatever values the holders contain after readExtraFields.
         */
        @JvmStatic
        fun readCentralDirectoryEntry(qk: qk6): h19? {
            val q = qk.q()
            if (q != 33639248) {
                throw IOException("bad zip: expected ${toHexString(33639248)} but was ${toHexString(q)}")
            }
            qk.skip(4L) // Version made by and version to extract.
            val z = qk.z()
            if ((z.toInt() and 1) != 0) {
                d23.h("unsupported zip: general purpose bit flag=${toHexString(z.toInt() and 0xffff)}")
                return null
            }
            val compressionMethod = qk.z().toInt() and 0xffff
            val dosTime = qk.z().toInt() and 0xffff
            val dosDate = qk.z().toInt() and 0xffff
            // Masking with 0xffffffffL keeps 32-bit fields unsigned: a raw -1 becomes 4294967295,
            // the marker value tested below.
            val crc32 = qk.q().toLong() and 0xffffffffL
            val compressedSize = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val size = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val fileNameLength = qk.z().toInt() and 0xffff
            val extraFieldLength = qk.z().toInt() and 0xffff
            val commentLength = qk.z().toInt() and 0xffff
            qk.skip(8L) // Disk number start, internal and external file attributes.
            val offset = en6().apply { a = qk.q().toLong() and 0xffffffffL }
            val fileName = qk.C(fileNameLength.toLong())
            if (fileName.contains('\u0000')) {
                d23.h("bad zip: filename contains 0x00")
                return null
            }

            // A 0xffffffff size or offset means the real value is stored in the zip64 extra field.
            var requiredZip64ExtraSize = 0L
            // Each marked field needs 8 more units; with size and offset both marked, the total is
            // 16.
            if (size.a == 0xffffffffL) requiredZip64ExtraSize += 8L
            if (compressedSize.a == 0xffffffffL) requiredZip64ExtraSize += 8L
            if (offset.a == 0xffffffffL) requiredZip64ExtraSize += 8L

            val firstExtraValue = fn6(0)
            val secondExtraValue = fn6(0)
            val thirdExtraValue = fn6(0)
            val zip64Found = cn6(0)
            readExtraFields(
                qk,
                extraFieldLength,
                l19(
                    zip64Found,
                    requiredZip64ExtraSize,
                    size,
                    qk,
                    compressedSize,
                    offset,
                    firstExtraValue,
                    secondExtraValue,
                    thirdExtraValue
                )
            )

            if (requiredZip64ExtraSize > 0L && !zip64Found.a) {
                d23.h("bad zip: zip64 extra required but absent")
                return null
            }
            val comment = qk.C(commentLength.toLong())
            // The path comes from kj3.l("/") and d(fileName), and the second argument is true for
            // names ending in "/". dosDate is passed before dosTime, the reverse of the order in
            // which they were read.
            return h19(
                kj3.l("/").d(fileName),
                fileName.endsWith("/"),
                comment,
                crc32,
                compressedSize.a,
                size.a,
                compressionMethod,
                offset.a,
                dosDate,
                dosTime,
                firstExtraValue.a as Long?,
                secondExtraValue.a as Long?,
                thirdExtraValue.a as Long?
            )
        }

        /**
         * Example: with 5 units available, request(1), (2) and (4) succeed and (8) fails, so the
         * loop stops at l = 8. Then we.a(), its c and the charset go to n29.o.
         */
        @JvmStatic
        fun readFully(we: we7, charset: Charset = Charsets.UTF_8): String {
            var l = 1L
            while (we.request(l)) {
                l *= 2L
            }
            return n29.o(we.a(), we.a().c, charset)
        }

        /** Queues the work on [em]; a rejected submission fails the pending future. */
        @JvmStatic
        fun executeAsync(kj: kj3, s: String, em: Executor, handler: Function0<Unit>): dq9 {
            val k = k75(dq9.d)
            val fl = fl0()
            // fl.a holds oe1's class until execute returns and then Unit, so Unit there means the
            // work was accepted. When execute throws, il.b.k gets the exception and the dq9 is
            // still returned.
            fl.c = os6()
            val il = il0(fl)
            fl.b = il
            fl.a = oe1::class.java
            try {
                em.execute(ew1(kj, s, handler, k, fl))
                fl.a = Unit
            } catch (e: Exception) {
                il.b.k(e)
            }

            return dq9(k, il)
        }

        /**
         * Reserved slots come out of the computed capacity: with pq0.b = 8 and reserved 1 the
         * capacity is 7, and a reserved value above pq0.b gives 0. A flow that is not an sq0, or
         * whose j() is null, yields that capacity, SUSPEND, the flow itself and
         * EmptyCoroutineContext.
         */
        @JvmStatic
        fun unwrapChannelContext(fs: fs2, reserved: Int): eha {
            val b = max(pq0.b, reserved)
            val capacity = b - reserved

            if (fs is sq0) {
                val c = fs.c
                val d = fs.j()
                if (d != null) {
                    val a = fs.b
                    return eha(
                        if (a == -3 || a == -2 || a == 0) {
                            if (c == uf0.SUSPEND) {
                                if (a == 0) 0 else capacity
                            } else {
                                if (reserved == 0) 1 else 0
                            }
                        } else {
                            a
                        },
                        c,
                        d,
                        fs.a
                    )
                }
            }

            return eha(capacity, uf0.SUSPEND, fs, EmptyCoroutineContext)
        }


}
