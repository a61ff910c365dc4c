/*
 * Base screen for a chat room's information page. onCreate reads chatId from the intent, finishes
 * when the room is not found, and builds chatRoomInfo and chatRoomHelper. The protected setup and
 * load methods then fill the member rows, the notification and push checkboxes and the leave row.
 * Attachments flow from showMenuDialog through menuClickListener to sendAttachment, which shows
 * progress dialog 1 and queues a heavy task; title, friend and background screens open for results
 * under request codes 100, 101 and 102.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.setting.BackgroundSettingsActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatRoomInformationActivity extends BaseActivity {
	/**
	 * Stays 0 when the intent carries no chatId extra, and a lookup for that id that returns no
	 * room ends the activity.
	 */
	protected long chatId = 0;
	protected ChatRoomLoader chatRoomHelper;
	protected ChatRoom chatRoom;
	protected MessageSyncManager chatRoomInfo;
	protected LinearLayout memberContainer;
	/**
	 * Holds an item for every member, while loadMemberViews gives views only to the first five.
	 */
	protected List<ChatRoomFriendItem> memberList = new ArrayList<ChatRoomFriendItem>();
	/**
	 * Handles the item picked from the attachment menu built in showMenuDialog.
	 */
	private DialogInterface.OnClickListener menuClickListener = new RoomInfoMenuListener(this);
	ProgressDialog progressDialog;
	Handler progressHandler = new ProgressHandler(this);

	/**
	 * type is the menu item id from showMenuDialog: 0 picture, 1 movie, 2 contact, 3 card; only 3
	 * needs the external app check.
	 */
	final void sendAttachment(int type, boolean capture) {
		// Menu item 3 hands the upload to the U+ Box app, which must be installed
		if (type == 3) {
			Intent intent = new Intent("lg.uplusbox.intent.action.KAKAO_CHATTING_UPLOAD");
			intent.setData(Uri.parse("upboxsave://test"));
			// When no activity can take the intent, the user gets a confirm that runs
			// UplusBoxLaunchRunnable, and no upload starts.
			if (!IntentUtils.isAvailable(this.activity, intent)) {
				this.dialogHelper.showConfirm(R.string.chat_room_information_send_attachment, new UplusBoxLaunchRunnable(this));
				return;
			}
		}
		// Id 1 is the non-cancelable progress dialog from onCreateDialog; it is shown before the
		// task is queued.
		this.showDialog(1);
		TaskQueue.postHeavyTask(new ChatRoomActionRunnable(this, type, capture));
	}

	@Override
	public String getUrl() {
		return null;
	}

	/**
	 * Needs chatRoom set by onCreate and the row_checkbox and checkbox1 views in the subclass
	 * layout.
	 */
	protected final void setupNotificationOption() {
		final View checkLayout = this.findViewById(R.id.row_checkbox);
		final CheckBox checkBox = (CheckBox)this.findViewById(R.id.checkbox1);
		checkBox.setChecked(this.chatRoom.isNotifyEnabled());
		checkLayout.setOnClickListener(new ChatInfoClickListener(this));
		this.sendRequest(ChatRoomMediaHandler.defaultChatRoomPath, new ChatNotifyCheckHandler(this, checkBox));
	}

	/**
	 * The push checkbox starts from chatRoom.isPushEnabled, and its row listener gets the same
	 * checkbox.
	 */
	protected final void setupOptions() {
		this.findViewById(R.id.options_container).setVisibility(View.VISIBLE);
		View notifyLayout = this.findViewById(R.id.notify);
		notifyLayout.setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) this.findViewById(R.id.checkbox2);
		checkBox.setChecked(this.chatRoom.isPushEnabled());
		notifyLayout.setOnClickListener(new ChatNotifyClickListener(this, checkBox));
		View leaveLayout = this.findViewById(R.id.leave);
		leaveLayout.setVisibility(View.VISIBLE);
		leaveLayout.setOnClickListener(new ChatLeaveClickListener(this));
	}

	/**
	 * Request code 100; onActivityResult here only passes results on to super.
	 */
	protected final void openTitleSetting() {
		Intent intent = new Intent(this.activity, ChatRoomTitleSettingActivity.class);
		intent.putExtra(ChatRoomActivity.extraChatRoomId, chatId);
		this.startActivityForResult(intent, 100);
	}

	/**
	 * Reads the room again and rebuilds the member rows and the notification checkbox, so changes
	 * made on other screens show. The checkbox handler bound in setupNotificationOption stays: a
	 * second binding of its key would throw.
	 */
	protected final void refreshViews() {
		// A null room or a container not yet set makes this return early and leaves the old rows
		// as they are.
		chatRoom = ChatRoomManager.getInstance().getChatRoom(chatId);
		if (chatRoom == null || memberContainer == null) {
			return;
		}
		// Both are cleared first because loadMemberViews appends to memberList; without this, rows
		// would repeat.
		memberContainer.removeAllViews();
		memberList.clear();
		loadMemberViews();
		((CheckBox) findViewById(R.id.checkbox1)).setChecked(chatRoom.isNotifyEnabled());
	}

	protected final void openAddFriends() {
		Intent intent = new Intent(this.activity, ChatFriendsPickerFragmentActivity.class);
		intent.setType("ADD_FRIENDS");
		// A room still marked new sends the member ids to the picker; any other room sends chatId.
		if (this.chatRoom.isNewRoom()) {
			intent.putExtra("userIds", this.chatRoom.getMemberList().getIds());
		} else {
			intent.putExtra("chatId", this.chatId);
		}

		this.startActivityForResult(intent, 101);
	}

	protected final void openBackgroundSettings() {
		Intent intent = new Intent(this.activity, BackgroundSettingsActivity.class);
		intent.putExtra("chat_room_id", this.chatId);
		this.startActivityForResult(intent, 102);
		// prepare runs right after the launch and does not wait for the result under code 102.
		this.prepare();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		chatId = intent.getLongExtra("chatId", 0);
		chatRoom = ChatRoomManager.getInstance().getChatRoom(chatId);
		// Returning right after finish leaves chatRoomInfo and chatRoomHelper null.
		if (chatRoom == null) {
			Logger.warn("Can not find the chatRoom(%s)", new Object[] { chatId });
			finish();
			return;
		}

		this.chatRoomInfo = new MessageSyncManager(chatRoom);
		this.chatRoomHelper = ChatRoomLoader.createChatRoomForUsers(this, chatId, chatRoom.getMemberList().getIds());
	}

	/**
	 * Only id 1 exists: a horizontal progress dialog from 0 to 100 that cannot be cancelled; any
	 * other id gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new ChatInfoDismissListener(this));
			return progressDialog;
		default:
			return null;
		}
	}

	protected void showLeaveDialog() {
		// Page id C009 is queued before the confirm; confirming runs LeaveRoomStarter, and cancel
		// has no listener.
		PageTracker.getInstance().enqueuePageId("C009");
		dialogHelper.showConfirm(R.string.leave_room_question, new LeaveRoomStarter(this), null);
	}

	protected final void showMenuDialog() {
		AppManager.getInstance();
		// Without ready external storage the menu is not shown and nothing tells the user.
		if (!AppManager.isExternalStorageReady()) {
			return;
		}

		ContextArrayAdapter adapter = new ContextArrayAdapter(this, R.layout.list_item_alert);
		Resources resources = this.getResources();
		adapter.add(new MenuItem(resources.getString(R.string.label_for_picture), 0, null));
		adapter.add(new MenuItem(resources.getString(R.string.label_for_movie), 1, null));
		adapter.add(new MenuItem(resources.getString(R.string.label_for_contact), 2, null));
		// The card item, id 3, is offered only when the database reports support.
		if (this.database.isSupported()) {
			adapter.add(new MenuItem(resources.getString(R.string.label_for_card), 3, null));
		}

		AlertDialog menuDialog = new AlertDialog.Builder(this).setTitle(R.string.select_attachment).setAdapter(adapter, this.menuClickListener).create();
		PageTracker.getInstance().enqueuePageId("C008");
		menuDialog.show();
	}

	/**
	 * Appends one item per member to memberList, then adds views for at most the first five, with
	 * a separator line before every row but the first, and returns the full list size. For seven
	 * members: five rows, four separators, and 7 is returned.
	 */
	protected final int loadMemberViews() {
		FriendManager friendManager = FriendManager.getInstance();
		// Looks the room up again rather than using the chatRoom field.
		ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatId);
		Iterator members = chatRoom.getMemberList().getMembers();

		while (members.hasNext()) {
			ChatMember chatMember = (ChatMember) members.next();
			ChatRoomFriendItem item = new ChatRoomFriendItem(friendManager.getFriend(chatMember.getId()), chatMember);
			memberList.add(item);
		}

		for (int i = 0; i < memberList.size(); ++i) {
			if (i > 4) {
				break;
			}

			if (i != 0) {
				LinearLayout memberContainer = this.memberContainer;
				LinearLayout line = new LinearLayout(this);
				// The separator fills the width, is 1 pixel high and uses the panel border color.
				line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1, 0));
				line.setBackgroundColor(this.getResources().getColor(R.color.panel_border));
				memberContainer.addView(line);
			}

			ChatRoomFriendItem item = memberList.get(i);
			View memberItem = getLayoutInflater().inflate(R.layout.friend_thumbnail_item, null);
			ImageTextHolder holder = new ImageTextHolder();
			holder.thumbnail = (ImageView) memberItem.findViewById(R.id.icon_view_2);
			memberItem.setOnClickListener(new ChatMemberClickListener(this, item));
			holder.title = (TextView) memberItem.findViewById(R.id.block_title);
			memberItem.setTag(holder);
			holder.title.setText(item.getName());
			// Items with their own image URL load that URL; the rest go to the default loader with
			// getProfileImageURL.
			if (item.getImageUrl() != null) {
				ProfileImageLoader.loadProfileImage(holder.thumbnail, item.getImageUrl());
			} else {
				ProfileImageLoader.loadDefaultProfileImage(holder.thumbnail, item.getProfileImageURL());
			}
			memberContainer.addView(memberItem);
		}
		return memberList.size();
	}
}
