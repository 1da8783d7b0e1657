/*
 * A navigation destination that reads a class name from its XML attributes and includes it in
 * equality, hashing and its text form.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet

class StyledClassItem(params: ViewParams<*>) : NavDestination(params) {
    var className: String? = null

    override fun onInflate(context: Context, set: AttributeSet) {
        super.onInflate(context, set)
        val obtainAttributes = context.getResources().obtainAttributes(set, StyleableIds.destinationAttrs)
        // Reads attribute index 0 of destinationAttrs. If it is absent, any earlier className is
        // kept. recycle() releases the TypedArray after reading.
        val string = obtainAttributes.getString(0)
        if (string != null) {
            className = string
        }
        obtainAttributes.recycle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // super.equals must also hold, so two items with the same className can still differ.
        return other != null && other is StyledClassItem && super.equals(other) && this.className == (other as StyledClassItem).className
    }

    override fun hashCode(): Int {
        val hash = super.hashCode() * 31
        val name = this.className
        // Computed as base hash times 31 plus the name's hash, with null counting as 0, which
        // matches equals.
        return hash + (name?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val sb = StringBuilder(super.toString())
        sb.append(" class=")
        val name = this.className
        if (name == null) {
            sb.append("null")
        } else {
            sb.append(name)
        }
        return sb.toString()
    }
}
