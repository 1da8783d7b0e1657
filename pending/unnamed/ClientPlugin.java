package unnamed;

/** A plug-in that installs its interceptors into a client's pipelines. */
public interface ClientPlugin {
    void install(ClientPipelines client, PluginConfig config) throws PhaseException;
}
