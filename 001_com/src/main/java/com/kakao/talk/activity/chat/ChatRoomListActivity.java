/*
 * Shows the chat rooms held by ChatRoomManager as a themed list, with an empty-state view, a retry
 * footer, a dialog of actions for each room and an options menu. queryItems hands the manager's
 * room list to the base list activity, and onItemsChanged makes ChatRoomListAdapter redraw.
 * getActionKeys names the room-list-updated event. bindItemView builds the rows: it caches each
 * row's views in a ChatRoomListViewHolder stored in the view tag and keeps the bound room there
 * for clicks and the room dialog. onCreate adds the footer, and onPostCreate attaches the adapter
 * afterwards.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.main.MainTabChildListActivity;
import com.kakao.talk.activity.main.MainTabType;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.plusfriend.ViewAnimator;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.DefaultImageOptions;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.CustomThemeImageView;

import java.util.List;
import org.apache.commons.lang3.reflect.ConstructorUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * 채팅방 리스트 화면에 해당하는 Activity 클래스.
 * 
 */
public class ChatRoomListActivity extends MainTabChildListActivity {

	/**
	 * Ids attached to the entries of the room dialog built in onCreateContextMenu; each entry
	 * carries one of these together with the row's view holder.
	 */
	static final int MENU_ROOM_EDIT_TITLE = 1000;
	static final int MENU_ROOM_REARRANGE = 1001;
	static final int MENU_ROOM_SHORTCUT = 1002;
	static final int MENU_ROOM_DELETE = 1003;
	static final int MENU_ROOM_FAVORITE = 1004;
	static final int MENU_ROOM_ALARM = 1005;

	/**
	 * Created in the constructor and attached to the list in onPostCreate; subclasses also read
	 * rooms through it by position.
	 */
	protected ChatRoomListAdapter adapter;
	/**
	 * Image loader for one-to-one room icons; secondaryStore below serves multi-chat rooms, as
	 * chosen in loadProfileImage.
	 */
	protected ImageLoader primaryStore;
	protected ImageLoader secondaryStore;

    /**
     * Builds the row text from the room's last message through the emoticon manager; when the last
     * log is of type Mvoip, '(phone) ' is put in front first, so a last message 'x' becomes the
     * converted text of '(phone) x'.
     */
    protected static CharSequence getChatTitle(ChatRoom chatRoom) {
		CharSequence title;
		if (chatRoom.getLastChatLogType() == MessageType.Mvoip) {
			title = EmoticonManager.getInstance().getTextDefault("(phone) " + chatRoom.getLastMessage());
		} else {
			title = EmoticonManager.getInstance().getTextDefault(chatRoom.getLastMessage());
		}
		return title;
	}
	
