/*
 * Adapter for the shake search result list that draws each row from its result state. Each row's
 * child views are cached in a holder kept in the row's tag, and every bind attaches a new
 * add-button listener that holds the row's position. The adapter also listens to scrolling:
 * onScroll records the visible range, and onScrollStateChanged sets the scrolling flag that
 * chooses the profile image loader for a bind. It also reloads the images of rows on screen when a
 * touch scroll starts or a scroll ends.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.ArrayList;

final class FriendResultAdapter
  extends BaseAdapter
  implements AbsListView.OnScrollListener
{
  /**
   * Read by AddFriendClickListener to reach the activity's pending sets, its results map and its
   * add request.
   */
  final FindFriendByShakeResultActivity activity;
  /**
   * Recorded by onScroll. Only visibleItemCount is used, as the number of list children that
   * resetVisibleViews reloads.
   */
  private int firstVisibleItem;
  private LayoutInflater inflater;
  private ArrayList<FriendSearchResult> items;
  /**
   * Set by a touch scroll or a fling and cleared when the list goes idle; read by
   * updateProfileImage.
   */
  private boolean scrolling;
  private int visibleItemCount;
  
  /**
   * The list is kept as given, without a copy. It must hold only FriendSearchResult values because
   * the raw list is assigned unchecked, and a wrong element fails when it is read.
   */
  public FriendResultAdapter(FindFriendByShakeResultActivity activity, Context context, ArrayList items)
  {
    this.activity = activity;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.items = items;
  }
  
  /**
   * Walks the first count children of the list, which are the rows on screen, and reloads the
   * profile image of each child that has a FriendResultViewHolder tag. Children without such a tag
   * are skipped.
   */
  private void resetVisibleViews(AbsListView listView, int count)
  {
    if (listView == null) {
      return;
    }
    for (int index = 0; index < count; index++)
    {
      View child = listView.getChildAt(index);
      if (child != null)
      {
        Object tag = child.getTag();
        if ((tag != null) && ((tag instanceof FriendResultViewHolder))) {
          updateProfileImage((FriendResultViewHolder)tag, false);
        }
      }
    }
  }
  
  /**
   * A bind from getView during a scroll calls loadProfileImage. Every other call, including every
   * call from resetVisibleViews, calls loadDefaultProfileImage. Both loaders receive the holder's
   * image view and its URL.
   */
  private void updateProfileImage(FriendResultViewHolder holder, boolean fromGetView)
  {
    if ((fromGetView) && (this.scrolling))
    {
      ProfileImageLoader.loadProfileImage(holder.profileView, holder.profileUrl);
      return;
    }
    ProfileImageLoader.loadDefaultProfileImage(holder.profileView, holder.profileUrl);
  }
  
  public final FriendSearchResult getItemAt(int position)
  {
    // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
    return this.items.get(position);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return getItemAt(position);
  }
  
  public final long getItemId(int position)
  {
    // Every row reports the ID 0.
    return 0L;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FriendResultViewHolder holder;
    // A new row is inflated and its child views are cached in a holder, while a recycled row
    // reuses the holder from its tag.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.friend_result_item, null);
      holder = new FriendResultViewHolder();
      holder.nameView = ((TextView)convertView.findViewById(R.id.name_view_2));
      holder.addButton = ((Button)convertView.findViewById(R.id.section_add_button));
      holder.pendingView = convertView.findViewById(R.id.pending_view);
      holder.invitedView = convertView.findViewById(R.id.invited_view);
      holder.friendView = convertView.findViewById(R.id.friend_view);
      holder.profileView = ((ImageView)convertView.findViewById(R.id.icon_view_2));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FriendResultViewHolder)convertView.getTag();
    }
    FriendSearchResult result = getItemAt(position);
    Friend friend = result.friend;
    // Stored before updateProfileImage at the end of the bind, which reads it from the holder.
    holder.profileUrl = friend.getProfileImageUrl();
    // A new listener is set on every bind, so a recycled row's button acts on the position it now
    // shows.
    holder.addButton.setOnClickListener(new AddFriendClickListener(this, position, friend));
    // Exactly one of the four views shows. State 0 shows the pending view, 1 the invited view, 2
    // the friend view, and any other value, such as -1, the add button.
    if (result.state == 0)
    {
      holder.addButton.setVisibility(View.GONE);
      holder.pendingView.setVisibility(View.VISIBLE);
      holder.invitedView.setVisibility(View.GONE);
      holder.friendView.setVisibility(View.GONE);
    }
    else if (result.state == 1)
    {
      holder.addButton.setVisibility(View.GONE);
      holder.pendingView.setVisibility(View.GONE);
      holder.invitedView.setVisibility(View.VISIBLE);
      holder.friendView.setVisibility(View.GONE);
    }
    else if (result.state == 2)
    {
      holder.addButton.setVisibility(View.GONE);
      holder.pendingView.setVisibility(View.GONE);
      holder.invitedView.setVisibility(View.GONE);
      holder.friendView.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.addButton.setVisibility(View.VISIBLE);
      holder.pendingView.setVisibility(View.GONE);
      holder.invitedView.setVisibility(View.GONE);
      holder.friendView.setVisibility(View.GONE);
    }
    holder.nameView.setText(friend.getDisplayName());
    updateProfileImage(holder, true);
    return convertView;
  }
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    // Idle: if a scroll was in progress, the images of the rows on screen are reloaded, and then
    // the flag is cleared.
    case 0: 
      if (this.scrolling)
      {
        int first = this.firstVisibleItem;
        resetVisibleViews(view, this.visibleItemCount);
      }
      this.scrolling = false;
      return;
    // Touch scroll: sets the flag and reloads the images of the rows on screen at once.
    case 1: 
    {
      this.scrolling = true;
      int first = this.firstVisibleItem;
      resetVisibleViews(view, this.visibleItemCount);
      return;
    }
    // Fling: only sets the flag.
    case 2: 
      this.scrolling = true;
      return;
    default: 
      return;
    }
  }
}
