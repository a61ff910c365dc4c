/*
 * Caches the child views of one result row and the profile image URL last bound to it.
 * FriendResultAdapter keeps an instance in the row's tag.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendResultViewHolder
{
  Button addButton;
  View friendView;
  View invitedView;
  TextView nameView;
  ImageView profileView;
  String profileUrl;
  View pendingView;
}
