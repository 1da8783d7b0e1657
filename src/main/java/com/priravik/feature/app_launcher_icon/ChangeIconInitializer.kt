/*
 * A WorkManager coroutine worker switches the launcher icon between MainIcon and AppIconPromo1. It
 * gets the icon manager through a Hilt entry point on the application and reads two booleans from
 * its input data. It acts only when the login flag is set: enabling moves from the main icon to
 * the promo icon, and disabling moves back. Any exception is logged, and the worker still reports
 * success.
 */
package com.priravik.feature.app_launcher_icon

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.hilt.EntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import unnamed.AppComponent
import unnamed.AppIconManager
import unnamed.AppLog
import unnamed.AppIcon
import unnamed.IntentExtras

class ChangeIconInitializer {

    class ChangeIconBackgroundWorker(
        private val context: Context,
        workerParams: WorkerParameters
    ) : CoroutineWorker(context, workerParams) {

        override suspend fun doWork(): Result {
            try {
                val component = EntryPointAccessors.fromApplication(context.applicationContext, ChangeIconWorkerEntryPoint::class.java)
                // The cast works only if the object returned for the entry point also implements
                // AppComponent. Otherwise the ClassCastException is caught and logged below.
                val appIconManager: AppIconManager = (component as AppComponent).appIconManagerProvider.get()
                // A missing key reads as false, so a worker started without input data changes
                // nothing.
                val hasLogin = inputData.getBoolean(EXTRA_HAS_LOGIN, false)
                val changeIconEnable = inputData.getBoolean(EXTRA_CHANGE_ICON_ENABLE, false)

                if (hasLogin) {
                    val basicIconInstalled = IntentExtras.isIconEnabled(AppIcon.MainIcon, context)
                    val changeIconInstalled = IntentExtras.isIconEnabled(AppIcon.AppIconPromo1, context)
                    // Example: login true, enable true and main icon enabled switches to the promo
                    // icon. If the main icon is not enabled, nothing happens, so repeated runs do
                    // not switch again.
                    if (changeIconEnable) {
                        if (basicIconInstalled) {
                            appIconManager.switchIcon(AppIcon.AppIconPromo1, context)
                        }
                    } else {
                        if (changeIconInstalled) {
                            appIconManager.switchIcon(AppIcon.MainIcon, context)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                AppLog.logError(this, throwable)
            }
            // Success is returned even after a caught failure, so WorkManager does not retry this
            // work.
            return Result.success()
        }

        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface ChangeIconWorkerEntryPoint
    }

    companion object {
        /**
         * The caller must use these same strings as keys in the worker's input data.
         */
        private const val EXTRA_HAS_LOGIN = "extraHasLogin"
        private const val EXTRA_CHANGE_ICON_ENABLE = "extraChangeIconEnabled"
    }
}
