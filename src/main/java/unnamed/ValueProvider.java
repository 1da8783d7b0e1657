package unnamed;

/**
 * Supplies a value on demand.
 */
public interface ValueProvider {

  /**
   * Returns Object, so callers cast to the type they expect. A wrong cast fails at the caller.
   */
  Object get();
}
