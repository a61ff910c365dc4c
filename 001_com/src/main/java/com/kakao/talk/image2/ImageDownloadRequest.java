package com.kakao.talk.image2;

/**
 * What BitmapContentHandler needs to fetch, cache and decode one image; statusCode is filled in
 * by the download.
 */
public final class ImageDownloadRequest {
    public String url;
    /** Cache folder of the file, the category of the request. */
    public String key;
    public long expectedLength;
    public boolean checkContentType = true;
    public boolean addRequestKey;
    public boolean skipSecureCheck;
    public boolean addHeaders;
    public boolean addResolution;
    /** Decode rounded and store the decoded bitmap instead of the raw bytes. */
    public boolean storeDecoded;
    public float radius;
    public boolean applyDensity;
    public int width;
    public int height;
    public int statusCode = -1;

    public ImageDownloadRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
