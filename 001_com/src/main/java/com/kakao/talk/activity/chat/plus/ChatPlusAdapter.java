/*
 * Feeds the chat-plus grid: each cell shows one App's name, an installed note or its keyword, an
 * optional new badge and a remotely loaded image, and gets a click listener bound to that App. The
 * list is shared with ChatPlusFragment, and ChatPlusListHandler passes it in each time it builds a
 * new adapter; the adapter itself never modifies it. Lookups swallow failures, so a null or
 * shorter list yields empty results instead of a crash.
 */
package com.kakao.talk.activity.chat.plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.App;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.image2.ImageRequest;
import com.kakao.talk.image2.ImageTask;

import java.util.List;

public final class ChatPlusAdapter extends BaseAdapter {
    Context context;
    ChatPlusFragment fragment;
    private List<App> items;
    /**
     * Room id passed to the app center screen when an app that is not installed is opened.
     */
    final long chatRoomId;

    public ChatPlusAdapter(Context context, ChatPlusFragment fragment, List<App> items, long chatRoomId) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        this.chatRoomId = chatRoomId;
    }

    /**
     * Returns null on any failure, such as a position past the end or a null list, so callers must
     * check the result.
     */
    private App getChatItem(int position) {
        try {
            return this.items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int getCount() {
        try {
            // A null list throws here and is reported as 0 cells.
            return this.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getChatItem(position);
    }

    /**
     * Uses the App's client id as the row id, or 0 if the position cannot be read.
     */
    public final long getItemId(int position) {
        try {
            return this.items.get(position).getClientId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ChatPlusViewHolder chatPlusViewHolder;
        // New cells inflate the layout once and keep their child views in a holder stored as the
        // tag; recycled cells reuse that holder.
        if (view == null) {
            View itemView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.fragment_chat_plus_grid_item, null);
            chatPlusViewHolder = new ChatPlusViewHolder();
            chatPlusViewHolder.rootView = itemView.findViewById(R.id.root_item_view);
            chatPlusViewHolder.profileImage = (ImageView)itemView.findViewById(R.id.profile_image);
            chatPlusViewHolder.titleText = (TextView)itemView.findViewById(R.id.display_name);
            chatPlusViewHolder.titleText.setMaxLines(1);
            chatPlusViewHolder.subtitleText = (TextView)itemView.findViewById(R.id.display_category);
            chatPlusViewHolder.subtitleText.setMaxLines(1);
            chatPlusViewHolder.badgeText = (TextView)itemView.findViewById(R.id.icon_text);
            itemView.setTag(chatPlusViewHolder);
            view = itemView;
        } else {
            chatPlusViewHolder = (ChatPlusViewHolder) view.getTag();
        }
        App chatItem = getChatItem(position);
        if (chatItem == null) {
            // When the position has no App, a recycled cell comes back with its previous contents
            // and click listener.
            return view;
        }
        chatPlusViewHolder.titleText.setText(chatItem.getName());
        // Installed apps show a fixed installed string in place of their keyword.
        if (chatItem.isInstalled()) {
            chatPlusViewHolder.subtitleText.setText(R.string.desc_for_already_installed);
        } else {
            chatPlusViewHolder.subtitleText.setText(chatItem.getKeyword());
        }
        if (chatItem.isNewBadge()) {
            chatPlusViewHolder.badgeText.setVisibility(View.VISIBLE);
        } else {
            chatPlusViewHolder.badgeText.setVisibility(View.GONE);
        }
        // A new image request is issued on every bind, pointed at the current App's profile URL.
        ImageTask imageTask = new ImageRequest(chatPlusViewHolder.profileImage, chatItem.getProfileImageUrl()).build();
        ImageLoader.getInstance().load(imageTask);
        // A fresh listener on each bind ties the click to the App now shown, not to the one this
        // recycled view last showed.
        chatPlusViewHolder.rootView.setOnClickListener(new ChatPlusClickListener(this, chatItem));
        return view;
    }
}
