/*
 * Represents a voice call chat log whose message is JSON naming a call event. getMessage turns the
 * event type into a localized status line, and in doing so it records callState, which
 * getCallState then reports. onDestroy parses the same JSON into a VoxCallInfo. It chooses a join
 * action from the VoxManager's current call status, the chat room and the sender, and hands the
 * result to the manager. getFormattedMessage calls getMessage first while the state is still
 * UNDEFINED, so that formatting sees a resolved state.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.CallState;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.TimeFormatter;
import com.kakao.talk.vox.model.VoxCallInfo;
import com.kakao.talk.vox.manager.VoxManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoxCallMessage extends ChatLog {

	/**
	 * Starts UNDEFINED and is set only as a side effect of getStatusText.
	 */
	private CallState callState = CallState.UNDEFINED;
	private VoxManager voxManager;

	/**
	 * Matches the TYPE value against each CallState label in turn; an unknown label or any
	 * exception, such as a missing TYPE key or invalid JSON, gives the unsupported-type text and
	 * UNDEFINED.
	 */
	private String getStatusText(String raw) {
		String callStatusMessage = null;

		Resources r = GlobalApplication.getInstance().getResources();

		try {
			JSONObject jsonObject = new JSONObject(raw);

			if (jsonObject.getString(Constants.TYPE).equals(CallState.Invite.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_invite);
				callState = CallState.Invite;
			} else if (jsonObject.getString(Constants.TYPE).equals(CallState.Cinvite.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_cinvite);
				callState = CallState.Cinvite;
			} else if (jsonObject.getString(Constants.TYPE).equals(CallState.Canceled.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_canceled);
				callState = CallState.Canceled;
			} else if (jsonObject.getString(Constants.TYPE).equals(CallState.Bye.getLabel())) {
				// The duration is in seconds and is passed to the formatter in milliseconds, e.g.
				// 90 becomes 90,000.
				int duration = jsonObject.getInt(Constants.DURATION);
				callStatusMessage = String.format(r.getString(R.string._chat_vox_status_bye), TimeFormatter.formatDuration(duration * 1000));
				callState = CallState.Bye;
			} else if (jsonObject.getString(Constants.TYPE).equals(CallState.Noanswer.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_noanswer);
				callState = CallState.Noanswer;
			} else if (jsonObject.getString(Constants.TYPE).equals(CallState.Deny.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_deny);
				callState = CallState.Deny;
			}else if (jsonObject.getString(Constants.TYPE).equals(CallState.Maintenance.getLabel())) {
				callStatusMessage = r.getString(R.string._chat_vox_status_maintenance);
				callState = CallState.Maintenance;
			} else {
				callStatusMessage = r.getString(R.string.message_for_unsupported_type);
				callState = CallState.UNDEFINED;
			}
		} catch (Exception e) {
			callStatusMessage = r.getString(R.string.message_for_unsupported_type);
			callState = CallState.UNDEFINED;
		}
		return callStatusMessage;
	}

	/**
	 * 음성톡 상태 값을 얻어옴
	 */
	public CallState getCallState() {
		return callState;
	}

	@Override
	public String getMessage() {
		String raw = message;
		// Outside release builds, debug tags are stripped before parsing so that the JSON stays
		// valid.
		if (ServerHosts.environment != ReleaseStage.Release) {
			raw = StringUtils.stripDebugTags(raw);
		}
		return getStatusText(raw);
	}


	/**
	 * Each return below ends the method before putChatCallInfo, so those messages leave no call
	 * info with the manager.
	 */
	@Override
	public void onDestroy() {
		try {
			Logger.debug(LogCategory.VOX, super.toString());
			String rawMessage = message;
			if (ServerHosts.environment != ReleaseStage.Release) {
				// Removes the three transport tags that non-release builds may put into the
				// message, so the JSON parse below succeeds.
				if (rawMessage.contains("[gcm]")) {
					rawMessage = rawMessage.replace("[gcm]", "");
				}
				if (rawMessage.contains("[aom]")) {
					rawMessage = rawMessage.replace("[aom]", "");
				}
				if (rawMessage.contains("[Loco]")) {
					rawMessage = rawMessage.replace("[Loco]", "");
				}
			}
			JSONObject jsonObject = new JSONObject(rawMessage);
			String actionType = jsonObject.getString(Constants.TYPE);
			VoxCallInfo voxCallInfo = null;
			voxManager = VoxManager.getInstance();
			// Missing call id, sender id or server info makes getString or getInt throw
			// JSONException, which the catch logs, so nothing is stored.
			voxCallInfo = new VoxCallInfo(jsonObject.getString(Constants.CALL_ID), jsonObject.getInt(Constants.SENDER_ID), jsonObject.getString(Constants.SERVER_INFO), super.getChatRoomId(), super.getCreatedAt(), super.getUserId());
			Logger.debug(LogCategory.VOX, "callId:%s /// voxCallId:%s /// MvoipStatus:%s /// chatRoomId:%s /// voxChatRoomId:%s", voxCallInfo.getCallId(), voxManager.getCallId(), voxManager.getVoipStatus(), super.getChatRoomId(), voxManager.getChatId());
			if (actionType.equals(Constants.ACTION_JOIN) || actionType.equals(Constants.ACTION_GROUP_JOIN)) {
				switch (voxManager.getVoipStatus()) {
					// During an active call, an invite to the same room is marked as a concurrent
					// join; an invite to another room is a normal join unless this account sent
					// it.
					case CONNECTED:
						if (super.getChatRoomId() == voxManager.getChatId()) {
							voxCallInfo.setAction(Constants.ACTION_CONCURRENCE_JOIN);
						} else {
							if (getUserId() != AppSettings.getInstance().getAccountId()) {
								Logger.info(LogCategory.VOX, "[MVOIP] invite : normal_join");
								voxCallInfo.setAction(Constants.ACTION_NORMAL_JOIN);
							} else {
								Logger.info(LogCategory.VOX, "[MVOIP] invite : pass invite(my message)");
								return;
							}
						}
						break;
					case CONNECTING:
						// When both sides start calling in the same room, only the side whose
						// sender id is lower than this account's id takes the concurrent join;
						// e.g. sender 5 with account 9 joins, and otherwise the message is
						// dropped.
						if (super.getChatRoomId() == voxManager.getChatId()) {
							if (getUserId() < AppSettings.getInstance().getAccountId()) {
								Logger.info(LogCategory.VOX, "[MVOIP] invite : concurrence_join");
								voxCallInfo.setAction(Constants.ACTION_CONCURRENCE_JOIN);
							} else {
								return;
							}
						} else {
							if (getUserId() != AppSettings.getInstance().getAccountId()) {
								Logger.info(LogCategory.VOX, "[MVOIP] invite : normal_join");
								voxCallInfo.setAction(Constants.ACTION_NORMAL_JOIN);
							} else {
								Logger.info(LogCategory.VOX, "[MVOIP] invite : pass invite(my message)");
								return;
							}
						}
						break;
					case ASK_JOIN:
					case DISCONNECTED:
					case VSS_CONNECTING:
					case VSS_CONNECTED:
					case GROUPCALL_VALIDATE:
					case VALIDATE_ON_DISCONNECTED:
					case LINEBUSYHOLDING:
						// In these idle or transitional states, a message from another user
						// becomes a normal join; this account's own message is still stored, just
						// with no action set.
						if (getUserId() != AppSettings.getInstance().getAccountId()) {
							voxCallInfo.setAction(Constants.ACTION_NORMAL_JOIN);
						}
						break;
				}
			} else if (actionType.equals(Constants.ACTION_CONCURRENT)) {
				// A concurrent notice from this account itself is stored with no action.
				if (getUserId() != AppSettings.getInstance().getAccountId()) {
					voxCallInfo.setAction(Constants.ACTION_CONCURRENT);
				}
			} else if (actionType.equals(Constants.ACTION_CANCEL)) {
				voxCallInfo.setAction(Constants.ACTION_CANCEL);
			}
			// Keyed by chat room, so this call info is the one the manager holds for that room.
			voxManager.putChatCallInfo(getChatRoomId(), voxCallInfo);
		} catch (JSONException e) {
			Logger.debug(getRawMessage(), e);
		}
	}

	@Override
	public CharSequence getFormattedMessage() {
		if (CallState.UNDEFINED.equals(callState)) {
			// The return value is discarded; the call is made for its side effect of setting
			// callState.
			getMessage();
		}
		return super.getFormattedMessage();
	}
}
