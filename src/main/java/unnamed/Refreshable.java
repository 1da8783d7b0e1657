package unnamed;

import org.json.JSONException;

/** A request body that writes itself as JSON (UiCoordinator's sign-in request case). */
public interface Refreshable {
    String toJson() throws JSONException;
}
