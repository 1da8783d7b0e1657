/*
 * Finds Throwable's public addSuppressed method by reflection once, when the object is first used,
 * and stores it for reuse.
 */
package unnamed

import java.lang.reflect.Method

object SuppressedExceptionsReflector {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods: Array<out Method> = Throwable::class.java.methods
        var addSuppressed: Method? = null
        for (method in methods) {
            if (method.name == "addSuppressed") {
                val parameterTypes = method.parameterTypes
                // Only the overload that takes exactly one Throwable parameter matches.
                val parameterType = if (parameterTypes.size == 1) parameterTypes[0] else null
                if (parameterType == Throwable::class.java) {
                    addSuppressed = method
                    break
                }
            }
        }
        // This is null if no matching method was found.
        addSuppressedMethod = addSuppressed
        // Looks up getSuppressed; the result is not used
        val length = methods.size
        var i = 0
        while (i < length && methods[i].name != "getSuppressed") {
            i++
        }
    }
}
