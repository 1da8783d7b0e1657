package unnamed;

/** The preferences that keep the signed-in rider (AuthStorage). */
public interface CredentialsPreferences {
    DeepLinkStore preferences();

    DeviceCredentials readCredentials();
}
