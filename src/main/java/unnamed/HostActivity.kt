package unnamed

import androidx.activity.OnBackPressedDispatcher

/** An activity that hands its back dispatcher to its fragments (RequiredProfileActivity for RequiredProfileFragment). */
interface HostActivity {
    fun getBackDispatcher(): OnBackPressedDispatcher

    /** A result a screen opened from this one hands back (InboxActivity passes it to its store). */
    fun onResultData(result: ResultData) {}
}
