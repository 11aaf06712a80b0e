/*
 * Holds the server locations the app connects to as constants. The API host and the web view host
 * are resolved once at class load from system properties, with built-in defaults, and the server
 * domain is derived from the web view host. Getters read these static values through the single
 * INSTANCE.
 */
package com.calvotor.segacatcher.global;

public final class Endpoint {
    public static final int $stable = 0;
    private static final String DOMAIN = "arcade-service.example";
    private static final boolean IS_STAGING = false;
    public static final String PLATFORM = "/ggp";
    private static final String STAGING_DOMAIN = "staging.arcade-service.example";
    public static final String WEBVIEW_AGENT = "scandgp";
    public static final Endpoint INSTANCE = new Endpoint();
    public static final String HOST;
    public static final String WEBVIEW_HOST;
    public static final String SERVER_DOMAIN;
    private static final String GENDA_POINT_LOGO_URL;

    static {
        // 接続先はシステムプロパティで差し替えられる（ローカルの代替サーバー用）
        HOST = System.getProperty("segacatcher.host", "https://api.arcade-service.example");
        WEBVIEW_HOST = System.getProperty("segacatcher.webview.host", "https://arcade-service.example");
        SERVER_DOMAIN = java.net.URI.create(WEBVIEW_HOST).getAuthority(); // Web ページのホスト（代替サーバーならその host:port）
        GENDA_POINT_LOGO_URL = "https://cdn.arcade-service.example/prod/point_logo.png";
    }

    private Endpoint() {
    }

    private static void getIS_STAGING$annotations() {
    }

    public final String getGENDA_POINT_LOGO_URL() {
        return GENDA_POINT_LOGO_URL;
    }

    public final String getHOST() {
        return HOST;
    }

    public final String getWEBVIEW_HOST() {
        return WEBVIEW_HOST;
    }
}
