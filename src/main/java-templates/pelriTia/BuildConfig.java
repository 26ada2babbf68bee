package pelriTia;

/**
 * Build settings, filled in from the pom's properties at build time (as Gradle's buildConfigField would).
 */
public final class BuildConfig {
    public static final boolean enableCrashlytics = ${buildConfig.enableCrashlytics};
    /** Base URL of the backend's HTTP functions (pom property backend.url). */
    public static final String API_BASE_URL = "${backend.url}";
    /** URL that answers the caller's public address as {"ip": ...} (pom property backend.ipEchoUrl). */
    public static final String IP_ECHO_URL = "${backend.ipEchoUrl}";
}
