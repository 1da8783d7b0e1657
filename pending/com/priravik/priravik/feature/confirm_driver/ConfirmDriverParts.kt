package com.priravik.priravik.feature.confirm_driver

import unnamed.AppInfoProvider
import unnamed.buildConfiguration

/** The build's configuration ConfirmDriverActivity resolves its logo from (unnamed.buildConfiguration). */
internal fun ConfirmDriverActivity.currentConfig(): AppInfoProvider = buildConfiguration()

/**
 * screenHelper.setMode(1) before super.onCreate: the screen's AppCompat delegate and its local night
 * mode (1 = AppCompatDelegate.MODE_NIGHT_NO, the confirmation shows light over the lock screen). Inferred.
 */
internal val ConfirmDriverActivity.screenHelper: androidx.appcompat.app.AppCompatDelegate get() = delegate

internal fun androidx.appcompat.app.AppCompatDelegate.setMode(mode: Int) = setLocalNightMode(mode)
