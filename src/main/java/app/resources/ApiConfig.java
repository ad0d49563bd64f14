package app.resources;

/** baseUrl is the environment, set by the splash screen's environment dialog. */
public class ApiConfig {
    /**
     * Not final: the environment dialog reassigns it while the app runs.
     */
    public static String baseUrl = "https://login.streaming.example:8081/";
    /**
     * Both fields below are computed once, when the class is first loaded, from the initial
     * baseUrl. Reassigning baseUrl later does not change them.
     */
    public static String imageBaseUrl = baseUrl;
    public static String LICENSE_URL = baseUrl + "widevine/license?drmToken=";

    /** Used by the search results' "see more" pages. */
    public static String lastSearchUrl;

    // Web sign-in; paths are relative to baseUrl.
    public static String authenticatedWebUrl = "sb/web/login?mode=authenticated";
    public static String guestWebUrl = "sb/web/login?mode=guest";
    /**
     * This prefix is absolute and is not resolved against baseUrl.
     */
    public static String authRedirectPrefix = "https://olatv.redirect.example/";
    public static String authRedirectPath = "sb/web/token?mode=authenticated";
    public static String guestRedirectPath = "sb/web/token?mode=guest";
    public static String facebookLoginPath = "sb/web/login?provider=facebook";
    public static String facebookRedirectUrl = "https://olatv.redirect.example/facebook";
    public static String facebookTokenPath = "sb/web/token?provider=facebook";
    public static String googleLoginPath = "sb/web/login?provider=google";
    public static String googleRedirectUrl = "https://olatv.redirect.example/google";
    public static String googleTokenPath = "sb/web/token?provider=google";
}
