/*
 * A list item holding an icon, a selection flag and a style.
 */
package unnamed

import android.graphics.drawable.Drawable

data class DrawableListItem(
    val icon: Drawable, val selected: Boolean,
    val style: DataSource2
) : ListItem()
