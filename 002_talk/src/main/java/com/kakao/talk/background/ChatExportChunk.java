/*
 * Immutable pair of exported chat text and the files that go with it.
 */
package com.kakao.talk.background;

import java.util.List;

final class ChatExportChunk {
    public final String text;
    public final List files;

    ChatExportChunk(String text, List files) {
        this.text = text;
        this.files = files;
    }
}
