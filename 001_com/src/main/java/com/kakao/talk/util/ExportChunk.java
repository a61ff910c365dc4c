/*
 * Holds the result of rendering one batch of chat logs: its text plus the files written for it.
 */
package com.kakao.talk.util;

import java.io.File;
import java.util.List;

final class ExportChunk {
    public final List<File> files;
    public final String text;

    ExportChunk(String text, List<File> files) {
        this.text = text;
        this.files = files;
    }
}
