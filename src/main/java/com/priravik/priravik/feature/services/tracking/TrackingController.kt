/*
 * Starts, stops and reports the tracking service, and keeps TrackingService.state in step with
 * those calls. isTracking relies on that state and asks CircleFeatureMapper only for STARTING or
 * STARTED. Starting and stopping both consult isTracking through TrackingService.controller before
 * they act. Each method is synchronized on the controller instance.
 */
package com.priravik.priravik.feature.services.tracking

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import unnamed.AppLog
import unnamed.CircleFeatureMapper
import unnamed.TrackingServiceConnection

class TrackingController {

    @Synchronized
    fun isTracking(context: Context): Boolean {
        // STOPPING keeps the initial true without checking whether the service runs; STARTING and
        // STARTED defer to the running check, and any other state gives false.
        var isTracking = true
        when (TrackingService.state) {
            TrackingService.ServiceState.STARTING, TrackingService.ServiceState.STARTED -> isTracking = CircleFeatureMapper.INSTANCE.isTrackingServiceRunning(context)
            TrackingService.ServiceState.STOPPING -> {}
            else -> isTracking = false
        }
        return isTracking
    }

    @Synchronized
    fun startTracking(context: Context?) {
        if (context != null) {
            // On Android 12 and later the service is only started while the app is in the foreground
            run foreground@{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On S and later the start goes ahead only if tracking is off and some process
                    // with importance 100 lists this package; a missing ActivityManager, a null
                    // process list or no such process ends the call.
                    if (!TrackingService.controller.isTracking(context)) {
                        val activityManager = context.getSystemService(ActivityManager::class.java) ?: return
                        val runningProcesses = activityManager.runningAppProcesses
                        if (runningProcesses != null) {
                            for (appProcess in runningProcesses) {
                                if (appProcess.importance == 100) {
                                    val pkgList = appProcess.pkgList
                                    for (pkg in pkgList) {
                                        if (pkg == context.packageName) {
                                            return@foreground
                                        }
                                    }
                                }
                            }
                            return
                        }
                    }
                    return
                }
                if (TrackingService.controller.isTracking(context)) {
                    return
                }
            }

            TrackingService.state = TrackingService.ServiceState.STARTING
            val intent = Intent(context, TrackingService::class.java)
            val result = runCatching {
                context.bindService(intent, TrackingServiceConnection(context, 0), Context.BIND_AUTO_CREATE)
            }
            val error = result.exceptionOrNull()
            // Only a thrown exception leads to the foreground start, and the error is logged
            // first.
            if (error != null) {
                AppLog.logError(TrackingService.controller, error)
                context.startForegroundService(intent)
            }
        }
    }

    @Synchronized
    fun stopTracking(context: Context?) {
        if (context != null && TrackingService.controller.isTracking(context)) {
            // From STARTING or STOPPING the state just becomes STOPPING and stopService is not
            // called here; from any other state it becomes STOPPED and the service is stopped.
            when (TrackingService.state) {
                TrackingService.ServiceState.STARTING, TrackingService.ServiceState.STOPPING -> TrackingService.state = TrackingService.ServiceState.STOPPING

                else -> {
                    TrackingService.state = TrackingService.ServiceState.STOPPED
                    context.stopService(Intent(context, TrackingService::class.java))
                }
            }
        }
    }
}
