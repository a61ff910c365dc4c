/*
 * Represents one API call as a queue entry and builds its request URL from the ApiConfig settings.
 * The request methods store the handler and the kind and response codes, then assemble the URL.
 * They finish with appendKey, which either adds the API key or signs the whole URL. create maps a
 * numeric type code to the matching subclass.
 */
package com.nhn.android.maps.internal;

import android.os.Handler;

import com.apisigning.client.core.url.UrlSigner;
import com.nhn.android.tilecache.TileEntry;

/**
 * One API call as a queue entry. getX exposes responseType, getY requestKind and getPriority priority.
 * MessageQueue may therefore evict type 12 entries, drops type 8 entries and removes entries by
 * requestKind.
 */
public class ApiRequest implements TileEntry {
    /**
     * Complete request URL, built by the request methods and then extended or replaced by
     * appendKey.
     */
    public String url;
    public int requestKind;
    public int responseType;
    public Handler handler;
    /**
     * Set through setLastAccess; nothing else in this class reads it.
     */
    public long lastAccess;
    public Object result;
    public int priority;

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final void setLastAccess(long time) {
        this.lastAccess = time;
    }

    @Override
    public final int getX() {
        return this.responseType;
    }

    @Override
    public final int getY() {
        return this.requestKind;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Runs after the URL is fully assembled, because it either appends "&key=<apiKey>" or passes
     * the whole string to UrlSigner.sign. If signing throws, the stack trace is printed and the
     * URL stays unsigned.
     */
    private void appendKey() {
        if (ApiConfig.apiKey != null) {
            StringBuilder builder = new StringBuilder(this.url);
            builder.append("&key=");
            builder.append(ApiConfig.apiKey);
            this.url = builder.toString();
        } else {
            try {
                this.url = UrlSigner.sign(this.url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unknown codes, for example 5, return null, so callers must check the result before using it.
     */
    public static ApiRequest create(int type) {
        ApiRequest request;
        switch (type) {
            case 0:
                request = new StreamParseHandler();
                break;
            case 1:
                request = new StreamDecodeHandler();
                break;
            case 8:
                request = new ResponseWriteHandler();
                break;
            case 12:
                request = new ResultDispatchHandler();
                break;
            case 54:
                request = new TileTaskHandler();
                break;
            case 101:
                request = new TileLoadFilter();
                break;
            default:
                request = null;
        }

        return request;
    }

    @Override
    public void loadData(Object data, int offset, int code) {
    }

    public final void requestMapAppInfo(Handler handler) {
        this.handler = handler;
        this.requestKind = 1;
        this.responseType = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("https://");
        String value;
        if (ApiConfig.apiKey != null) {
            builder.append(ApiConfig.openApiHost);
            builder.append("/map/getMapAppInfo.xml?device=android");
            builder.append("&uri=");
            value = ApiConfig.getUri();
            builder.append(value);
            builder.append("&target=map&type=ANDROID");
        } else {
            value = ApiConfig.host;
            builder.append(value);
            builder.append("/__extservice__/map/getMapAppInfo.xml?device=android");
        }

        builder.append("&output=xml&caller=");
        value = ApiConfig.caller;
        builder.append(value);
        this.url = builder.toString();
        this.appendKey();
    }

    /**
     * Both numbers are appended in the order given, so first = 127.0 and second = 37.5 produce
     * "coord=127.0,37.5". The API-key and signing branches follow the same pattern as
     * requestMapAppInfo.
     */
    public final void requestAddressForCoord(Handler handler, double first, double second) {
        this.handler = handler;
        this.requestKind = 2;
        this.responseType = 1;
        StringBuilder builder = new StringBuilder();
        builder.append("https://");
        if (ApiConfig.apiKey != null) {
            builder.append(ApiConfig.openApiHost);
            builder.append("/map/searchCoordToAddr.xml?coord=");
            builder.append(first);
            builder.append(",");
            builder.append(second);
            builder.append("&uri=");
            String uri = ApiConfig.getUri();
            builder.append(uri);
            builder.append("&target=map&type=ANDROID");
        } else {
            String host = ApiConfig.host;
            builder.append(host);
            builder.append("/__extservice__/map/searchCoordToAddr.xml?coord=");
            builder.append(first);
            builder.append(",");
            builder.append(second);
        }

        builder.append("&output=xml&caller=");
        String caller = ApiConfig.caller;
        builder.append(caller);
        this.url = builder.toString();
        this.appendKey();
    }
}
