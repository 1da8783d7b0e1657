package com.priravik.priravik.feature.confirm_driver

import unnamed.AppInfoProvider
import unnamed.buildConfiguration

/** The build's configuration ConfirmDriverActivity resolves its logo from (unnamed.buildConfiguration). */
internal fun ConfirmDriverActivity.currentConfig(): AppInfoProvider = buildConfiguration()
