/*
 * The cases of DependencyFactory2 that nothing in the tree builds (the callers build 14, 17, 18, 19,
 * 22 and 24), moved here verbatim: copies of androidx.sqlite's framework reflection (1, 2:
 * FrameworkSQLiteDatabase's getThreadSessionMethod / beginTransactionMethod lazies) and ktor's date
 * enum serializers (3, 4: GMTDate's childSerializers), checked against the jars. The other cases
 * went back. Left out of the build (see the README's list).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.google.gson.Gson
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.Build
import android.os.CancellationSignal
import android.os.SystemClock
import com.google.firebase.FirebaseApp
import unnamed.GeoPoint as LocationData
import unnamed.DebugSettings as DebugOptions
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.priravik.tools.remoteconfig.RemoteConfigManager
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.text.Charsets
import kotlinx.serialization.internal.EnumSerializer
import okhttp3.OkHttpClient

internal class DependencyFactory2LeftOut(val caseIndex: Int) {
    fun invoke(): Any? {
        return when(caseIndex) {
            1 -> {
                try {
                    // Any lookup or access failure, including the method not existing on this
                    // platform, yields null instead of throwing.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.isAccessible = true
                    declaredMethod
                } catch (th: Throwable) { null }
            }
            2 -> {
                // Looks up beginTransaction(int, SQLiteTransactionListener, int,
                // CancellationSignal) on the return type of the cached getThreadSession method,
                // and yields null if that method is absent or the signature does not match.
                try {
                    (SqliteReflection.threadSessionMethod.value as? Method)?.let { method ->
                        method.returnType?.getDeclaredMethod("beginTransaction", Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java, Int::class.javaPrimitiveType, CancellationSignal::class.java)
                    }
                } catch (th: Throwable) { null }
            }
            3 -> EnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            4 -> EnumSerializer("io.ktor.util.date.Month", Month.values())
            else -> Unit
        }
    }
}
