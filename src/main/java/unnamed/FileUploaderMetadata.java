/*
 * An immutable pair of a type name and a class name, with field-wise equality, a matching hash and
 * a readable toString.
 */
package unnamed;

public final class FileUploaderMetadata {
    public final String typeName;
    public final String clazz;

    public FileUploaderMetadata(String typeName, String className) {
        this.typeName = typeName;
        this.clazz = className;
    }

    @Override
    public final boolean equals(Object other) {
        // Both fields must be non-null, because equals and hashCode call methods on them; equal
        // pairs need matching typeName and clazz.
        if (this != other) {
            if (other instanceof FileUploaderMetadata) {
                FileUploaderMetadata metadata = (FileUploaderMetadata) other;
                if (this.typeName.equals(metadata.typeName) && this.clazz.equals(metadata.clazz)) {
                    return true;
                }
            }
            return false;

        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = typeName.hashCode();
        // Computed as 31 * typeName.hashCode() + clazz.hashCode(); for example, "a" (97) and "b"
        // (98) give 31*97+98 = 3105.
        return clazz.hashCode() + hashCode * 31;
    }

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat("FileUploaderMetadata(typeName=", this.typeName, ", clazz=", this.clazz, ")");
    }
}
