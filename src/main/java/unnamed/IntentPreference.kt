/*
 * A navigation destination that reads activity-style attributes from the navigation XML into an
 * Intent and a MIME type. onInflate fills both from the ActivityNavigator styleable and replaces
 * the ${applicationId} placeholder in the package, data and MIME values. equals and hashCode add
 * the intent's filter fields and the MIME type to the base destination's. toString adds the target
 * class, or the action when there is none.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import androidx.navigation.NavDestination
import androidx.navigation.Navigator

class IntentPreference(ua: Navigator<out NavDestination>) : NavDestination(ua) {

    companion object {

        /**
         * Null stays null. Otherwise each literal ${applicationId} becomes the package name:
         * "${applicationId}.files" in package com.x becomes "com.x.files".
         */
        fun resolveApplicationId(context: Context, property: String?): String? {
            return if (property != null) property.replace("\${applicationId}", context.packageName) else null
        }

    }

    var intent: Intent? = null

    var mimeType: String? = null

    override fun onInflate(context: Context, attrs: AttributeSet) {
        super.onInflate(context, attrs)

        // Read by index as this method uses them: 0 class, 1 action, 2 data, 3 MIME type, 4
        // package. The array is recycled at the end.
        val a: TypedArray = context.getResources().obtainAttributes(attrs, androidx.navigation.R.styleable.ActivityNavigator)

        val targetPackage: String? = resolveApplicationId(context, a.getString(4))
        if (intent == null) {
            intent = Intent()
        }
        // Runs even for a null package, which clears any package set before.
        intent?.setPackage(targetPackage)

        val targetClass = a.getString(0)
        if (targetClass != null) {
            // Use the full class name if a relative one was specified
            val fullTargetClass =
                if (targetClass[0] == '.') context.packageName + targetClass else targetClass
            val component = ComponentName(context, fullTargetClass)
            if (intent == null) {
                intent = Intent()
            }
            intent?.setComponent(component)
        }

        var action: String? = a.getString(1)
        if (intent == null) {
            intent = Intent()
        }
        // Set unconditionally, so a missing attribute clears any earlier action.
        intent?.setAction(action)

        val dataUri: String? = resolveApplicationId(context, a.getString(2))
        if (dataUri != null) {
            val data = Uri.parse(dataUri)
            if (intent == null) {
                intent = Intent()
            }
            intent?.setData(data)
        }

        // Kept apart from the intent and never written into it here.
        mimeType = resolveApplicationId(context, a.getString(3))
        a.recycle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntentPreference || !super.equals(other)) return false
        // filterEquals compares action, data, type, package, component and categories but not
        // extras. A null intent matches only a null intent.
        return (intent?.filterEquals(other.intent) ?: (other.intent == null)) &&
                mimeType == other.mimeType
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // filterHashCode agrees with filterEquals, so destinations that are equal also hash alike.
        result = 31 * result + (intent?.filterHashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var targetClass: String? = null
        val targetComponent: ComponentName? = intent?.component
        val sb = StringBuilder(super.toString())
        if (targetComponent != null) {
            targetClass = targetComponent.className
            sb.append(" class=")
            sb.append(targetClass)
        } else {
            val action: String? = intent?.action
            if (action != null) {
                sb.append(" action=")
                sb.append(action)
            }
        }
        return sb.toString()
    }
}
