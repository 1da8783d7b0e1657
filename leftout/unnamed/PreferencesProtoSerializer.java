package unnamed;

public final class PreferencesProtoSerializer extends MessageWrapper {
    public PreferencesProtoSerializer(androidx.datastore.preferences.protobuf.e source) {
        super(source);
    }
}
