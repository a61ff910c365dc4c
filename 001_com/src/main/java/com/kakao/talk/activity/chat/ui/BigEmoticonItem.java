/*
 * Base chat row for one large emoticon. getView inflates or reuses a row and makes its image
 * square at the BIGCON height. prepare stores the raw message as fallback text, and onViewBound
 * uses that text to find the emoticon in EmoticonManager and load its image. Subclasses supply the
 * view type and category. Since the fallback text is the lookup key, prepare, or an override that
 * sets it, must run before binding.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.Emoticon;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.ProfileImageLoader;

public abstract class BigEmoticonItem extends ChatItemView {
    /**
     * Image width and height in pixels. It is refreshed from EmoticonType.BIGCON on every getView
     * call and read again in onViewBound.
     */
    protected int size;

    public BigEmoticonItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public BigEmoticonItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        View view;
        this.size = EmoticonType.BIGCON.getHeight();
        // A tagged convert view is returned as is, because its holder and image size were set up
        // when it was first built. Only untagged views lead to a new inflation.
        if (convertView != null && convertView.getTag() != null) {
            convertView.getTag();
            view = convertView;
        } else {
            view = inflateView(activity, R.layout.big_emoticon_item, R.layout.big_emoticon_item_2);
            BigEmoticonViewHolder viewHolder = new BigEmoticonViewHolder();
            viewHolder.profileImage =     (ImageView)view.findViewById(R.id.chat_other_profile_image);
            viewHolder.nicknameView =     (TextView)view.findViewById(R.id.chat_other_nickname);
            viewHolder.imageView =        (ImageView)view.findViewById(R.id.chat_item_emoticon_image);
            viewHolder.badgeView =        (ImageView)view.findViewById(R.id.chat_item_emoticon_badge);
            viewHolder.timeView =         (TextView)view.findViewById(R.id.chat_other_time);
            viewHolder.countView =        (TextView)view.findViewById(R.id.chat_other_unread_count);
            viewHolder.infoBox =          (ViewGroup)view.findViewById(R.id.chat_other_info_box);
            applyBubbleStyle(viewHolder);
            // The image is made square, size by size. The holder is then stored as the tag so
            // later getView calls can reuse the row.
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            layoutParams.width = this.size;
            layoutParams.height = this.size;
            view.setTag(viewHolder);
        }
        return view;
    }

    @Override
    protected void prepare(Activity activity) {
        setFallbackText(this.message.getRawMessage());
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        // This row type has no click listener.
        return null;
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        BigEmoticonViewHolder viewHolder = (BigEmoticonViewHolder)view.getTag();
        EmoticonManager emoticonManager = EmoticonManager.getInstance();
        // The fallback text from prepare is the key. The emoticon's index gives the file URL, and
        // its resource id is passed to the loader together with that URL.
        Emoticon emoticon = emoticonManager.findEmoticon(getFallbackText());
        String bigConPath = UrlFactory.getEmoticonFileUrl(emoticon.getIndex());

        // Loads the image at size by size into imageView; badgeView is passed to the loader as
        // well.
        ProfileImageLoader.loadSizedImageWithCallback(viewHolder.imageView, viewHolder.badgeView, false, bigConPath, EmoticonManager.EMOTICON_LABEL_SOURCE, this.size, this.size, emoticon.getResId(), false);

        // The image view is tagged with the row view and then has its listeners bound.
        viewHolder.imageView.setTag(view);
        bindListeners(activity, viewHolder.imageView);
    }
}
