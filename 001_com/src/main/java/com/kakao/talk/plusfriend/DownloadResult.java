/*
 * Pairs the paths DownloadTask produced with the folder it used; only the paths are exposed.
 */
package com.kakao.talk.plusfriend;

import java.util.List;

public final class DownloadResult {
    private String folder;
    private List<String> files;

    public DownloadResult(List<String> files, String folder) {
        this.files = files;
        this.folder = folder;
    }

    public final List<String> getFiles() {
        return files;
    }
}
