package unnamed;

/** Told of a failure by its message (UiCoordinator reports it through its status callback). */
public interface Configurable {
    void onError(String message);
}
