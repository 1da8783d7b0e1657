package unnamed

import com.priravik.priravik.feature.profile.ProfileActivity

/**
 * The profile screen's listener handed to the emergency contacts it opens (HideRunnable 12:
 * ProfileCallback(activity, 4) as EmergencyPhonesFragment.listener). Inferred: the fragment calls
 * nothing on it, so it only keeps the screen and its kind.
 */
class ProfileCallback(val activity: ProfileActivity, val kind: Int)
