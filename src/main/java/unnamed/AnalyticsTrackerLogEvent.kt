package unnamed

/** The plain-event form the screens call on a tracker (VoIpCallActivity, VoIpAudioRouteFragment, SecureLoginSettingsFragment). */
fun AnalyticsTracker.logEvent(name: String, params: Map<String, Any?>? = null) =
    LayoutInflaterUtils.logEvent(name, params, tracker = this)
