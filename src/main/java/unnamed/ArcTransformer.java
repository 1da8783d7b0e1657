/*
 * Draws a quarter arc of radius visibleRatio × width, starting at 180 degrees, and then a line to
 * (r, 0).
 */
package unnamed;

public final class ArcTransformer extends PathTransformer {

    @Override
    public final void transform(PathBuilder builder, float width, float visibleRatio) {
        float angleStart = 180;
        float sweep = 90;
        float r = visibleRatio * width;

        builder.arcTo(r, angleStart,sweep);
        // sin(90°) is 1 and sin(0°) is 0, so with width 100 and ratio 0.5 the line goes to (50,
        // 0).
        builder.lineTo((float) (Math.sin(Math.toRadians(sweep)) * r), (float) (Math.sin(Math.toRadians(0)) * r));
    }

    public ArcTransformer(int type) {
        super(type);
    }
}
