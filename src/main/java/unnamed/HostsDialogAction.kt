package unnamed

import com.priravik.priravik.utils.applinks.HostsActivity

/** A button or the dismissal of HostsActivity's confirm dialog (SwitchFunction1 kind 27). */
class HostsDialogAction(private val activity: HostsActivity, private val kind: Int) : () -> Unit {
    override fun invoke() = activity.onDialogAction(kind)
}
