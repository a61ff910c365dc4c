/*
 * Caches a pack cell's views and the resource the cell shows now. The click handlers read it from
 * the view's tag.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.widget.ImageView;

import com.kakao.talk.db.model.EmoticonItemResource;

@SuppressWarnings("serial")
final class ResourceViewHolder {
    EmoticonItemResource resource;
    ImageView icon;
    ImageView actionButton;
}
