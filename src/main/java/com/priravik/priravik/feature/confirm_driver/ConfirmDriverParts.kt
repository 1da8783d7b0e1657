package com.priravik.priravik.feature.confirm_driver

import unnamed.AppInfoProvider
import unnamed.buildConfiguration

/** The build's configuration ConfirmDriverActivity resolves its logo from (unnamed.buildConfiguration). */
internal fun ConfirmDriverActivity.currentConfig(): AppInfoProvider = buildConfiguration()

/**
 * The screen's own appearance before super.onCreate (screenHelper.setMode(1)): the activity's
 * AppCompat delegate, whose mode is the local night mode (1 = MODE_NIGHT_NO, the day theme the
 * alert shows over the lock screen in). Inferred: no helper with setMode stands in the tree.
 */
internal val ConfirmDriverActivity.screenHelper: androidx.appcompat.app.AppCompatDelegate get() = delegate

internal fun androidx.appcompat.app.AppCompatDelegate.setMode(mode: Int) {
    localNightMode = mode
}
