/*
 * Expandable list adapter that shows friend groups as header rows and their friends as child rows,
 * reusing recycled row views through holders stored in each view's tag. Group rows show the group
 * title and, only when the group has hidden friends, a clickable hidden-friends label. Child rows
 * show the friend's profile image and name, plus an info button bound to that friend.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

public final class ExpandableFriendsAdapter extends ExpandableListAdapter {
	public ExpandableFriendsAdapter(Context context, List groups, List children) {
		super(context, groups, children);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		View childView;
		ChildViewHolder childViewHolder;
		// A null view means there is no recycled row, so the layout is inflated, its subviews are
		// looked up once and kept in a holder on the tag. Otherwise the tag's holder is reused, so
		// any view passed back in must carry a ChildViewHolder.
		if (view == null) {
			childView = ((Activity)context).getLayoutInflater().inflate(R.layout.friend_item, null);
			childViewHolder = new ChildViewHolder(this);
			childViewHolder.profileImage = (ImageView)childView.findViewById(R.id.profile_image);
			childViewHolder.nameText = (TextView)childView.findViewById(R.id.name_text);
			childViewHolder.infoButton = (Button)childView.findViewById(R.id.btn_friend_info);
			childView.setTag(childViewHolder);
		} else {
			childView = view;
			childViewHolder = (ChildViewHolder)childView.getTag();
		}
		// Children must be FriendChild entries. The friend, image, name and click listener are all
		// set again on every call, because a recycled row still carries the previous friend's
		// data.
		Friend friend = ((FriendChild)getChild(groupPosition, childPosition)).getFriend();
		childViewHolder.friendInfo = friend;
		ImageBinder.loadBitmapItem(childViewHolder.profileImage, friend);
		childViewHolder.nameText.setText(friend.getName());
		childViewHolder.infoButton.setOnClickListener(new FriendInfoClickListener(this, friend));

		return childView;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		View groupView;
		GroupViewHolder groupViewHolder;
		
		FriendGroup friendGroup = (FriendGroup)getGroup(groupPosition);
		// Same recycling scheme as child rows: the tag of any reused view must hold a
		// GroupViewHolder.
		if(view == null) {
			LayoutInflater layoutInflater = inflater;
			groupViewHolder = new GroupViewHolder(this);
			groupView = layoutInflater.inflate(R.layout.friend_group_item, null);
			groupViewHolder.nameText = (TextView)groupView.findViewById(2131492954);
			groupViewHolder.hiddenFriendsText = (TextView)groupView.findViewById(R.id.hiddenfriends_text);
			groupView.setTag(groupViewHolder);
		} else {
			groupView = view;
			groupViewHolder = (GroupViewHolder)groupView.getTag();
		}
		groupViewHolder.nameText.setText(friendGroup.getTitle());
		// Visibility is set in both branches because a recycled row may still show the label from
		// another group.
		if (friendGroup.hasHiddenFriends()) {
			groupViewHolder.hiddenFriendsText.setVisibility(View.VISIBLE);
			groupViewHolder.hiddenFriendsText.setOnClickListener(new HiddenFriendsClickListener(this));
		} else {
			groupViewHolder.hiddenFriendsText.setVisibility(View.GONE);
		}
		return groupView;
	}
}
