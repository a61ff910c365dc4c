/*
 * Holds the title, subtitle, URL and image URL text for an app-link item view. Each value starts
 * as an empty string rather than null.
 */
package com.kakao.talk.activity.chat.item;

final class ShareInfo {
    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    private AppLinkItemView owner;

    ShareInfo(AppLinkItemView owner) {
        this(owner, (byte) 0);
    }

    private ShareInfo(AppLinkItemView owner, byte b) {
        this.owner = owner;
        this.title = "";
        this.subtitle = "";
        this.url = "";
        this.imageUrl = "";
    }
}
