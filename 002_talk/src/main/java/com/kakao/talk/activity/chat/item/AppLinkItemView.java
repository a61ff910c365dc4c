/*
 * Chat row for app link messages: getView parses the log's JSON message into fields, then binds a
 * reused or inflated row with the sender's profile, the message text, the time and a read badge,
 * and wires the action button to InstallClickListener. The parsed fields, including the Android
 * share info, are read later by that listener when the button is tapped. Parsing failures are
 * logged and the row is still bound with whatever values were set.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.MessageType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppLinkItemView extends ChatItemView {

	/**
	 * Fields read by InstallClickListener; they keep their last values across getView calls, since
	 * a missing key leaves them unchanged.
	 */
	String url = "";
	String appName = "";
	private String message = "";
	private int readCount = 0;
	private int badgeCount = 0;
	private String type = "";
	private String apiVersion = "";

	/**
	 * Created on the first Android metainfo entry and left null when no such entry exists.
	 */
	ShareInfo osInfo = null;

	public AppLinkItemView(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final int getViewType() {
		return 14;
	}

	@Override
	public final View getView(Activity act, View convertView) {

		if ((chatLog != null) && (chatRoom != null)) {

			if (chatLog.getMessageType() == MessageType.UNDEFINED)
				message = GlobalApplication.getInstance().getString(R.string.message_for_undefined_message);
			else {

				try {
					// readCount holds the log's creation time, later formatted as the row's time
					// text.
					readCount = chatLog.getCreatedAt();
					// Only multi chats get a badge, taken from the watermark position of this log;
					// one-to-one chats always get 0, which hides the badge.
					if (chatRoom.isMultiChat()) {
						badgeCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
					}else {
						badgeCount = 0;
					}

					Logger.debug("++ chatLog.getMessage() : " + chatLog.getMessage());

					JSONObject json = new JSONObject(chatLog.getMessage());
					if (json.has("msg"))
						message = json.getString("msg");
					if (json.has("url"))
						url = json.getString("url");
					if (json.has("type"))
						type = json.getString("type");
					if (json.has("apiver"))
						apiVersion = json.getString("apiver");
					if (json.has("appname"))
						appName = json.getString("appname");

					if(json.has("metainfo")){

						// metainfo is a string holding its own JSON object, whose array sits under
						// the same key.
						String strMeta = json.getString("metainfo");
						JSONObject objMetainfo = new JSONObject(strMeta);
						JSONArray jsonArray = objMetainfo.getJSONArray("metainfo");
						Logger.debug("++ jsonArray : " + jsonArray.toString() );

						for(int i = 0; i < jsonArray.length(); i++){

							JSONObject jObject = jsonArray.getJSONObject(i);
							String strOs = "";
							String strDeviceType = "";
							String strInstallUrl = "";
							String strExecuteUrl = "";

							if(jObject.has("os")){
								strOs = jObject.getString("os");
							}else {
								Logger.error("-- continue ( os key is not exist )");
								continue;
							}

							// Entries lacking os or with an os other than android are skipped;
							// each remaining one overwrites the share info, so the last Android
							// entry wins. For example, with android, then ios, then android
							// entries, only the third entry's urls remain.
							if(!strOs.equals("android")){
								Logger.error("-- continue ( os type is not android )");
								continue;
							}

							if(osInfo == null){
								osInfo = new ShareInfo(this);
							}

							if(jObject.has("devicetype")){
								strDeviceType = jObject.getString("devicetype");
							}

							if(jObject.has("installurl")){
								strInstallUrl = jObject.getString("installurl");
							}

							if(jObject.has("executeurl")){
								strExecuteUrl = jObject.getString("executeurl");
							}

							Logger.debug("=============================");
							Logger.debug("++ strOs : " + strOs);
							Logger.debug("++ strDeviceType : " + strDeviceType);
							Logger.debug("++ strInstallUrl : " + strInstallUrl);
							Logger.debug("++ strExcuteUrl : " + strExecuteUrl);

							// Share info slots map title to os, subtitle to device type, url to
							// install url and imageUrl to execute url.
							osInfo.title = strOs;
							osInfo.subtitle = strDeviceType;
							osInfo.url = strInstallUrl;
							osInfo.imageUrl = strExecuteUrl;

						}
					}

				}catch (Exception e) {
					Logger.errorStack(e);
				}
			}
		}

		ChatViewHolder holder = null;

		// A view without a holder tag is inflated fresh; otherwise its cached holder is reused.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = act.getLayoutInflater().inflate(R.layout.msg_item_emoticon, null);
			holder = new ChatViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.count = (TextView) convertView.findViewById(R.id.read_count);
			holder.button = (Button) convertView.findViewById(R.id.action);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		ImageBinder.loadImage(holder.icon, getProfileImageUrl());
		holder.icon.setOnClickListener(getProfileClickListener(act));
		holder.title.setText(getDisplayName());
		setMessageText(act, holder.subtitle,message);
		holder.time.setText(ChatDateUtils.formatTime(readCount));
		holder.button.setOnClickListener(new InstallClickListener(this, act));

		// INVISIBLE rather than GONE keeps the badge's layout space.
		if (badgeCount <= 0) {
			holder.count.setVisibility(View.INVISIBLE);
		} else {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(badgeCount));
		}
		return convertView;
	}
}
