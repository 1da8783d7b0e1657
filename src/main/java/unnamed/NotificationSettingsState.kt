package unnamed

/** Notification settings state; no first-commit class found (SP id 265). */
class NotificationSettingsState
