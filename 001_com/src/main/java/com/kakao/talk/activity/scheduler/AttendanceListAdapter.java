/*
 * Expandable-list adapter for the attendance screen: each group row shows its group's name, and
 * each child row shows an AttendanceItem's name with a default profile image. Both view methods
 * use the view-holder pattern. They inflate a layout only when no recycled view is passed;
 * otherwise they reuse the holder stored in the view's tag.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.R;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

final class AttendanceListAdapter extends ExpandableListAdapter {
  final AttendanceListActivity attendanceActivity;

  public AttendanceListAdapter(final AttendanceListActivity attendanceActivity, final Context context, final List groupList, final List childList) {
    super(context, groupList, childList);
    this.attendanceActivity = attendanceActivity;
  }

  @Override
  public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
    final ScheduleViewHolder holder;

    View returnedView = convertView;

    // A recycled convertView already carries its ScheduleViewHolder as its tag, so only a null
    // view needs inflating and a new holder.
    if (returnedView == null) {
      returnedView = inflater.inflate(R.layout.attendance_list_item, parent, false);
      holder = new ScheduleViewHolder(returnedView);
    } else {
      holder = (ScheduleViewHolder)returnedView.getTag();
    }

    // Rows are set non-clickable on every bind, including recycled views.
    returnedView.setClickable(false);

    // childList is indexed first by group, then by child position; a position outside either list
    // throws.
    final AttendanceItem item = (AttendanceItem)childList.get(groupPosition).get(childPosition);
    holder.titleText.setText(item.getName());
    // The profile image is keyed on attendeePhoneticName, not on the name shown in the title.
    ProfileImageLoader.loadDefaultProfileImage(holder.titleIcon, item.attendeePhoneticName);

    returnedView.setTag(holder);

    return returnedView;
  }

  @Override
  public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
    View returnedView = convertView;
    final GroupViewHolder holder;

    if (returnedView == null) {
      returnedView = inflater.inflate(R.layout.attendance_list_group_item, parent, false);
      holder = new GroupViewHolder(returnedView);
    } else {
      holder = (GroupViewHolder)returnedView.getTag();
    }

    holder.title.setText(groupList.get(groupPosition).getName());

    returnedView.setTag(holder);

    return returnedView;
  }
}
