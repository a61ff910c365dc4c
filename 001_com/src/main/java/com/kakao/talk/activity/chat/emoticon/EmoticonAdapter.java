/*
 * Backs the grid of built-in emoticons in the placeholder tab, listing either recently used
 * emoticons or the full set. The item list is recomputed from EmoticonManager on every call.
 * Recently mode returns the recent list, and any other mode copies the full list while skipping
 * flagged entries. Each cell shows the emoticon's drawable resource and gets an
 * EmoticonClickListener that inserts it into the message box.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.EmoticonItem;
import com.kakao.talk.appmanager.EmoticonManager;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonAdapter extends BaseAdapter {
    private EmoticonMode mode;
    private LayoutInflater inflater;
    /**
     * Package-visible so EmoticonClickListener can reach the chat's message box and create views
     * with this activity.
     */
    ChatRoomActivity activity;

    public EmoticonAdapter(ChatRoomActivity activity, EmoticonMode mode) {
        this.activity = activity;
        this.mode = mode;

        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private EmoticonItem itemAt(int position) {
        return this.getItems().get(position);
    }

    /**
     * The list is rebuilt on each call, so getCount, getItem and getView each filter separately. A
     * flag change between those calls shifts positions.
     */
    private List<EmoticonItem> getItems() {
        if (this.mode == EmoticonMode.Recently) {
            return EmoticonManager.getInstance().getRecentEmoticons();
        } else {
            List<EmoticonItem> emoticons = EmoticonManager.getInstance().getEmoticons();
            List<EmoticonItem> enabledEmoticons = new ArrayList<EmoticonItem>(emoticons.size());
            for (EmoticonItem emoticon : emoticons) {
                if (!emoticon.isFlagged()) {
                    enabledEmoticons.add(emoticon);
                }
            }
            return enabledEmoticons;
        }
    }

    @Override
    public final int getCount() {
        return this.getItems().size();
    }

    @Override
    public final Object getItem(int position) {
        return this.itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are not used, and every row reports 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.emoticon_pack_item, null);

            holder = new ItemViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.emoticon_source);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        EmoticonItem item = this.itemAt(position);
        holder.icon.setImageResource(item.getResId());
        // A new listener is attached on every bind, so a recycled cell acts on the item it shows
        // now.
        holder.icon.setOnClickListener(new EmoticonClickListener(this, item));

        return convertView;
    }
}
