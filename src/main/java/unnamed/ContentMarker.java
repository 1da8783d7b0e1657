package unnamed;

/**
 * Declares no members of its own; it only marks a type as a kotlin.Function.
 */
public interface ContentMarker extends kotlin.Function {
}
