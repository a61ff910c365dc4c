/*
 * Builds a friend picker backed by two lists: memberItems holds people already in the chat or
 * passed in as preselected, and candidateItems holds the selectable friends shown in the list
 * widget. onCreate reads the intent type and the chatId extra, chooses an AddFriendMode and fills
 * both lists. onResume rebuilds the share data for the send action, and addSelectedFriends relies
 * on that data being set. addSelectedFriends takes the checked candidates and then, depending on
 * the mode, adds them to an existing group chat, opens or shares into a chat, sends a viral
 * message, or returns their ids as the activity result.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.chat.FriendSelectionItem;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.SessionManager;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatRoomCache;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.messenger.ShareIntentInfo;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.net.send.ChatSendFactory;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddFriendsActivity extends BaseActivity {
	/**
	 * People already in the room, or preselected ids in local mode; they are never put in the
	 * visible list, but in NewChatRoom mode their ids are placed before the selected ids.
	 */
	protected List memberItems = new ArrayList();
	/**
	 * Backing list for both the filter and the adapter; getSelectedItems scans only this list.
	 */
	private List candidateItems = new ArrayList();
	private ChatSendFactory pendingTask = null;

	/**
	 * Set only in onResume for the send action; while null, addSelectedFriends opens a chat
	 * instead of sharing.
	 */
	ShareIntentInfo sendIntentData = null;
	/**
	 * A value of 0 means no existing room; for ADD_FRIENDS it decides between the room branch and
	 * the preselected-ids branch.
	 */
	long chatRoomId = 0L;
	AddFriendMode mode = AddFriendMode.NewChatRoom;
	long[] selectedIds = null;
	ExpandableListWidget listWidget;
	View bottomBar;

	private ExpandableListView.OnChildClickListener selectionListener = new AddFriendsSelectionListener(this);
	private String action;
	private NotificationHelper notificationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903103);

		Intent intent = getIntent();
        // The intent's type field carries the mode string; it is compared with fixed literals here
        // and again in onResume.
        action = intent.getType();

        bottomBar = findViewById(R.id.bottom_panel);
		Button okButton = (Button)findViewById(R.id.ok);
		Button cancelButton = (Button)findViewById(R.id.cancel);
		okButton.setOnClickListener(addClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

		ContactStore store = ContactStore.getInstance();
		List friends = store.getFriends();
		notificationHelper = new NotificationHelper(this);
		chatRoomId = getIntent().getLongExtra("chatId", 0);
		
		Logger.debugArgs("%s, chatRoomId %s", new Object[] { action, chatRoomId });

		// The label lets a failed member copy jump straight to list setup, keeping whatever was
		// added so far.
		loadItems:
		if("ADD_FRIENDS".equals(action)) {
			if (0L != chatRoomId) {
				ChatRoom chatroom = ChatRoomCache.getInstance().getChatRoom(chatRoomId);
				if (chatroom == null) {
					Toast.makeText(activity, 2131296709, Toast.LENGTH_SHORT).show();
					// finish() does not return, so the list widget below is still set up, with
					// empty lists.
					finish();
				} else {
					List<ChatMember> members = null;
					List mems = chatroom.getMembers();
					try {
						// Sorting is done on this copy rather than on the list returned by
						// getMembers; Collections.copy throws IndexOutOfBoundsException if the
						// destination is shorter than the source.
						members = new ArrayList(mems);
						Collections.copy(members, mems);
					} catch (IndexOutOfBoundsException e) {
						Logger.errorStack(e);
						break loadItems;
					} catch (UnsupportedOperationException e) {
						Logger.errorStack(e);
						break loadItems;
					}
					Collections.sort(members, new ChatMemberComparator(this));

					for (ChatMember member : members) {
						FriendSelectionItem item = new FriendSelectionItem(store.getFriend(member.getUserId()), member);
						memberItems.add(item);
					}

					// A group room receives the selection directly, while a one-to-one room turns
					// into a new chat made of the existing members plus the selection.
					if (chatroom.isMultiChat()) {
						this.mode = AddFriendMode.RemoteAddFriend;
					} else {
						this.mode = AddFriendMode.NewChatRoom;
					}

					Iterator friendIter = friends.iterator();
					while (friendIter.hasNext()) {
						Friend friend = (Friend)friendIter.next();
						// Friends already in the room are left out of the candidates.
						if (chatroom.hasMember(friend.getFriendId())) {
							continue;
						}
						FriendSelectionItem item = new FriendSelectionItem(friend);
						candidateItems.add(item);
					}
				}
			} else {
				// If no ids are passed, every friend becomes an unchecked candidate.
				selectedIds = getIntent().getLongArrayExtra("userIds");
				long[] selectedIds = this.selectedIds;

				for (Iterator iterator = friends.iterator(); iterator.hasNext();) {
					Friend friend = (Friend)iterator.next();
					FriendSelectionItem item = new FriendSelectionItem(friend);
					if (selectedIds == null) {
						item.setChecked(false);
						candidateItems.add(item);
						continue;
					}
					// Preselected friends go to memberItems and are hidden from the list; for
					// example, ids {5,9} and friends 5,7,9 give members 5,9 and candidate 7.
					if (containsId(selectedIds, friend.getFriendId())) {
						item.setChecked(true);
						memberItems.add(item);
					} else {
						item.setChecked(false);
						candidateItems.add(item);
					}
				}
				mode = AddFriendMode.LocalAddFriend;
			}

		} else if ("CREATE_CHAT".equals(action)) {
			// The create-chat and share actions both list every friend and use NewChatRoom mode.
			addAllCandidates(friends);
		} else if ("ConnectManager.ACTION_TYPE_SEND".equals(action)) {
			addAllCandidates(friends);
		} else if ("VIRAL".equals(action)) {
			mode = AddFriendMode.SendViralMessage;
			Iterator i = friends.iterator();
			while (i.hasNext()) {
				Friend info = (Friend)i.next();
				FriendSelectionItem item = new FriendSelectionItem(info);
				candidateItems.add(item);
			}
		}

		listWidget = (ExpandableListWidget) findViewById(R.id.list);
		listWidget.initailize(this, getVisibility(), true);

		// The filter and the adapter both receive candidateItems, so check state changes land
		// where getSelectedItems reads.
		listWidget.setFilterSource((ArrayList) candidateItems);

		listWidget.setAdapter(new AddFriendsListAdapter(this, activity, (ArrayList) candidateItems,
				pinnedItems, hiddenItems));

		listWidget.setOnListItemClick(this.selectionListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listWidget.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		listWidget.onPause();

		// 중지 상태에서는 하단 영역의 높이를 0으로 줄인다.
		View v = findViewById(R.id.bottom_panel);
		if (v != null) {
			LayoutParams layout = v.getLayoutParams();
			layout.height = 0;
			v.setLayoutParams(layout);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 복귀 시 하단 영역을 WRAP_CONTENT 높이로 되돌린다.
		View v = findViewById(R.id.bottom_panel);
		if (v != null) {
			LayoutParams layout = v.getLayoutParams();
			layout.height = LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(layout);
		}

		Intent intent = this.getIntent();
		// The share data is rebuilt from the original intent on every resume; if it is not ready,
		// an alert is shown whose message depends on whether it is a link.
		if ("ConnectManager.ACTION_TYPE_SEND".equals(action)) {
			sendIntentData = new ShareIntentInfo(intent);
			if (!sendIntentData.isReady()) {
				int msg = 2131296739;
				if (sendIntentData.isLink()) {
					msg = 2131296620;
				}
				NotificationHelper.showAlertWithCallback(msg, new ShareErrorAlertCallback(this));
			}
		}
	}

	/**
	 * Returns the checked candidates in list order; memberItems are never included.
	 */
	final ArrayList getSelectedItems() {
		ArrayList arrayList = new ArrayList();
		for (Iterator iterator = candidateItems.iterator(); iterator
				.hasNext();) {
			FriendSelectionItem item = (FriendSelectionItem) iterator.next();
			if (item.isChecked())
				arrayList.add(item);
		}
		return arrayList;
	}

	// 선택한 친구로 현재 모드에 맞는 동작을 수행한다.
	final void addSelectedFriends() {
		ArrayList selected = getSelectedItems();
		Logger.debug("selectedItems size : " + selected.size());
		// An empty selection shows a message and leaves the screen open.
		if (selected.size() == 0) {
			NotificationHelper.showMessage(2131296363, 0);
			return;
		}

		// Only the newly selected ids are sent to the existing room; exceptions are logged and
		// swallowed.
		if (mode == AddFriendMode.RemoteAddFriend) {
			AddChatMembersCallback callback = new AddChatMembersCallback(this);
			long[] ids = new long[selected.size()];
			for (int i = 0; i < selected.size(); i++) {
				ids[i] = ((FriendSelectionItem) selected.get(i)).getUserId();
			}
			try {
				Logger.debug("addChatMembers ");
				new MessageSyncManager(null).syncByIds(callback, chatRoomId, ids);
			} catch (Exception e) {
				Logger.errorStack(e);
			}
			return;
		}

		if (mode == AddFriendMode.NewChatRoom) {
			int memberCount = memberItems.size();
			int selectedCount = selected.size();
			// Existing members first, then the selection; for example, member 3 plus selected 7,8
			// gives {3,7,8} and a chat room intent, while a lone selection {7} gives a friend
			// intent.
			selectedIds = new long[memberCount + selectedCount];
			for (int i = 0; i < memberCount; i++) {
				selectedIds[i] = ((FriendSelectionItem) memberItems.get(i)).getUserId();
			}
			for (int i = 0; i < selectedCount; i++) {
				selectedIds[memberCount + i] = ((FriendSelectionItem) selected.get(i)).getUserId();
			}
			Intent result = new Intent();
			result.putExtra("isNewChatRoom", true);
			// The result is set before any of the branches below, including those that return
			// early without finishing.
			setResult(RESULT_OK, result);

			try {
				if (sendIntentData == null) {
					Intent chatIntent;
					if (selectedIds.length > 1) {
						chatIntent = IntentFactory.createChatRoomIntent(activity, selectedIds);
					} else {
						chatIntent = IntentFactory.createFriendIntent(activity, selectedIds[0], PlusFriendType.NOT_PLUS_FRIEND);
					}
					startActivity(chatIntent);
					finish();
					return;
				}

				long[] ids = selectedIds;
				// If the share is not ready or the session is unavailable, the method returns
				// silently and the activity stays open.
				if (!sendIntentData.isReady()) {
					return;
				}
				SessionManager.getInstance();
				if (!SessionManager.isAvailable()) {
					return;
				}
				ShareSendCallback callback = new ShareSendCallback(this);
				// With a single recipient, chatRoomId is replaced by the direct chat found for
				// that id; otherwise it keeps its current value.
				if (ids.length == 1) {
					ContactStore.getInstance();
					chatRoomId = ContactStore.findDirectChatRoomId(ids[0]);
				}
				// Non-link shares open the chat room with the share intent attached; links are
				// sent directly with ShareSendCallback.
				if (!sendIntentData.isLink()) {
					Intent sendIntent = sendIntentData.getSendIntent();
					Intent chatIntent = IntentFactory.createChatRoomIntent(activity, chatRoomId, ids, sendIntent);
					startActivity(chatIntent);
					finish();
					return;
				}
				sendIntentData.send(callback, chatRoomId, ids);
			} catch (Exception e) {
				Logger.errorStack(e);
				NotificationHelper.showError();
			}
			return;
		}

		if (mode == AddFriendMode.SendViralMessage) {
			// plusId defaults to 0 when the extra is missing.
			long plusId = getIntent().getLongExtra("plusId", 0L);
			selectedIds = new long[selected.size()];
			for (int i = 0; i < selected.size(); i++) {
				selectedIds[i] = ((FriendSelectionItem) selected.get(i)).getUserId();
			}
			RequestSender.sendViralMessage(new ViralMessageCallback(this), plusId, chatRoomId, selectedIds);
			return;
		}

		// Local mode reaches this point: only the newly checked ids are returned as addedIds,
		// because preselected ones sit in memberItems.
		Intent result = new Intent();
		long[] addedIds = new long[selected.size()];
		for (int i = 0; i < selected.size(); i++) {
			addedIds[i] = ((FriendSelectionItem) selected.get(i)).getUserId();
		}
		result.putExtra("addedIds", addedIds);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Sets NewChatRoom mode and adds every friend as a candidate, in store order.
	 */
	private void addAllCandidates(final List friends) {
		mode = AddFriendMode.NewChatRoom;
		Iterator friendIter = friends.iterator();

		while (friendIter.hasNext()) {
			Friend friend = (Friend)friendIter.next();
			FriendSelectionItem item = new FriendSelectionItem(friend);
			candidateItems.add(item);
		}
	}

	/**
	 * Linear scan; a null array yields false, so a missing userIds extra matches nothing.
	 */
	static boolean containsId(final long[] longArray, final long chatId) {
		if (longArray == null) {
			return false;
		}

		for (long id : longArray) {
			if (id == chatId) {
				return true;
			}
		}
		return false;
	}

    /**
     * Declared after onCreate, but field initializers run at construction, so both lists exist,
     * empty, when the adapter is created.
     */
    private ArrayList pinnedItems = new ArrayList();
	private ArrayList hiddenItems = new ArrayList();

	/**
	 * Created at construction with a reference to this activity and attached to the OK and cancel
	 * buttons in onCreate.
	 */
	private View.OnClickListener addClickListener = new AddFriendsOkClickListener(this);

	private View.OnClickListener cancelClickListener = new AddFriendsCancelClickListener(this);
}
