/*
 * Chat row for app link messages with a single action button: getView parses the log's JSON
 * message into fields, binds the message text, time and read badge to a reused or inflated row,
 * and attaches InstallUrlClickListener to the button. Unlike AppLinkItemView it shows no sender
 * profile and takes the badge count from the watermark position in every room.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppLinkView extends ChatItemView {

	/**
	 * Parsed values stay from earlier calls when a key is missing, since nothing resets them
	 * before parsing.
	 */
	String url = "";
	String appName = "";
	private String message = "";
	private int readCount = 0;
	private int badgeCount = 0;
	private String type = "";
	private String apiVersion = "";
	/**
	 * Created on the first Android metainfo entry; later Android entries overwrite its four
	 * strings.
	 */
	StringHolder osInfo = null;

	public AppLinkView(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final int getViewType() {
		return 13;
	}

	@SuppressWarnings("unused")
	@Override
	public final View getView(Activity act, View convertView) {
		if ((chatLog != null) && (chatRoom != null)) {
			try {
				// readCount holds the log's creation time, formatted below as the row's time.
				readCount = chatLog.getCreatedAt();
				badgeCount = chatRoom.getWatermarkPosition(chatLog.getLogId());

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

					// metainfo is a JSON string nested in the message, whose array is stored under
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

						// Entries with no os or a non-android os are skipped, so for android, ios,
						// android entries only the third entry's values remain.
						if(!strOs.equals("android")){
							Logger.error("-- continue ( os type is not android )");
							continue;
						}

						if(osInfo == null){
							osInfo = new StringHolder(this);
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
						Logger.debug("++ strExecuteUrl : " + strExecuteUrl);

						// Slots map label to os, value to device type, hint to install url and
						// note to execute url.
						osInfo.label = strOs;
						osInfo.value = strDeviceType;
						osInfo.hint = strInstallUrl;
						osInfo.note = strExecuteUrl;

					}
				}

			} catch (Exception e) {
				// Any parse failure is logged and binding still runs with the values set so far.
				Logger.errorStack(e);
			}
		}

		ButtonViewHolder holder = null;
		
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = act.getLayoutInflater().inflate(R.layout.msg_item_with_button, null);
			holder = new ButtonViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.message);
			holder.dateText = (TextView) convertView.findViewById(R.id.time);
			holder.countText = (TextView) convertView.findViewById(R.id.read_count);
			holder.actionButton = (Button) convertView.findViewById(R.id.action);
			convertView.setTag(holder);
		} else {
			holder = (ButtonViewHolder) convertView.getTag();
		}
		// Falls back to empty text before binding.
		if(message == null){ message = ""; }
		setMessageText(act, holder.nameText, message);
		holder.dateText.setText(ChatDateUtils.formatTime(readCount));
		holder.actionButton.setOnClickListener(new InstallUrlClickListener(this, act));

		// Counts of zero or less hide the badge but keep its layout space.
		if (badgeCount <= 0) {
			holder.countText.setVisibility(View.INVISIBLE);
		} else {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(String.valueOf(badgeCount));
		}
		return convertView;
		
	}
}
