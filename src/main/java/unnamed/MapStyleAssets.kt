package unnamed

import android.content.Context

/** Assets source of MapStyleLoader; no first-commit class found (SP id 274). */
class MapStyleAssets(
    private val context: Context,
)
