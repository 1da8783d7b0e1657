package unnamed;

/** The key of a string the server may override. */
public interface RemoteCodeSource {
}
