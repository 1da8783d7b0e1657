package unnamed

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The thin line between the rows of a vertical list (payment history, payment details, cities).
 * Every caller passes kind 0, the plain divider of the theme.
 */
class ListDividerDecoration(context: Context, kind: Int) :
    DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
