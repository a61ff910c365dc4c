/*
 * Caches a link bubble's content container, its built child views and the LinkMessage they came
 * from.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.model.link.LinkMessage;

import java.util.List;

public final class ChatLinkViewHolder extends ChatItemViewHolder {
    ViewGroup contentContainer;

    List<View> childViews;

    LinkMessage cachedLinkInfo;

    protected ChatLinkViewHolder() {
    }
}
