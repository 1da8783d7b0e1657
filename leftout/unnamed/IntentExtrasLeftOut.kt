/*
 * (createRecreateOptionsDialog went back; DispatchRunnable 14 builds the options panel through it.)
 * IntentExtras's members that nothing in the tree calls, moved here verbatim so that the rest compiles:
 * binarySearchIndex, a sparse-array key search of a collections library (androidx.collection ContainerHelpers.binarySearch, checked with javap). Left out of the build (see the README's list of pending files).
 * Also: the companion's uncalled internalFromInt (play-services location granularity names); mapToItems went
 * back.
 * Also: the companion's uncalled toDomainModel(CalculateResponseDto, id) (back: the order
 * panel's price runs it) and createRecreateOptionsDialog (OrderOption, AppLog.toParcelable
 * declared nowhere).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.datastore.core.CorruptionException
import androidx.core.content.IntentCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.Configuration
import androidx.work.WorkRequest
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.io.Buffer
import kotlinx.io.UnsafeIoApi
import kotlinx.io.readByteArray
import kotlinx.io.unsafe.UnsafeBufferOperations

internal object IntentExtrasLeftOut {
        /**
         * Binary searches table.keys for i + 1 over indices 0 to entries.size - 1 and returns the
         * match index, or the insertion point when absent.
         */
        @JvmStatic
        fun binarySearchIndex(table: IndexTable, i: Int): Int {
            val array = table.keys

            // The stored keys are offset by one from the argument, so i = 4 looks up key 5.
            val key = i + 1

            var low = 0
            var mid = 0
            var high = table.entries.size-1
            while (true) {
                if (low > high) {
                    // Encodes the insertion point as -low - 1, which inv() below turns back into
                    // low.
                    mid = -low - 1
                    break
                }
                // The unsigned shift halves the sum without going negative when low + high exceeds
                // Int.MAX_VALUE.
                mid = (low + high).ushr(1)
                val v = array[mid]

                if (v<key) {
                    low = mid + 1
                } else if (v>key) {
                    high = mid - 1
                } else {
                    break
                }
            }
            // With keys [2, 5, 9] and i = 5, key 6 ends with low 2, mid becomes -3, and inv gives
            // 2.
            return if(mid >= 0) mid else mid.inv();
        }

        /**
         * Maps 0, 1 and 2 to their granularity names.
         */
        @JvmStatic
        fun internalFromInt(i: Int): String? = when (i) {
            0 -> "GRANULARITY_PERMISSION_LEVEL"
            1 -> "GRANULARITY_COARSE"
            2 -> "GRANULARITY_FINE"
            else -> {
                // Any other value goes to throwUnexpectedValue, with null returned if that call
                // returns.
                TransportHelper.throwUnexpectedValue()
                null
            }
}
}
