/*
 * Keeps process-wide static settings for building API requests: hosts, caller, API key, URI,
 * signature, token and session. The static initializer sets host and openApiHost to the fourth
 * entry of their host tables and sets appName. It clears everything else and turns enabled on.
 * Every value is a plain static field with no locking, so any thread sees changes made through the
 * setters.
 */
package com.nhn.android.maps.internal;

public final class ApiConfig {
    private static final String[] serverHosts = new String[]{"dev.apis.naver.com", "test server", "staging server", "apis.naver.com"};
    private static final String[] openApiHosts = new String[]{"dev.apis.naver.com", "test server", "staging server", "openapi.naver.com"};
    public static String host;
    public static String openApiHost;
    public static String caller;
    public static String apiKey;
    public static String appName;
    public static String uri;
    public static String signature;
    public static String token;
    public static String clientId;
    public static String sessionId;
    public static boolean enabled;

    public static String getUri() {
        return uri;
    }

    /**
     * Unlike setCaller, this also resets host to the fourth serverHosts entry, undoing any other
     * host chosen earlier.
     */
    public static void setCallerWithDefaultHost(String newCaller) {
        host = serverHosts[3];
        caller = newCaller;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    public static String getSignature() {
        return signature;
    }

    public static void setUri(String newUri) {
        uri = newUri;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static String getToken() {
        return token;
    }

    public static void setSignature(String newSignature) {
        signature = newSignature;
    }

    public static void setCaller(String newCaller) {
        caller = newCaller;
    }

    public static void setSessionId(String newSessionId) {
        sessionId = newSessionId;
    }

    static {
        host = serverHosts[3];
        openApiHost = openApiHosts[3];
        caller = null;
        apiKey = null;
        appName = "NaverMap";
        uri = null;
        signature = null;
        token = null;
        clientId = null;
        sessionId = null;
        enabled = true;
    }
}
