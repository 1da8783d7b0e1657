/*
 * An App Startup initializer with no dependencies registers activity lifecycle callbacks on the
 * Application and passes itself to them. Those callbacks can then call restartApp. restartApp
 * relaunches the app's launch activity after finishing the current task's affinity. Any failure is
 * logged and returned as a failed Result.
 */
package com.priravik.feature.app_restart

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.startup.Initializer

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import unnamed.ActivityComponent

import unnamed.AppLog

class AppRestartStartupInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        registerLifecycleCallbacks(context)
    }

    private fun registerLifecycleCallbacks(context: Context) {
        try {
            (context as? Application)?.apply {
                registerActivityLifecycleCallbacks(
                    AppRestartLifecycleCallbacks(context, this@AppRestartStartupInitializer),
                )
            }
        } catch (throwable: Throwable) {
            AppLog.logError(this, throwable)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    @JvmName("restartApp")
    fun restartApp(activity: Activity): Result<Unit> = runCatching {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        // If the package has no launch intent, nothing happens and the Result is still a success.
        if (intent != null) {
            // Finishes this activity and those below it with the same affinity, then starts the
            // launch activity in a new task with CLEAR_TOP.
            activity.finishAffinity()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }.onFailure { throwable ->
        AppLog.logError(this, throwable)
    }

    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface AppRestartEntryPoint
}