	/**
	 * Shown only when ChatRoomManager holds no rooms; bound in onCreate and toggled by
	 * updateEmptyView.
	 */
	private LinearLayout emptyView;
	
	
	/**
	 * Adapter and image loaders are built at construction, before onCreate, so they exist by the
	 * time onPostCreate attaches the adapter.
	 */
	public ChatRoomListActivity() {
		adapter = new ChatRoomListAdapter(this);
		primaryStore = DefaultImageOptions.profileImageOptions();
		secondaryStore = DefaultImageOptions.groupImageOptions();
	}
	
	
	/**
	 * Binds one chat room row, reusing a recycled view through the holder in its tag. When the
	 * adapter has no room at the position, the row is returned unbound.
	 */
	protected View bindItemView(int position, View v) {
		View res = null;
		ChatRoomListViewHolder holder;
		if (v == null) {
			LayoutInflater inflater = getLayoutInflater();
			res = inflater.inflate(R.layout.view_chat_room_list_item, null);
			holder = new ChatRoomListViewHolder(this);
			holder.profileImage = (ImageView) res.findViewById(R.id.icon);
			holder.nameText = (TextView) res.findViewById(R.id.title);
			// Theme colours are applied only when a row is inflated; recycled rows keep them, so
			// they must be the same for every room.
			holder.nameText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
			holder.timeText = (TextView) res.findViewById(R.id.time);
			holder.timeText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.CHATLIST_MESSAGE_FONT_COLOR));
			holder.lastMessageText = (TextView) res.findViewById(R.id.last_message_body);
			holder.unreadCountText = (TextView) res.findViewById(R.id.unread_count);
			holder.memberCountText = (TextView) res.findViewById(R.id.member_count);
            holder.badgeImage = (ImageView) res.findViewById(R.id.noti_badge);
			// The holder is stored in the tag so recycled views skip the view lookups;
			// onListItemClick and onCreateContextMenu read it back from the row.
			res.setTag(holder);
		} else {
			res = v;
			holder = (ChatRoomListViewHolder) res.getTag();
		}

		ChatRoom room = (ChatRoom) adapter.getItem(position);
		if (room == null)
            return res;

        // The bound room is kept on the holder; loadProfileImage and onListItemClick read it from
        // there rather than from the adapter.
        holder.room = room;

        String title = room.getName();
        if (room.isMultiChat()) {
            // For multi-chat rooms the subtitle shows the member count through the x_people
            // format, e.g. a room with 4 members passes 4 into that string.
            String membersLabel = String.format(getString(R.string.x_people), room.getMemberList().getCount());
            holder.lastMessageText.setText(membersLabel);
            holder.lastMessageText.setVisibility(View.VISIBLE);

            // Both branches reset the background, so a recycled view that last showed a
            // deactivated room does not keep the deactivated drawable.
            BaseCompatibility.getInstance().setBackground(res, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
        } else {
            holder.lastMessageText.setVisibility(View.INVISIBLE);
			if (room.isDeactivated()) {
                res.setBackgroundResource(R.drawable.bg_item_common_deactivated);
			} else {
                BaseCompatibility.getInstance().setBackground(res, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
			}
		}
		holder.nameText.setText(title);
		holder.nameText.setTextSize(18);
        // The view held as timeText receives the last-message text from getChatTitle, while the
        // relative date goes into unreadCountText below.
        holder.timeText.setText(getChatTitle(room));


        loadProfileImage(holder);

        // Last update time is formatted relative to now, with a country flag from DeviceIdentifier
        // passed to the formatter.
        holder.unreadCountText.setText(DateTimeUtils.formatRelativeDate(room.getLastUpdatedAt(), DeviceIdentifier.getDeviceIdentifier().isSpecialCountry()));


        // The badge is shown when notifications for the room are off and hidden when they are on.
        if(room.isNotifyEnabled()){
            holder.badgeImage.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeImage.setVisibility(View.VISIBLE);
        }


		// memberCount holds the room's unread count and is shown in memberCountText: 0 hides the
		// view, 5 shows '5'.
		int memberCount = room.getUnreadCount();
		if (memberCount > 0) {
			holder.memberCountText.setVisibility(View.VISIBLE);
			holder.memberCountText.setText(String.valueOf(memberCount));
		} else {
			holder.memberCountText.setVisibility(View.INVISIBLE);
		}
		return res;
	}

    /**
     * Picks the loader by room kind: multi-chat rooms use secondaryStore, others primaryStore,
     * both given the room's image URL.
     */
    void loadProfileImage(ChatRoomListViewHolder holder) {
        if (holder.room.isMultiChat()) {
            secondaryStore.load(holder.profileImage, holder.room.getImageUrl());
        } else {
            primaryStore.load(holder.profileImage, holder.room.getImageUrl());
        }
    }

    /**
     * Passes the room id under ChatRoomActivity.extraChatRoomId, the key
     * ChatRoomTitleSettingActivity reads back.
     */
    void openTitleSetting(long chatRoomId) {
        Intent intent = new Intent(this, ChatRoomTitleSettingActivity.class);
        intent.putExtra(ChatRoomActivity.extraChatRoomId, chatRoomId);
        startActivity(intent);
    }

    /**
     * Starts the slide-fade animation on the row first, then syncs the room with a handler that
     * keeps the same view.
     */
    void requestChatRoomAction(ChatRoom chatRoom, View view) {
        ViewAnimator.animateSlideFade(view, null);
        MessageSyncManager.syncRoom(new ChatRoomListAnimationHandler(this, view), chatRoom);
    }

    /**
     * Sends, as a broadcast, the shortcut intent built from the room and the row's image view.
     */
    void sendChatRoomBroadcast(ChatRoom chatRoom, ImageView view) {
        sendBroadcast(IntentFactory.createChatRoomShortcutIntent(this, chatRoom, view));
    }

    /**
     * Opens the friends picker typed CREATE_CHAT, the same intent the options menu builds.
     */
    void openCreateChat() {
        Intent intent = new Intent(this, ChatFriendsPickerFragmentActivity.class);
        intent.setType("CREATE_CHAT");
        startActivity(intent);
    }

    /**
     * Checks the manager's room list directly, not the adapter count, so the empty view follows
     * the stored rooms.
     */
    private void updateEmptyView() {
		if (ChatRoomManager.getInstance().getChatRooms().size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		// The base handler runs first, then the empty view is rechecked after each message.
		super.onMessage(msg);
		updateEmptyView();
	}



	/**
	 * Opens the confirm dialog with a listener bound to this room and row view.
	 */
	protected final void showChatRoomOptions(ChatRoom chatRoom, View v) {
		ChatRoomMediaHandler.showConfirmDialog(this, new RoomListItemActionListener(this, chatRoom, v), null);
	}

    @Override
	public final String[] getActionKeys() {
		// Only the room-list-updated event is returned as an action key; getRefreshKeys returns
		// none.
		return new String[] {ChatRoomManager.chatRoomListUpdatedEvent};
	}

	@Override
	public final String[] getRefreshKeys() {
		return new String[] {};
	}

	@Override
	public final List<ChatRoom> queryItems() {
		return ChatRoomManager.getInstance().getChatRooms();
	}

	@Override
	public final void onItemsChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Adds a footer with a retry button; EditChatRoomListActivity overrides this to add nothing.
	 */
	protected void addFooter() {
		View res = getLayoutInflater().inflate(R.layout.view_chat_room_list_footer, null);
		res.findViewById(R.id.retry).setOnClickListener(new ChatRoomListRetryListener(this));
		getListView().addFooterView(res);
	}


    @Override
	public String getUrl() {
		return "C001";
	}

	@Override
	public final MainTabType getTabType() {
		return MainTabType.CHATROOM_LIST;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
            // -1 is RESULT_OK: a successful result is passed on to this activity's caller, and any
            // other result reloads the rooms.
            if (resultCode != -1) {
                ChatRoomManager.getInstance().loadChatRooms(null);
            } else {
                setResult(RESULT_OK);
            }
		} catch (Exception e) {
			Logger.error(e);
			NotificationHelper.showConfirmAlert(R.string.message_for_error);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		onContentChanged();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sync request is sent before the layout is set, with a handler bound to this
		// activity.
		sendRequest(MessageSyncManager.logTag, new ChatRoomListHandler(this));
		setContentView(R.layout.activity_chat_room_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
		// Tapping the empty view triggers a refresh through ChatRoomListRefreshListener.
		emptyView.setOnClickListener(new ChatRoomListRefreshListener(this));
		// With a themed chat-list background, the main view and the list turn transparent so the
		// custom image behind them shows; otherwise the common background colour is used.
		if (ThemeManager.getInstance().hasThemeResource(ThemeResource.CHATLIST_BG)) {
			findViewById(R.id.main).setBackgroundColor(Color.TRANSPARENT);
			getListView().setBackgroundColor(Color.TRANSPARENT);
			CustomThemeImageView background = (CustomThemeImageView) findViewById(R.id.ivCustomBg);
			background.setVisibility(View.VISIBLE);
			background.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.CHATLIST_BG));
        } else {
			findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.common_bg));
		}
		registerForContextMenu(getListView());
		// The footer is added here, before onPostCreate sets the adapter, since ListView on older
		// Android releases accepts footers only before an adapter is set.
		addFooter();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // The dialog is built from the pressed row: its holder comes from the view tag and its
        // room from the list adapter at that position; a position with no room opens nothing.
        AdapterContextMenuInfo aInfo = (AdapterContextMenuInfo)menuInfo;
        ChatRoomListViewHolder holder = (ChatRoomListViewHolder)aInfo.targetView.getTag();
        ChatRoom room = (ChatRoom)adapter.getItem(aInfo.position);
		if (room == null) return;

        // From here on, adapter names this local dialog adapter, not the list adapter field.
        ContextArrayAdapter<Integer> adapter = new ContextArrayAdapter<Integer>(this, R.layout.list_item_context_menu);
        adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_edit_title), MENU_ROOM_EDIT_TITLE, holder));

        // Holds the favourite label: the remove text when the room is already a favourite, the add
        // text otherwise.
        String leave;
        if (room.isFavorite()) {
            leave = getString(R.string.menu_chatroom_remove_favorite);
        } else {
            leave = getString(R.string.menu_chatroom_favorite);
        }

        // Rooms for which isPlusChat is true get neither rearrange nor favourite, and favourite is
        // offered only for multi-chat rooms. E.g. a one-to-one non-plus room with notifications
        // on, on a device with shortcut support, gets edit title, rearrange, the alarm-on label,
        // shortcut and delete.
        if (!room.isPlusChat()) {
            adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_rearrange), MENU_ROOM_REARRANGE, holder));

            if (room.isMultiChat()) {
                adapter.add(new ContextArrayAdapter.MenuItem<>(leave, MENU_ROOM_FAVORITE, holder));
            }
        }

        // The alarm entry is always added, labelled by the room's current notify state.
        if(room.isNotifyEnabled()){
            adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_alarm_on), MENU_ROOM_ALARM, holder));
        } else {
            adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_alarm_off), MENU_ROOM_ALARM, holder));
        }

        if (DeviceConfig.getInstance().isShortcutUnsupported() == false) {
            adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_shortcut), MENU_ROOM_SHORTCUT, holder));
        }

        adapter.add(new ContextArrayAdapter.MenuItem<>(getString(R.string.menu_chatroom_delete), MENU_ROOM_DELETE, holder));

        // Entries are shown in an AlertDialog titled with the room name instead of filling the
        // passed ContextMenu, which stays empty; the click listener gets the room, the holder and
        // the menu info.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(room.getName())
            .setAdapter(adapter, new RoomListContextMenuListener(this, room, holder, aInfo))
            .create();

        showMessage(4);
		dialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_chat_room_list, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
        // The room comes from the row's holder, so the footer, which carries no holder, and rows
        // never bound to a room are ignored.
        ChatRoomListViewHolder holder = (ChatRoomListViewHolder)v.getTag();
        ChatRoom room = holder == null ? null : holder.room;
        if(room == null){
            return;
        }
        ChatRoomMediaHandler.launchChatRoom(this, room);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ids not listed here.
		switch (item.getItemId()) {
		case R.id.menu_chat_room_list_create_chat:
			showMessage(2);
			Intent intent = new Intent(this, ChatFriendsPickerFragmentActivity.class);
			intent.setType("CREATE_CHAT");
			startActivity(intent);
			break;
		case R.id.menu_chat_room_list_edit_chat:
			intent = new Intent(this, EditChatRoomListActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_chat_room_show_message_test:
			// The test entry acts only in non-release builds: a debug class is loaded by name and
			// its showMessageTestDialog method is invoked reflectively, and any failure there is
			// logged as a warning.
			if (ServerHosts.nonReleaseBuild) {
				try {
					Class<?> clazz = Class.forName("com.kakao.talk.activity.debug.TestChatRoomCreator");
					MethodUtils.invokeMethod(ConstructorUtils.invokeConstructor(clazz, this), "showMessageTestDialog");
				} catch (Exception e) {
					Logger.warn(e);
				}
			} else {
				break;
			}
			break;
		}
		return true;
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attached after onCreate has added the footer; the list also passes scroll events to the
		// adapter when it implements OnScrollListener.
		setListAdapter(adapter);
		if (adapter instanceof OnScrollListener) {
			getListView().setOnScrollListener((OnScrollListener) adapter);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem create = menu.findItem(R.id.menu_chat_room_list_create_chat);
		MenuItem edit = menu.findItem(R.id.menu_chat_room_list_edit_chat);
		MenuItem testMessages = menu.findItem(R.id.menu_chat_room_show_message_test);
		// The test item is hidden only in the Release environment.
		if (ServerHosts.environment == ReleaseStage.Release) {
			testMessages.setVisible(false);
		}

		create.setIcon(ThemeManager.getInstance().getDrawable2(ThemeResource.CHATLIST_MENU_NEW_ICON));
		edit.setIcon(ThemeManager.getInstance().getDrawable2(ThemeResource.CHATLIST_MENU_EDIT_ICON));

        // Edit is hidden while the adapter has no rows and shown otherwise.
        if (adapter != null && adapter.getCount() <= 0) {
             edit.setVisible(false);
        } else {
            edit.setVisible(true);
        }

		return super.onPrepareOptionsMenu(menu);
	}

    @Override
	protected void onResume() {
		// Page ids are cleared before the base resume runs; after it, the empty view is refreshed
		// and the connection pinged.
		PageTracker.getInstance().clearPageIds();
		super.onResume();
		updateEmptyView();
		showMessage(0);
		LocoManager.getInstance().pingIfForeground();
	}
}
