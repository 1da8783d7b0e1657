package com.priravik.priravik.feature.voip

import unnamed.AppInfoProvider
import unnamed.buildConfiguration

/** The build's configuration VoIpCallActivity resolves its logo from (unnamed.buildConfiguration). */
internal fun VoIpCallActivity.logoSource(): AppInfoProvider = buildConfiguration()
