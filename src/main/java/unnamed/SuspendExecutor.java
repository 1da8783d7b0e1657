package unnamed;

/**
 * Single operation that takes a coroutine continuation, the Java form of a suspend function
 * returning Object.
 */
public interface SuspendExecutor {
    Object execute(kotlin.coroutines.Continuation<Object> continuation);
}
