/*
 * Immutable pair of a name and a property map. Equality and hashing use both, while toString
 * prints only the map's values.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        // Uses the shared empty map, so of() allocates no map of its own.
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) o;
        // A null name throws NullPointerException here instead of returning false.
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        // For example, a name hash of 2 and a properties hash of 5 give 2 * 31 + 5 = 67.
        return properties.hashCode() + (name.hashCode() * 31);
    }

    @Override
    public String toString() {
        // Prints values() only, so keys do not appear in the output.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
