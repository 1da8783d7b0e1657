/*
 * Describes a serialized type by name, kind and indexed elements, with defaults of no annotations,
 * not inline and not nullable.
 */
package unnamed;

import java.util.List;

public interface SerialDescriptorCompat {
    default List getAnnotations() {
       return EmptyList.INSTANCE;
    }

    String getSerialName();

    int getElementIndex(String name);

    default boolean isInline() {
       return false;
    }

    DescriptorResolver getKind();

    default boolean isNullable() {
       return false;
    }

    int getElementsCount();

    String getElementName(int index);

    List getElementAnnotations(int index);

    SerialDescriptorCompat getElementDescriptor(int index);
}
