/*
 * Answers whether the code runs in the app's main process by comparing the current process name
 * with the process name in the application info. On Android P and later the name comes from
 * ProcessNameCompat. Earlier releases read it by reflection from
 * ActivityThread.currentProcessName. If that throws or returns no String, the running-process
 * entry whose pid matches this process is used.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log

@Suppress("PrivateApi")
object ProcessUtils {
    val TAG = Logger2.tagWithPrefix("ProcessUtils")

    fun isMainProcess(context: Context, configuration: WorkConfiguration): Boolean {
        val processName = currentProcessName(context)
        // A null name, when no running process matches the pid, never equals the application's
        // process name, so the answer is false.
        return processName == context.applicationInfo.processName
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ProcessNameCompat.getProcessName()
        }

        try {
            val clazz = Class.forName("android.app.ActivityThread", false, ClassLoaderAnchor::class.java.classLoader)
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val processName: Any = method.invoke(null)
            if (processName is String) {
                return processName
            }
        } catch (e: Throwable) {
            // Failures are logged only when the logging level is DEBUG or more verbose.
            if (Logger2.get().loggingLevel <= Log.DEBUG) {
                Log.d(TAG, "Unable to check ActivityThread for processName", e)
            }
        }

        // Fall back to matching the current pid against the running processes
        val pid = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.find { it.pid == pid }?.processName
    }
}
