package cn.garsatro.cskg.network;

/**
 * Stand-in for the app's native key provider (a JNI library that is not part of the sources): it hands
 * CryptoConfig a development AES-128 key and IV (16 bytes each) taken from the system properties
 * {@code cskg.secureKey} / {@code cskg.secureIV}, or the fixed development defaults below. The stand-in
 * server (stubs/server) reads the same values, so both sides encrypt and decrypt alike.
 */
public final class NativeKeyProvider {
    public static final String KEY_PROPERTY = "cskg.secureKey";
    public static final String IV_PROPERTY = "cskg.secureIV";
    public static final String DEFAULT_KEY = "cskg-dev-key-016";
    public static final String DEFAULT_IV = "cskg-dev-iv-0016";

    public static final String secureKey = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
    public static final String secureIV = System.getProperty(IV_PROPERTY, DEFAULT_IV);

    private NativeKeyProvider() {
    }
}
