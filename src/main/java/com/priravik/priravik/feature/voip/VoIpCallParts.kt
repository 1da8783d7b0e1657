package com.priravik.priravik.feature.voip

import unnamed.AppInfoProvider
import unnamed.buildConfiguration

/** The build's configuration VoIpCallActivity resolves its logo from (unnamed.buildConfiguration). */
internal fun VoIpCallActivity.logoSource(): AppInfoProvider = buildConfiguration()

/**
 * The call screen's dismissListener (CallStateListener(this, 0) in VoIpCallActivity, aliased there:
 * unnamed.CallStateListener is TrackingService's phone-state listener): a keyguard-dismiss callback
 * over the screen. Inferred: nothing reads the field (onCreate's requestDismissKeyguard passes null),
 * so it keeps the base callback's behaviour.
 */
class VoIpDismissCallback(val activity: VoIpCallActivity, val kind: Int) : android.app.KeyguardManager.KeyguardDismissCallback()
