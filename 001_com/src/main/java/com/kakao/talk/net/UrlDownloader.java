package com.kakao.talk.net;

/**
 * The FileDownloader under the name that plusfriend.FileDownloader (whose own name it shares)
 * uses.
 */
public final class UrlDownloader extends FileDownloader {
    public UrlDownloader(String url) {
        super(url);
    }
}
