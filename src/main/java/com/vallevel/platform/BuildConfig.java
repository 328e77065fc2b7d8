package com.vallevel.platform;

/**
 * Build settings (Gradle generates this class in an Android build). A run points every server the
 * code names at one host with the system property "vallevel.server" (each keeps its own URL when it
 * is unset) and supplies the envelope's AES key with "vallevel.aes.key".
 */
public final class BuildConfig {
    public static final String BASE_SERVER_URL = server("https://appserver.example");
    public static final String AES_KEY = System.getProperty("vallevel.aes.key", "");

    public static String server(String url) {
        return System.getProperty("vallevel.server", url);
    }
}
