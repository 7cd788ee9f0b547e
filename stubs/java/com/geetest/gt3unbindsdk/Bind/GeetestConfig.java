// Stand-in for the Geetest GT3 "unbind" SDK (not served by any registry): only the members this app calls.
package com.geetest.gt3unbindsdk.Bind;

/**
 * What the app's server returned for a captcha: key, challenge, servers and page settings.
 */
public class GeetestConfig {
    private final String gtKey;
    private final String challenge;
    private final String apiServer;
    private final String staticServers;
    private final String product;
    private final String version;
    private final int heightRatio;

    public GeetestConfig(String gtKey, String challenge, String apiServer, String staticServers,
                         String product, String version, int heightRatio) {
        this.gtKey = gtKey;
        this.challenge = challenge;
        this.apiServer = apiServer;
        this.staticServers = staticServers;
        this.product = product;
        this.version = version;
        this.heightRatio = heightRatio;
    }

    public String getGtKey() {
        return gtKey;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getStaticServers() {
        return staticServers;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public int getHeightRatio() {
        return heightRatio;
    }
}
