/*
 * A mutable builder for a shape with four corners, four corner sizes and four edges. The
 * no-argument constructor fills every slot with a default: CornerShape(8), a zero
 * FixedCornerDimension or EdgeShape(0). setCornerSize replaces all four sizes at once, and
 * toShapeAppearanceModel copies the twelve slots into a new ShapeModel. The int constructor sets
 * nothing, so every field stays null.
 */
package unnamed;

public final class ShapeAppearanceHolder {
    /**
     * The fields are typed Object, but the conversion casts corners to DateParser, sizes to
     * CornerDimension and edges to EdgeShape. Any other type stored here throws ClassCastException
     * only when the model is built.
     */
    public Object bottomEdge;
    public Object bottomLeftCorner;
    public Object bottomLeftCornerSize;
    public Object bottomRightCorner;
    public Object bottomRightCornerSize;
    public Object leftEdge;
    public Object rightEdge;
    public Object topEdge;
    public Object topLeftCorner;
    public Object topLeftCornerSize;
    public Object topRightCorner;
    public Object topRightCornerSize;

    public ShapeAppearanceHolder() {
        this.topLeftCorner = new CornerShape(8);
        this.topRightCorner = new CornerShape(8);
        this.bottomRightCorner = new CornerShape(8);
        this.bottomLeftCorner = new CornerShape(8);
        this.topLeftCornerSize = new FixedCornerDimension(0.0f);
        this.topRightCornerSize = new FixedCornerDimension(0.0f);
        this.bottomRightCornerSize = new FixedCornerDimension(0.0f);
        this.bottomLeftCornerSize = new FixedCornerDimension(0.0f);
        this.topEdge = new EdgeShape(0);
        this.rightEdge = new EdgeShape(0);
        this.bottomEdge = new EdgeShape(0);
        this.leftEdge = new EdgeShape(0);
    }

    /**
     * The model gets the same object references, not copies, so the holder and the model share
     * them. Null fields pass through the casts as null.
     */
    public ShapeModel toShapeAppearanceModel() {
        ShapeModel shapeModel = new ShapeModel(0);
        shapeModel.topLeftCorner = (DateParser) this.topLeftCorner;
        shapeModel.topRightCorner = (DateParser) this.topRightCorner;
        shapeModel.bottomRightCorner = (DateParser) this.bottomRightCorner;
        shapeModel.bottomLeftCorner = (DateParser) this.bottomLeftCorner;
        shapeModel.topLeftCornerSize = (CornerDimension) this.topLeftCornerSize;
        shapeModel.topRightCornerSize = (CornerDimension) this.topRightCornerSize;
        shapeModel.bottomRightCornerSize = (CornerDimension) this.bottomRightCornerSize;
        shapeModel.bottomLeftCornerSize = (CornerDimension) this.bottomLeftCornerSize;
        shapeModel.topEdge = (EdgeShape) this.topEdge;
        shapeModel.rightEdge = (EdgeShape) this.rightEdge;
        shapeModel.bottomEdge = (EdgeShape) this.bottomEdge;
        shapeModel.leftEdge = (EdgeShape) this.leftEdge;
        return shapeModel;
    }

    /**
     * Each corner gets its own FixedCornerDimension holding the same value. For example,
     * setCornerSize(4f) makes all four sizes 4, while corner shapes and edges keep their values.
     */
    public void setCornerSize(float f) {
        this.topLeftCornerSize = new FixedCornerDimension(f);
        this.topRightCornerSize = new FixedCornerDimension(f);
        this.bottomRightCornerSize = new FixedCornerDimension(f);
        this.bottomLeftCornerSize = new FixedCornerDimension(f);
    }

    /**
     * This constructor leaves all twelve fields null, so converting before assigning them yields a
     * model whose parts are all null.
     */
    public ShapeAppearanceHolder(int i) {
    }
}
