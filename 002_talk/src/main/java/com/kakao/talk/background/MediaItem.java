package com.kakao.talk.background;

/**
 * One media item of a message: its kind and where it is (a URL, or a name for a smiley).
 */
public abstract class MediaItem {
    private final ContentType type;
    private final String source;

    protected MediaItem(ContentType type, String source) {
        this.type = type;
        this.source = source;
    }

    public final ContentType getType() {
        return type;
    }

    public final String getSource() {
        return source;
    }

    public boolean isLocal() {
        return true;
    }

    public boolean isRemote() {
        return false;
    }

    public boolean canDelete() {
        return true;
    }

    /**
     * A smiley is shown inline, not played, and stands alone in its list.
     */
    public boolean isUnplayable() {
        return type == ContentType.SMILEY;
    }
}
