/*
 * Turns a Flickr photo URL into a remote FLICKR media item. fromUrl tries the tags-or-sets pattern
 * first, then the general user-photos pattern, and returns null when neither matches. The
 * constructor remaps its arguments by position.
 */
package com.kakao.talk.background;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FlickrLink extends MediaItem {
    private static final Pattern USER_PHOTOS_PATTERN = Pattern.compile("http://(?:www.)?flickr.com/photos/([^/?#&]+)/?([^/?#&]+)?/?.*");
    private static final Pattern TAGS_OR_SETS_PATTERN = Pattern.compile("http://(?:www.)?flickr.com/photos/([^/?#&]+)/(tags|sets)/([^/?#&]+)/?");

    private String kind;
    private String userId;
    private String name;
    private String photoId;

    private FlickrLink(String kind, String userId, String name, String photoId, String headerUrl) {
        super(ContentType.FLICKR, headerUrl);

        // Traces: photos/someuser/tags/cats gives userId someuser, kind "tags", name "cats".
        // photos/someuser/12345 gives userId someuser and photoId 12345. A second segment of
        // "show" leaves photoId null. The else branch runs only when the first argument is
        // literally "tags".
        if (!"tags".equals(kind)) {
            this.userId = kind;
            this.photoId = "show".equals(userId) ? null : userId;
            this.kind = name;
            this.name = photoId;
        } else {
            this.userId = null;
            this.photoId = null;
            this.kind = "tags";
            this.name = userId;
        }
    }

    public static FlickrLink fromUrl(String fullUrl, String headerUrl) {
        // Order matters: the user-photos pattern also matches tags and sets URLs, reading "tags"
        // or "sets" as a photo id.
        Matcher m = TAGS_OR_SETS_PATTERN.matcher(fullUrl);
        if (m.matches()) {
            return new FlickrLink(m.group(1), null, m.group(2), m.group(3), headerUrl);
        }
        m = USER_PHOTOS_PATTERN.matcher(fullUrl);
        if (m.matches()) {
            return new FlickrLink(m.group(1), m.group(2), null, null, headerUrl);
        }
        return null;
    }

    @Override
    public final boolean isLocal() {
        return false;
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

}
