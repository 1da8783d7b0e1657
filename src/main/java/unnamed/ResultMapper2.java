/*
 * Maps a ResourceHelper to a result of any type.
 */
package unnamed;

public interface ResultMapper2 {
    Object map(ResourceHelper resourceHelper);
}
