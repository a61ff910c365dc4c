package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.widget.ImageGalleryViewPager;

/**
 * Pager adapter over the activity's chat logs. The page count comes from count, not from the
 * list size.
 */
public final class MediaGalleryPagerAdapter extends FragmentPagerAdapter {
    final ChatRoomMediaGalleryActivity activity;

    public MediaGalleryPagerAdapter(ChatRoomMediaGalleryActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    public final MessageType getMediaType(int position) {
        return ((ChatLog)this.activity.chatLogs.get(position)).getChatLogType();
    }

    @Override
    public final int getCount() {
        return this.activity.count;
    }

    @Override
    public final Fragment getItem(int position) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        ImageGalleryViewPager imageGalleryViewPager = this.activity.viewPager;
        // An existing fragment is reused through the tag the pager gives that position, so pages already
        // held by the fragment manager are not rebuilt.
        Fragment fragment = fragmentManager.findFragmentByTag(ImageGalleryViewPager.makeFragmentName(R.id.viewPager, position));
        if (fragment == null) {
            if (position <= this.activity.chatLogs.size()) {
                ChatLog chatLog = (ChatLog)this.activity.chatLogs.get(position);
                // Photo logs get an ImagePageFragment and every other type gets a
                // ChatMediaFragment, both with the attachment and the gallery option.
                fragment = chatLog.getChatLogType() == MessageType.Photo ?
                        ImagePageFragment.newInstance(position, chatLog.getAttachment(), this.activity.category) :
                        ChatMediaFragment.newInstance(position, chatLog.getAttachment(), this.activity.category);
                Logger.logMessage(new StringBuilder("fragment is not in the fragmentList. newly added at:").append(position).toString());
            } else {
                fragment = null;
            }
        }
        return fragment;
    }
}
