/*
 * Fragment that lists the visible, non-deactivated chat rooms and lets the user pick one by
 * tapping. onCreateView fills the list at once from ChatRoomManager's current rooms and applies
 * the theme background. It then starts ChatRoomListLoadTask, which waits for the manager's load,
 * calls reloadList again and hides the progress indicator. The selection lives in
 * RoomSelectAdapter as a nullable position: getSelectedRoom and getSelectedUserIds read it,
 * clearSelection resets it, and each change redraws the rows.
 */
package com.kakao.talk.activity.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.kakao.talk.R;
import com.kakao.talk.activity.friend.picker.ProgressIndicator;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.widget.CustomThemeImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatRoomListFragment extends Fragment implements OnItemClickListener
{
  private View emptyView;
  private ListView listView;
  private View rootView;
  private RoomSelectAdapter adapter;
  private RoomSelectionListener listener;
  /**
   * Shown and hidden by ChatRoomListLoadTask. It is created in onCreate, so it exists before
   * onCreateView starts that task.
   */
  ProgressIndicator picker;
  
  public static ChatRoomListFragment newInstance()
  {
    return new ChatRoomListFragment();
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.picker = new ProgressIndicator(getActivity());
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated with no parent, so the container's layout params are not applied to the root view.
    this.rootView = inflater.inflate(2130903139, null, false);
    // The layout is the connected account screen's too; its description has no place here.
    this.rootView.findViewById(2131493083).setVisibility(View.GONE);
    this.emptyView = this.rootView.findViewById(R.id.empty_view_2);
    this.listView = ((ListView)this.rootView.findViewById(16908298));
    this.listView.setOnItemClickListener(this);
    this.listView.setFocusable(false);
    // The first fill happens before the load task runs, so rooms that ChatRoomManager already
    // knows appear without waiting.
    reloadList();
    // With a themed chat-list background, the list becomes transparent and the themed image view
    // behind it shows the drawable. Otherwise the container gets the plain screen background
    // colour.
    if (ThemeManager.getInstance().hasThemeResource(ThemeResource.CHATLIST_BG))
    {
      listView.setBackgroundColor(Color.TRANSPARENT);
      CustomThemeImageView backgroundView = (CustomThemeImageView)this.rootView
        .findViewById(
        R.id.chat_room_list_view);
      backgroundView.setVisibility(View.VISIBLE);
      backgroundView
        .setImageDrawable(ThemeManager
        .getInstance().getDrawable2(ThemeResource.CHATLIST_BG));
    }
    else
    {
      this.rootView.findViewById(R.id.chat_room_list_view_2)
        .setBackgroundColor(getResources()
        .getColor(R.color.screen_background));
    }
    // Runs after the first reloadList. Its onPostExecute reloads again, replacing the adapter once
    // loading has finished.
    new ChatRoomListLoadTask(this).execute(new Void[0]);
    return this.rootView;
  }
  
  final void reloadList()
  {
    // Deactivated rooms are filtered out below, so adapter positions index only the active rooms.
    List chatRooms = ChatRoomManager.getInstance()
      .getVisibleChatRooms();
    List activeRooms = new ArrayList();
    Iterator iterator = chatRooms.iterator();
    while (iterator.hasNext())
    {
      ChatRoom chatRoom = (ChatRoom)iterator.next();
      if (!chatRoom.isDeactivated()) {
        activeRooms.add(chatRoom);
      }
    }
    // Each reload replaces the adapter instance, and with it whatever selection the old adapter
    // held.
    this.adapter = new RoomSelectAdapter(getActivity(), activeRooms);
    this.listView.setAdapter(this.adapter);
    updateEmptyView();
  }
  
  private void updateEmptyView()
  {
    // The empty view is shown only when the adapter has no rows, and hidden as soon as it has at
    // least one.
    if (this.adapter.getCount() > 0) {
      this.emptyView.setVisibility(View.GONE);
    } else {
      this.emptyView.setVisibility(View.VISIBLE);
    }
  }
  
  public final void onResume()
  {
    super.onResume();
    updateEmptyView();
  }
  
  public final void setSelectionListener(RoomSelectionListener listener)
  {
    this.listener = listener;
  }
  
  public final ChatRoom getSelectedRoom()
  {
    // No selection is a null position. Otherwise the room is looked up through the adapter at that
    // position.
    if (this.adapter.getSelectedPosition() == null) {
      return null;
    }
    return (ChatRoom)this.adapter.getItem(this.adapter.getSelectedPosition().intValue());
  }
  
  /**
   * The member ids of the selected room, empty when nothing is selected.
   */
  public final long[] getSelectedUserIds()
  {
    ChatRoom room = getSelectedRoom();
    return room == null ? new long[0] : room.getMemberIds();
  }

  public final void clearSelection()
  {
    this.adapter.setSelectedPosition(null);
    // invalidateViews redraws every row, so the rows follow the adapter's cleared selection.
    this.listView.invalidateViews();
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The tapped position becomes the adapter's selection before any listener is called.
    this.adapter.setSelectedPosition(Integer.valueOf(position));
    if (this.listener != null)
    {
      RoomSelectionListener selectionListener = this.listener;
      parent.getItemAtPosition(position);
      selectionListener.isSelectable();
    }
    this.listView.invalidateViews();
  }
}
