package com.kakao.talk.util;

import java.io.File;
import java.util.List;

final class ExportChunk {
    public final List<File> files;
    public final String text;

    ExportChunk(String str, List<File> list) {
        this.text = str;
        this.files = list;
    }
}
