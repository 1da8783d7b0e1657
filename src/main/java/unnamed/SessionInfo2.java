package unnamed;

/** The device session: ids, token, region and language. */
public interface SessionInfo2 {
    String sessionId();

    String token();

    String deviceId();

    String regionCode();

    String language();
}
