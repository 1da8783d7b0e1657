package unnamed;

public interface FloatSeries {
    boolean canFlingBy(float endAmount);

    boolean canMoveBy(float pixels);

    float getCurrentPosition();

    float getEndPosition();

    boolean isEmpty();

    SeriesSnapshot snapshot();
}
