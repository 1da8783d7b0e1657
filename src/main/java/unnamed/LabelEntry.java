package unnamed;

public final class LabelEntry {
    public String label;
    public float weight;
}
