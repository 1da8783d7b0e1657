/*
 * The member of TrackOrder that nothing in the tree calls, moved here verbatim: getCategoryTitle,
 * over ColorResolver (declared nowhere). Left out of the build (see the README's list of pending
 * files).
 */
package unnamed

import android.content.Context
import com.google.gson.annotations.SerializedName


internal class TrackOrderLeftOut(val categoryCode: String?) {
    fun getCategoryTitle(context: Context, isAccusative: Boolean): Int {
        return ColorResolver.forCategory(context, categoryCode, isAccusative)
    }
}
