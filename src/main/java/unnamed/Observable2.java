package unnamed;

/** Receives the UI events dispatched to it (UiCoordinator's status request case). */
public interface Observable2 {
    void dispatchEvent(UiEvent event);
}
