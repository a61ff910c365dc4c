/*
 * Plain holder for one chat room row's icon, text views and the ChatRoom model it shows.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatRoomViewHolder
{
  ImageView icon;
  TextView lastMessageView;
  TextView memberCountView;
  TextView subtitleView;
  TextView titleView;
  ChatRoom model;
}
