/*
 * Abstract base fixing Function2's type parameters to Object.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class Function2Base implements Function2<Object, Object, Object> {
}
