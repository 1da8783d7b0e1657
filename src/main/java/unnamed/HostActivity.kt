package unnamed

import androidx.activity.OnBackPressedDispatcher

/** An activity that hands its back dispatcher to its fragments (RequiredProfileActivity for RequiredProfileFragment). */
interface HostActivity {
    fun getBackDispatcher(): OnBackPressedDispatcher
}
