package unnamed

import android.view.View

/** Visibility shorthands the row binders call on views (ViewUtils holds the static forms). */
fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

fun View.showIf(visible: Boolean) { visibility = if (visible) View.VISIBLE else View.GONE }

fun View.makeInvisible() { visibility = View.INVISIBLE }
