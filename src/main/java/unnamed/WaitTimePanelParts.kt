package unnamed

/**
 * the waiting panel's remote config text as JSON (WaitingPanelViewModel): the stored
 * VALUES_FOR_WAITING_PANEL value, trimmed, as the tracking notices read it (OrdersNotificationManager.normalizeJson; inferred).
 */
fun AppUtils2.toJsonText(json: String?): String? = json?.trim()
