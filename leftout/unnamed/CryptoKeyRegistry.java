/*
 * Creates shared key-handling objects once, at class load. It builds a key manager registry, then
 * runs TinkInit.initialize, then registers the entry for the Tink AES-EAX key type as symmetric
 * material, and finally creates a default KeysetManager.
 */
package unnamed;

public abstract class CryptoKeyRegistry {

    public static final KeyManagerRegistry aeadKeyManager;
    public static final KeyTypeEntry eaxKeyType;
    public static final KeysetManager defaultRegistry;

    static {
        aeadKeyManager = new KeyManagerRegistry(TypefaceSpec.class, KeyProtoValue.class, new KeyTemplateFactory(7));
        KeyMaterialType keyMaterialType = KeyMaterialType.SYMMETRIC;

        TinkInit.initialize();
        eaxKeyType = new KeyTypeEntry("type.googleapis.com/google.crypto.tink.AesEaxKey", KeyProtoValue.class, keyMaterialType);
        defaultRegistry = new KeysetManager(1);
    }
}
