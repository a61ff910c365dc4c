// Stand-in for the map provider's URL signing client (com.apisigning.client.core.url.UrlSigner): the signing service and its key are not rebuilt, so URLs are passed on unsigned.
package com.apisigning.client.core.url;

public final class UrlSigner {
    private UrlSigner() {
    }

    /** The URL to send: unsigned here, since no signing key exists on this machine. */
    public static String sign(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        return url;
    }
}
