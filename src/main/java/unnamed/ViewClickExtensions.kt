package unnamed

import android.view.View

/** A view's click handler as the screens set it (ViewUtils.setOnClick). */
fun View.setOnClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action)

fun View.setClickListener(action: (View) -> Any?) = ViewUtils.setOnClick(this, action)
