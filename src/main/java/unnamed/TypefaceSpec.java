/*
 * Immutable style value holding a font style, family, text appearance and font size. The getters
 * return the stored values, with the style exposed as a StyleAttribute.
 */
package unnamed;

public final class TypefaceSpec extends StyleSpec {
    public final TypefaceStyle fontStyle;
    public final TypefaceFamily fontFamily;
    public final AppearanceSpec textAppearance;
    /**
     * Boxed, so null is a valid value here.
     */
    public final Integer fontSize;

    public TypefaceSpec(TypefaceStyle fontStyle, TypefaceFamily fontFamily, AppearanceSpec textAppearance, Integer fontSize) {
        this.fontStyle = fontStyle;
        this.fontFamily = fontFamily;
        this.textAppearance = textAppearance;
        this.fontSize = fontSize;
    }

    @Override
    public final Integer getFontSize() {
        return this.fontSize;
    }

    @Override
    public final StyleAttribute getFontStyle() {
        return this.fontStyle;
    }

    @Override
    public final AppearanceSpec getTextAppearance() {
        return this.textAppearance;
    }
}
