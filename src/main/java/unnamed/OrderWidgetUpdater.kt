package unnamed

import android.content.Context

/** SP id 210: the widget task (SuspendingTaskRunner, 209) takes it lazily and reads no member of it. */
class OrderWidgetUpdater(environment: Any?, orderManager: Any?, context: Context)
