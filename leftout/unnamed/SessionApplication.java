/*
 * Holds one application record as a value: an execution, nullable lists of custom attributes,
 * internal keys and app process details, a nullable background flag and process details, and an
 * int UI orientation. toBuilder copies every field into a SessionBuilder so an edited copy can be
 * built. equals and hashCode cover all seven fields and treat two nulls as equal, so equal records
 * hash alike and can serve as map keys or set members. toString lists the fields in declaration
 * order.
 */
package unnamed;

import java.util.List;

public final class SessionApplication extends SessionBase {
    /**
     * Must not be null: equals and hashCode call its methods directly, unlike the other reference
     * fields, which are null-checked first.
     */
    public final Execution execution;
    public final List customAttributes;
    public final List internalKeys;
    /**
     * Null, TRUE and FALSE are three distinct states for equals and hashCode; null hashes to 0.
     */
    public final Boolean background;
    public final ProcessDetails currentProcessDetails;
    public final List appProcessDetails;
    /**
     * Compared with == in equals and XORed into the hash as the final step, after the last
     * multiply.
     */
    public final int uiOrientation;

    public SessionApplication(Execution execution, List customAttributes, List internalKeys, Boolean background, ProcessDetails currentProcessDetails, List appProcessDetails, int uiOrientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
        this.uiOrientation = uiOrientation;
    }

    @Override
    public final SessionBuilder toBuilder() {
        SessionBuilder builder = new SessionBuilder();
        // Fields are copied by reference, so the builder and this instance share the same list and
        // detail objects until one side replaces them.
        builder.execution = this.execution;
        builder.customAttributes = this.customAttributes;
        builder.internalKeys = this.internalKeys;
        builder.background = this.background;
        builder.currentProcessDetails = this.currentProcessDetails;
        builder.appProcessDetails = this.appProcessDetails;
        builder.uiOrientation = this.uiOrientation;
        builder.status = 1;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-cut; otherwise fields are compared in declaration order and the first
        // mismatch returns false.
        if (other == this) {
            return true;
        } else {
            if (other instanceof SessionBase) {
                SessionApplication that = (SessionApplication) (SessionBase) other;
                if (!this.execution.equals(that.execution)) {
                    return false;
                }

                List otherCustomAttributes = that.customAttributes;
                List customAttributes = this.customAttributes;
                // Null-safe comparison: two nulls match, a null against a non-null fails, and
                // otherwise List.equals compares element by element. The same pattern repeats for
                // each nullable field below.
                if (customAttributes == null) {
                    if (otherCustomAttributes != null) {
                        return false;
                    }
                } else if (!customAttributes.equals(otherCustomAttributes)) {
                    return false;
                }

                List otherInternalKeys = that.internalKeys;
                List internalKeys = this.internalKeys;
                if (internalKeys == null) {
                    if (otherInternalKeys != null) {
                        return false;
                    }
                } else if (!internalKeys.equals(otherInternalKeys)) {
                    return false;
                }

                Boolean otherBackground = that.background;
                Boolean background = this.background;
                if (background == null) {
                    if (otherBackground != null) {
                        return false;
                    }
                } else if (!background.equals(otherBackground)) {
                    return false;
                }

                ProcessDetails otherCurrentProcessDetails = that.currentProcessDetails;
                ProcessDetails currentProcessDetails = this.currentProcessDetails;
                if (currentProcessDetails == null) {
                    if (otherCurrentProcessDetails != null) {
                        return false;
                    }
                } else if (!currentProcessDetails.equals(otherCurrentProcessDetails)) {
                    return false;
                }

                List otherAppProcessDetails = that.appProcessDetails;
                List appProcessDetails = this.appProcessDetails;
                if (appProcessDetails == null) {
                    if (otherAppProcessDetails != null) {
                        return false;
                    }
                } else if (!appProcessDetails.equals(otherAppProcessDetails)) {
                    return false;
                }

                // Reaching this line means the execution and all five nullable fields matched.
                return this.uiOrientation == that.uiOrientation;
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        int executionHash = this.execution.hashCode();
        int orientation = this.uiOrientation;
        List list = this.customAttributes;
        int customAttributesHash;
        if (list == null) {
            customAttributesHash = 0;
        } else {
            customAttributesHash = list.hashCode();
        }

        list = this.internalKeys;
        int internalKeysHash;
        if (list == null) {
            internalKeysHash = 0;
        } else {
            internalKeysHash = list.hashCode();
        }

        Boolean background = this.background;
        int backgroundHash;
        if (background == null) {
            backgroundHash = 0;
        } else {
            backgroundHash = background.hashCode();
        }

        ProcessDetails details = this.currentProcessDetails;
        int currentProcessDetailsHash;
        if (details == null) {
            currentProcessDetailsHash = 0;
        } else {
            currentProcessDetailsHash = details.hashCode();
        }

        List appProcesses = this.appProcessDetails;
        int appProcessDetailsHash;
        if (appProcesses != null) {
            appProcessDetailsHash = appProcesses.hashCode();
        } else {
            appProcessDetailsHash = 0;
        }

        // Each step multiplies the running value by 1000003, with int overflow wrapping, and XORs
        // in the next field's hash, so field order matters. For example an execution hash of 3
        // gives 3 ^ 1000003 = 1000000 before the first multiply. Null fields contribute 0, in step
        // with the null handling in equals.
        return ((((((executionHash ^ 1000003) * 1000003 ^ customAttributesHash) * 1000003 ^ internalKeysHash) * 1000003 ^ backgroundHash) * 1000003 ^ currentProcessDetailsHash) * 1000003 ^ appProcessDetailsHash) * 1000003 ^ orientation;
    }

    @Override
    public final String toString() {
        // Produces Application{execution=..., customAttributes=..., ..., uiOrientation=...}, with
        // null fields printed as null; the orientation and closing brace are added by the final
        // call.
        StringBuilder builder = new StringBuilder("Application{execution=");
        builder.append(this.execution);
        builder.append(", customAttributes=");
        builder.append(this.customAttributes);
        builder.append(", internalKeys=");
        builder.append(this.internalKeys);
        builder.append(", background=");
        builder.append(this.background);
        builder.append(", currentProcessDetails=");
        builder.append(this.currentProcessDetails);
        builder.append(", appProcessDetails=");
        builder.append(this.appProcessDetails);
        builder.append(", uiOrientation=");
        return StringBuilders.appendAndBuild(this.uiOrientation, "}", builder);
    }
}
