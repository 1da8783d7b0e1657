package unnamed;

/** Reads a boolean system parameter of the server's configuration. */
public interface GetBooleanSystemParameterUseCase {
    boolean getBoolean(String key, boolean defaultValue);
}
