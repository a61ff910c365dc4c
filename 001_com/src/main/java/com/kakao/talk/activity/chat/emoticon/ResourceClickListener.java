/*
 * Replays a selected resource's animation when its preview on the message box is tapped. It passes
 * false to showEmoticonAnimation, where the first tap in poor-network countries passes true.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.view.View.OnClickListener;

final class ResourceClickListener implements OnClickListener {
    final ResourceViewHolder holder;
    final EmoticonResourceAdapter adapter;

    ResourceClickListener(EmoticonResourceAdapter adapter, ResourceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.activity.showEmoticonAnimation(this.holder.resource, false);
    }
}
