/*
 * Decides whether a chat room should offer a report footer and builds the dialogs behind that
 * footer. The constructor inspects the loader's room and its latest logs once, and fixes
 * firstSender, firstChatLog and needsReport. hasReportTarget combines those three.
 * populateReportView wires the footer buttons to listeners that hold this helper, and those
 * listeners call showReportDialog or the static block dialogs. The package-private fields are read
 * directly by those listeners.
 */
package com.kakao.talk.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.InviteAction;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.FriendManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatReportHelper {
	/**
	 * Copied from the constructor's result as its last step, and left false when the room is null;
	 * hasReportTarget needs it false.
	 */
	private boolean needsReport = false;
	/**
	 * Report candidate; ReportClickListener reads this field directly.
	 */
	ChatMember firstSender;
	private ChatLog firstChatLog;
	ChatRoom chatRoom;
	/**
	 * ReportOpenListener also reads this to reach the room.
	 */
	ChatRoomLoader chatInfo;


	public ChatReportHelper(final ChatRoomLoader chatRoomLoader) throws JSONException {
		// result starts true and turns false only on paths that find a possible report case; paths
		// that do nothing keep it true.
		boolean result = true;
		this.chatInfo = chatRoomLoader;
		this.chatRoom = chatRoomLoader.getChatRoom();
		// With no room the constructor stops here; firstSender stays null, so hasReportTarget is
		// false.
		if (this.chatRoom == null) {
			return;
		}
		// New, plus and pinned rooms skip every check, so result stays true and no target is set.
		if (!this.chatRoom.isNewRoom() && !this.chatRoom.isPlusChat() && !this.chatRoom.isPinned()) {
			if (this.chatRoom.isMultiChat()) {
				// A multi chat is examined only when quick reply is off or notifications are on;
				// otherwise result stays true.
				if (!AppSettings.getInstance().isQuickReplyEnabled() || this.chatRoom.isNotifyEnabled()) {
					final List<ChatLog> chatLogs = this.chatInfo.getChatLogs();
					if (chatLogs != null && chatLogs.size() > 0) {
						// Only the room's newest log is checked, and it comes from the cache; the
						// loader's list only has to be non-empty.
						this.firstChatLog = ChatLogCache.getInstance().getLatestChatLog(this.chatRoom.getChatId());
						Logger.debug("firstChatLog %s", this.firstChatLog);
						if (this.firstChatLog != null && this.firstChatLog.getChatLogType() == MessageType.Feed) {
							// The feed body is JSON, and a missing feed type, inviter or user id
							// key throws JSONException out of the constructor.
							final JSONObject json = new JSONObject(this.firstChatLog.getRawMessage());
							// Only an invite sent by someone other than this account goes further;
							// any other feed keeps result true.
							if (InviteAction.fromCode(json.getInt(Constants.KEY_FEED_TYPE)) == InviteAction.INVITE
									&& json.getJSONObject(Constants.KEY_INVITER).getLong(Constants.KEY_USER_ID) != AppSettings.getInstance().getAccountId()) {
								// The sender is taken from getStickerInfo. A sender already in the
								// friend list is cleared, which leaves no report target.
								this.firstSender = this.firstChatLog.getStickerInfo();
								if (this.firstSender != null && FriendManager.getInstance().getFriend(this.firstSender.getId()) != null) {
									this.firstSender = null;
								}
								else if (this.firstSender == null || this.firstSender.getId() != AppSettings.getInstance().getAccountId()) {
									// A null sender, or a sender whose id differs from this
									// account, sets result false; only a non-null sender, together
									// with the log, yields a target.
									result = false;
								}
							}
						}
						else {
							// The newest log is missing or is not a feed, so result is false.
							// hasReportTarget still needs firstSender, which this branch never
							// sets.
							result = false;
						}
					}
					else {
						result = false;
					}
				}
			}
			else if (this.chatRoom.isNotifyEnabled()) {
				// One-to-one rooms are examined only with notifications on, and they use the
				// room's first member as the sender.
				this.firstSender = this.chatRoom.getMemberList().getFirstMember();
				if (this.firstSender != null) {
					if (FriendManager.getInstance().getFriend(this.firstSender.getId()) != null) {
						this.firstSender = null;
					}
					else {
						final List<ChatLog> chatLogs = this.chatInfo.getChatLogs();
						if (chatLogs != null && chatLogs.size() > 0) {
							// Here the newest non-feed log is used; result turns false only when
							// that log's author is not this account.
							this.firstChatLog = ChatLogCache.getInstance().getLatestNonFeedChatLog(this.chatRoom.getChatId());
							Logger.debug("firstChatLog %s", this.firstChatLog);
							if (this.firstChatLog != null && this.firstChatLog.getUserId() != AppSettings.getInstance().getAccountId()) {
								result = false;
							}
						}
						else {
							result = false;
						}
					}
				}
			}
		}
		this.needsReport = result;
	}

	/**
	 * Opens the block dialog and closes the activity after a successful block.
	 */
	public static void showBlockDialog(final Activity activity, final Friend friend) {
		showFriendDialog(activity, friend, true);
	}

	/**
	 * finishOnBlock only decides whether the activity finishes after a successful block. Both public entry
	 * points show the same block dialog.
	 */
	private static void showFriendDialog(final Activity activity, final Friend friend, final boolean finishOnBlock) {
		// Both dialogs share one layout with a message, a checkbox and a clickable confirm text.
		final View dialogView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.alerttemplate_different_check_area, null);
		final TextView messageText = (TextView)dialogView.findViewById(R.id.message_textview);
		final TextView confirmText = (TextView)dialogView.findViewById(R.id.confirm_textview);
		confirmText.setText(R.string.title_for_report_active);
		messageText.setText(R.string.label_for_report_and_block);
		final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.check_checkbox);
		// For plus friends the check area is hidden, so the user cannot tick the report option.
		if (friend.isPlusFriend()) {
			dialogView.findViewById(R.id.check_area).setVisibility(View.GONE);
		}
		// Clicking the confirm text toggles the checkbox, so the text behaves like part of the
		// box.
		confirmText.setOnClickListener(new CheckBoxToggleListener(checkBox));
		// The positive button runs BlockConfirmListener; the negative one only closes the dialog.
		new AlertDialog.Builder(activity).setView(dialogView).setPositiveButton(R.string.cancel_for_report, new BlockConfirmListener(finishOnBlock, activity, checkBox, friend)).setNegativeButton(R.string.ok_cancel, new EmptyDialogClickListener()).show();
	}

	/**
	 * Same dialog as showBlockDialog, but the activity stays open after success.
	 */
	public static void showUnblockDialog(final Activity activity, final Friend friend) {
		showFriendDialog(activity, friend, false);
	}

	/**
	 * The message depends on whether the room is a multi chat; confirming runs
	 * ReportConfirmListener with the given sender and log.
	 */
	void showReportDialog(final ChatRoomFragment chatRoomFragment, final ChatMember sender, final ChatLog chatLog) {
		final View dialogView = ((LayoutInflater)chatRoomFragment.getActivity().getSystemService("layout_inflater")).inflate(R.layout.alerttemplate_different_check_area, null);
		final TextView messageText = (TextView)dialogView.findViewById(R.id.message_textview);
		final TextView confirmText = (TextView)dialogView.findViewById(R.id.confirm_textview);
		confirmText.setText(R.string.label_description_for_report_checkbox);
		if (this.chatRoom.isMultiChat()) {
			messageText.setText(chatRoomFragment.getString(R.string.title_for_multi_chat_report));
		}
		else {
			messageText.setText(chatRoomFragment.getString(R.string.title_for_single_chat_report));
		}
		final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.check_checkbox);
		// getButton(-1) returns the positive button, which exists only after show(), hence the
		// order of the chain.
		final Button button = new AlertDialog.Builder(chatRoomFragment.getActivity()).setTitle(R.string.title_for_report_active).setView(dialogView).setPositiveButton(R.string.actionmode_report, new ReportConfirmListener(this, chatRoomFragment, sender, chatLog)).setNegativeButton(R.string.ok_cancel, new CancelDialogListener(this)).show().getButton(-1);
		// the report button stays disabled until the confirmation box is checked
		button.setEnabled(false);
		// Ticking the box enables the report button and unticking disables it again; clicking the
		// confirm text flips the box, so it fires this listener too.
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, button));
		confirmText.setOnClickListener(new CheckBoxClickListener(this, checkBox));
	}

	public final ChatLog getFirstChatLog() {
		return this.firstChatLog;
	}

	public final ChatMember getFirstSender() {
		return this.firstSender;
	}

	/**
	 * needsReport ^ true is !needsReport. Example: a one-to-one room whose first member is not a
	 * friend and whose newest non-feed log is from that member gives result false with sender and
	 * log set, so this returns true.
	 */
	public final boolean hasReportTarget() {
		return this.needsReport ^ true && this.firstSender != null && this.firstChatLog != null;
	}

	public final void populateReportView(final ChatRoomFragment chatRoomFragment, final View view) {
		// chatRoom is read without a null check, so this needs a room found by the constructor.
		// The view is made visible in both branches, and the third button opens the report dialog
		// in both.
		Logger.debug("populateReportView %s", this.firstSender);
		if (this.chatRoom.isMultiChat()) {
			view.setVisibility(View.VISIBLE);
			// On non-Korean devices the separator between the buttons is hidden.
			if (!DeviceConfig.getInstance().isKorean()) {
				view.findViewById(R.id.button_separator).setVisibility(View.GONE);
			}
			final Button button = (Button)view.findViewById(R.id.first_button);
			// The first button's label follows the room's current notification setting, and
			// ReportOpenListener handles its clicks.
			if (this.chatRoom.isNotifyEnabled()) {
				button.setText(R.string.label_for_close_report);
			}
			else {
				button.setText(R.string.label_for_open_report);
			}
			button.setOnClickListener(new ReportOpenListener(this));
			final Button secondButton = (Button)view.findViewById(R.id.second_button);
			secondButton.setText(R.string.label_for_close_chat);
			secondButton.setTag(new Boolean(false));
			secondButton.setOnClickListener(new ChatRoomExitClickListener(this, chatRoomFragment));
		}
		else {
			view.setVisibility(View.VISIBLE);
			if (!DeviceConfig.getInstance().isKorean()) {
				view.findViewById(R.id.button_separator).setVisibility(View.GONE);
			}
			// One-to-one rooms get a block button and a text-block toggle whose Boolean tag starts
			// false.
			final Button firstButton = (Button)view.findViewById(R.id.first_button);
			firstButton.setText(R.string.label_for_block);
			firstButton.setOnClickListener(new BlockClickListener(this, chatRoomFragment));
			final Button secondButton = (Button)view.findViewById(R.id.second_button);
			secondButton.setText(R.string.label_for_close_text);
			secondButton.setTag(Boolean.FALSE);
			secondButton.setOnClickListener(new BlockToggleListener(this, chatRoomFragment));
		}
		((Button)view.findViewById(R.id.third_button)).setOnClickListener(new ReportClickListener(this, chatRoomFragment));
	}
}
