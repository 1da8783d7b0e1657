/*
 * Gives a key template value semantics: two wrappers are equal when their output prefix kind, type
 * URL and value match, and the hash covers the same three fields. hasPrefix is true for every
 * prefix kind other than NO_PREFIX, and toString shows only the type URL and the prefix kind.
 */
package unnamed;

import java.util.Objects;

public final class KeyTemplateWrapper extends KeyParameters {
    public final AppBarBinding template;

    public KeyTemplateWrapper(AppBarBinding appBarBinding) {
        this.template = appBarBinding;
    }

    @Override
    public final boolean hasPrefix() {
        return !((PrefixKind) this.template.outputPrefixType).equals(PrefixKind.NO_PREFIX);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyTemplateWrapper)) {
            return false;
        }
        KeyTemplateWrapper keyTemplateWrapper = (KeyTemplateWrapper) obj;
        AppBarBinding appBarBinding = keyTemplateWrapper.template;
        AppBarBinding appBarBinding2 = this.template;
        // The casts require the template's fields to hold a PrefixKind, a String and a ByteValue;
        // a null field in this wrapper's template makes equals throw.
        return ((PrefixKind) appBarBinding2.outputPrefixType).equals((PrefixKind) appBarBinding.outputPrefixType) && ((String) appBarBinding2.typeUrl).equals((String) appBarBinding.typeUrl) && ((ByteValue) appBarBinding2.value).equals((ByteValue) appBarBinding.value);
    }

    @Override
    public final int hashCode() {
        AppBarBinding appBarBinding = this.template;
        return Objects.hash((String) appBarBinding.typeUrl, (ByteValue) appBarBinding.value, (PrefixKind) appBarBinding.outputPrefixType);
    }

    @Override
    public final String toString() {
        AppBarBinding appBarBinding = this.template;
        return "(typeUrl=" + ((String) appBarBinding.typeUrl) + ", outputPrefixType=" + ((PrefixKind) appBarBinding.outputPrefixType) + ")";
    }
}
