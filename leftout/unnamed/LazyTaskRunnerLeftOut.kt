/*
 * The kinds of LazyTaskRunner that nothing in the tree constructs (only 2 WorkerRunner and
 * 6 SelectLanguageActivity are built; 7, 10, 12, 13, 19, 22 and 5, 9, 20, 23 are back in the build; 0, 14, 15, 17, 21, 24
 * (ScreenViewModelFactory) and 18 are back; 4 only by BackStackEntryState, a copy of androidx
 * navigation's back-stack entry; kind 1 is a copy of okio's class-path resource file system; 3 and 8 are back with
 * plain types; 11 and 16 too: it holds library copies alone),
 * moved here verbatim (17:45 / 18:00 decisions on mixed
 * switchboards). Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.content.Context
import com.priravik.tea.createStore
import android.media.AudioManager
import androidx.work.Worker
import com.priravik.core.network.interceptor.impl.request.SigInterceptor
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.voip.VoIpAudioRouteFragment
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable

/**
 * Holds a target and a kind; invoke casts the target to the type that the chosen kind expects, so
 * a target of another type fails with a ClassCastException.
 */
internal class LazyTaskRunnerLeftOut(val target: Any?, val kind: Int) {
    fun invoke(): Any? {
        return when (kind) {
            1 -> {
                // Class path roots: plain directories and the jar files that hold a manifest.
                val resourceFileSystem = target as ResourceFileSystem
                val classLoader = resourceFileSystem.classLoader
                val systemFileSystem = resourceFileSystem.systemFileSystem
                // Only URLs with the file protocol are kept, and each becomes a pair of the system
                // file system and the path built from that URL by kj3.p.
                val directoryRoots = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                    if (url.protocol != "file") {
                        null
                    } else {
                        Pair(systemFileSystem, kj3.p(File(url.toURI())))
                    }
                }
                // Each manifest resource that sits inside a jar on the class path yields that jar
                // as a root, so one pair is made for each jar.
                val jarRoots = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                    val location = url.toString()
                    if (!location.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val bangIndex = location.lastIndexOf("!")
                    if (bangIndex == -1) {
                        return@mapNotNull null
                    }
                    val zipPath = kj3.p(File(URI.create(location.substring(4, bangIndex))))
                    val fileHandle = systemFileSystem.openReadOnly(zipPath)
                    val zipFileSystem = try {
                        val size = fileHandle.size()
                        // The signature is sought backwards from size - 22 down to stopOffset.
                        // With a size of 100, scanOffset starts at 78 and stopOffset is 0; a file
                        // shorter than 22 bytes is rejected at once.
                        var scanOffset = size - 22L
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.size())
                        }
                        val stopOffset = maxOf(size - 65558L, 0L)
                        var commentByteCount = 0
                        lateinit var record: vc2
                        // Scan backwards for the end of central directory record
                        while (true) {
                            // Each try opens a fresh source at the current offset and reads four
                            // bytes, and the finally block closes it before the offset moves back
                            // one byte.
                            val source = RealBufferedSource(fileHandle.source(scanOffset))
                            try {
                                if (source.readIntLe() == 101010256) {
                                    // The masks read each field as unsigned, so a stored short of
                                    // -1 becomes 65535 rather than a negative count.
                                    val diskNumber = source.readShortLe().toInt() and 0xffff
                                    val diskWithCentralDirectory = source.readShortLe().toInt() and 0xffff
                                    val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    // Archives whose entry counts differ or whose disk numbers are
                                    // not zero are rejected instead of being read.
                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    source.skip(4L)
                                    // The mask keeps offsets of 2^31 and above positive in the
                                    // Long.
                                    val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    commentByteCount = source.readShortLe().toInt() and 0xffff
                                    record = vc2(commentByteCount, entryCount, centralDirectoryOffset)
                                    source.C(commentByteCount.toLong())
                                    break
                                }
                            } finally {
                                source.close()
                            }
                            scanOffset--
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator right before the record points to the zip64 record
                        val locatorOffset = scanOffset - 20L
                        // The locator is read only when its offset, 20 bytes before the record, is
                        // positive.
                        if (locatorOffset > 0L) {
                            RealBufferedSource(fileHandle.source(locatorOffset)).use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val diskWithZip64Record = locator.readIntLe()
                                    val zip64RecordOffset = locator.readLongLe()
                                    // The locator's two further fields must be 1 and 0, otherwise
                                    // the archive counts as spanned.
                                    if (locator.readIntLe() != 1 || diskWithZip64Record != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    RealBufferedSource(fileHandle.source(zip64RecordOffset)).use { zip64Record ->
                                        val signature = zip64Record.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException("bad zip: expected "
                                                    + hl1.o(101075792) + " but was "
                                                    + hl1.o(signature))
                                        }
                                        zip64Record.skip(12L)
                                        val diskNumber = zip64Record.readIntLe()
                                        val diskWithCentralDirectory = zip64Record.readIntLe()
                                        val entryCount = zip64Record.readLongLe()
                                        if (entryCount != zip64Record.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Record.skip(8L)
                                        val centralDirectoryOffset = zip64Record.readLongLe()
                                        // The record is replaced with the wider count and offset,
                                        // but commentByteCount keeps the value read from the end
                                        // record.
                                        record = vc2(commentByteCount, entryCount, centralDirectoryOffset)
                                    }
                                }
                            }
                        }
                        val entries = ArrayList<ZipEntry>()
                        // The central directory is read from record.b, and the loop reads record.a
                        // entries.
                        RealBufferedSource(fileHandle.source(record.b)).use { centralDirectory ->
                            val entryCount = record.a
                            var index = 0L
                            while (index < entryCount) {
                                val entry = hl1.v(centralDirectory)
                                // An entry whose offset is at or past the central directory offset
                                // stops the whole read.
                                if (entry.offset >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Only entries whose canonical path passes u41.P are kept.
                                if (u41.P(entry.canonicalPath)) {
                                    entries.add(entry)
                                }
                                index++
                            }
                        }
                        ZipFileSystem(zipPath, systemFileSystem, hl1.c(entries))
                    } catch (e: Throwable) {
                        // On any failure the handle is closed and a failed close is attached as
                        // suppressed. The rethrow leaves mapNotNull, so one unreadable jar fails
                        // the whole invoke.
                        try {
                            fileHandle.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    try {
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                        // a failed close after a successful read is ignored
                    }
                    // Each jar root pairs its zip file system with ResourceFileSystem.ROOT, unlike
                    // directory roots, which carry a path.
                    Pair(zipFileSystem, ResourceFileSystem.ROOT)
                }
                // Directory roots come before jar roots in the result.
                directoryRoots + jarRoots
            }
            4 -> {
                val owner = target as LifecycleComponent
                // A LifecycleCallback holding the owner is added as an observer of the owner's
                // lifecycle, and the kind returns Unit.
                owner.lifecycle.addObserver(LifecycleCallback(owner, 0))
                Unit
            }
            25 -> {
                // Enqueues the continuation unless its ids and prerequisites form a cycle
                val continuation = target as WorkContinuationImpl
                val workManager = continuation.workManagerImpl
                val database = workManager.workDatabase
                // visited starts with the continuation's own ids; a cycle is found as soon as any
                // of them also appears among its prerequisites.
                val visited = HashSet<String>()
                visited.addAll(continuation.ids)
                val prerequisites = WorkContinuationImpl.prerequisitesFor(continuation)
                var hasCycles = false
                for (id in visited) {
                    if (prerequisites.contains(id)) {
                        hasCycles = true
                        break
                    }
                }
                if (!hasCycles) {
                    // Once no cycle is found, the ids are removed again, which leaves visited
                    // empty.
                    visited.removeAll(continuation.ids)
                    val configuration = workManager.configuration
                    // Both calls run inside one transaction. setTransactionSuccessful is reached
                    // only when both return, and endTransaction always runs, so if n29.b or nc2.a
                    // throws, nothing is marked successful.
                    database.beginTransaction()
                    val needsScheduling = try {
                        n29.b(database, configuration, continuation)
                        val result = nc2.a(continuation)
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                    // Scheduling happens only after the transaction has ended, and only when nc2.a
                    // returned true.
                    if (needsScheduling) {
                        Schedulers.schedule(configuration, database, workManager.schedulers)
                    }
                    Unit
                } else {
                    // With a cycle, v95.l gets the message parts and the continuation, and the
                    // kind returns null instead of Unit.
                    v95.l("WorkContinuation has cycles (", continuation, ")")
                    null
                }
            }
            else -> (target as Worker).c()
        }
    }
}
