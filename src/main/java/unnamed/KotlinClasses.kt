package unnamed

import kotlin.reflect.KClass

/** The Kotlin class of a Java class, for Java callers. */
object KotlinClasses {
    @JvmStatic
    fun <T : Any> of(type: Class<T>): KClass<T> = type.kotlin
}
