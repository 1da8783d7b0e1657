package unnamed

import android.content.pm.PermissionInfo

/** Item-to-text transforms for joinToString, chosen by kind; 9 gives a permission's name. */
class TextMappers(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        9 -> (item as PermissionInfo).name
        else -> item.toString()
    }
}
