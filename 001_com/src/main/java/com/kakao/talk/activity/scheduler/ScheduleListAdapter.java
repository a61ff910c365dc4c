/*
 * Builds and draws the schedule list as an expandable list grouped by formatted start date.
 * refreshList sorts the activity's scheduleItems by start time and rebuilds groupList and
 * childList, so neighbouring items with the same date string share a group. It adds a group for
 * today holding a new ScheduleItem when nothing is today or later, then expands every group.
 * getChildView draws a checked item as a compact row that opens the add screen. It draws any other
 * item with details that depend on the activity's selectedId, and wires each button to its click
 * listener. getGroupView colors each header by its first child.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ScheduleListAdapter extends ExpandableListAdapter {
  /**
   * The owning list activity: the adapter reads its scheduleItems, selectedId, listView and
   * resources, and every click listener reaches the activity through this field.
   */
  final ScheduleListActivity scheduleActivity;

  public ScheduleListAdapter(final ScheduleListActivity scheduleActivity, final Context context, final List groupList, final List childList) {
    super(context, groupList, childList);
    this.scheduleActivity = scheduleActivity;
  }

  public final void refreshList() {
    final List<List<ScheduleItem>> newChildItems = new ArrayList<List<ScheduleItem>>();

    // Both lists are cleared first because every branch below only appends; without this, each
    // refresh would add duplicate groups.
    scheduleActivity.adapter.getGroupList().clear();
    scheduleActivity.adapter.getChildList().clear();

    // Sorting by start time lets the loop group items by comparing each date string only with the
    // previous group's. Collections.sort is stable, so items with equal times keep their order.
    Collections.sort(scheduleActivity.scheduleItems, new ScheduleTimeComparator(scheduleActivity));

    // With no schedules, the activity's addTodayItem and addEmptyItem run, and a single group
    // titled with today's formatted date is built around a new ScheduleItem.
    if (scheduleActivity.scheduleItems.size() == 0) {
      scheduleActivity.addTodayItem();
      scheduleActivity.addEmptyItem();
      final String groupName = scheduleActivity.formatDate(new Date(Calendar.getInstance().getTimeInMillis()));
      groupList.add(new NamedExpandableItem(groupName));
      final List<ExpandableItem> childItems = new ArrayList<ExpandableItem>();
      childItems.add(new ScheduleItem(scheduleActivity));
      childList.add(childItems);
    } else {
      // preGroupName holds the date string of the open group, and idx its index in childList. idx
      // starts at -1, so the first group created lands at index 0.
      String preGroupName = null;
      int idx = -1;
      boolean isToday = false;

      for (final ScheduleItem item : this.scheduleActivity.scheduleItems) {
        final String groupName = scheduleActivity.formatDate(item.startTime);

        // The first item that is not before today resets preGroupName, which forces a new group
        // even if its date string matches the last past group. isToday then stays true, so this
        // runs at most once.
        if (!isToday && !ScheduleListActivity.isBeforeDay(item.startTime)) {
          preGroupName = null;
          isToday = true;
        }

        // Example with date strings A, A, B, where B is today or later: the first A opens group 0,
        // the second A joins childList[0], and B opens group 1, leaving idx at 1.
        if (preGroupName != null && groupName.equals(preGroupName)) {
          childList.get(idx).add(item);
        } else {
          preGroupName = groupName;
          idx++;

          final List<ExpandableItem> childItems = new ArrayList<ExpandableItem>();
          childItems.add(item);
          childList.add(childItems);
          groupList.add(new NamedExpandableItem(groupName));
        }
      }

      // If every schedule is before today, a group for today's date holding a new ScheduleItem is
      // appended. It comes after all past groups, since the sorted items all precede it.
      if (!isToday) {
        final String groupName = scheduleActivity.formatDate(new Date(Calendar.getInstance().getTimeInMillis()));
        groupList.add(new NamedExpandableItem(groupName));
        final List<ExpandableItem> childItems = new ArrayList<ExpandableItem>();
        childItems.add(new ScheduleItem(scheduleActivity));
        childList.add(childItems);
      }
    }

    // Every group is expanded after the rebuild, so all rows show without tapping headers.
    for (int j = 0; j < scheduleActivity.adapter.getGroupCount(); j++) {
      ((ExpandableListView)scheduleActivity.listView.getRefreshableView()).expandGroup(j);
    }
  }

  /**
   * Binds one child row. Views are recycled, so each branch sets the visibility, text, color and
   * listeners of every view it uses; anything left unset keeps the previous item's state.
   */
  @Override
  public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
    final ScheduleRegisterViews holder;

    View returnedView = convertView;

    // Inflation and the lookups run only for a new view, and the holder is then kept in the tag.
    // Several fields are searched inside other rows held by the holder, so those rows must be
    // assigned first.
    if (returnedView == null) {
      returnedView = inflater.inflate(R.layout.schedule_register_activity_row, null);

      holder = new ScheduleRegisterViews();
      holder.repeatRow = (View)returnedView.findViewById(R.id.select_row3);
      holder.repeatButton = (Button)returnedView.findViewById(R.id.title);
      holder.alarmRow = (View)returnedView.findViewById(R.id.select_row6);
      holder.allDayRow = (View)returnedView.findViewById(R.id.select_row1);
      holder.allDayButton = (Button)returnedView.findViewById(R.id.select_all_day);
      holder.timeButton = (Button)returnedView.findViewById(R.id.select_time);
      holder.alarmText = (TextView)returnedView.findViewById(R.id.footer_desc);
      holder.placeRow = (View)returnedView.findViewById(R.id.select_row2);
      holder.timeRow = (View)returnedView.findViewById(R.id.select_row5);
      holder.dateRow = (View)returnedView.findViewById(R.id.select_row4);
      holder.dateText = (TextView)returnedView.findViewById(R.id.attending_date);
      holder.timeText = (TextView)returnedView.findViewById(R.id.attending_time);
      holder.dateButton = (Button)holder.timeRow.findViewById(R.id.period_button);
      holder.timeSetButton = (Button)holder.dateRow.findViewById(R.id.time_button);
      holder.placeButton = (Button)holder.dateRow.findViewById(R.id.place_button);
      holder.memoButton = (Button)holder.placeRow.findViewById(R.id.memo_btn);
      holder.placeText = (TextView)holder.allDayRow.findViewById(R.id.toggle_title);
      holder.memoText = (TextView)holder.allDayRow.findViewById(R.id.toggle_subtitle);
      holder.allDayButton = (Button)holder.allDayButton.findViewById(R.id.select_all_day);
      holder.saveButton = (Button)holder.alarmRow.findViewById(R.id.select_btn1);
      holder.cancelButton = (Button)holder.alarmRow.findViewById(R.id.select_btn2);
      holder.titleText = (TextView)holder.timeRow.findViewById(R.id.attending_time);
      holder.subtitleText = (TextView)holder.timeRow.findViewById(R.id.attending_date);
      returnedView.setTag(holder);
    } else {
      holder = (ScheduleRegisterViews)returnedView.getTag();
    }

    final ScheduleItem item = (ScheduleItem)childList.get(groupPosition).get(childPosition);

    // A checked item becomes a compact row: every detail view is hidden except repeatRow, and a
    // tap opens the add-schedule screen. The early return skips all the wiring below.
    if (item.checked) {
      // The background goes through BaseCompatibility when the device supports drawable
      // backgrounds, and through a resource id otherwise; the same pattern recurs below.
      if (DeviceIdentifier.getInstance().supportsDrawableBackground()) {
        BaseCompatibility.getInstance().setBackground(returnedView, scheduleActivity.getResources().getDrawable(R.drawable.expand_bg_header));
      } else {
        returnedView.setBackgroundResource(R.drawable.expand_bg_header);
      }

      holder.repeatButton.setVisibility(View.GONE);
      holder.timeButton.setVisibility(View.GONE);
      holder.alarmRow.setVisibility(View.GONE);
      holder.allDayRow.setVisibility(View.GONE);
      holder.allDayButton.setVisibility(View.GONE);
      holder.alarmText.setVisibility(View.GONE);
      holder.placeRow.setVisibility(View.GONE);
      holder.timeRow.setVisibility(View.GONE);
      holder.dateRow.setVisibility(View.GONE);
      holder.repeatRow.setVisibility(View.VISIBLE);

      returnedView.setOnClickListener(new AddScheduleClickListener(this));

      return returnedView;
    } else {
      // A normal item first restores the views a checked row hides, because this view may be
      // recycled from one.
      holder.repeatButton.setVisibility(View.VISIBLE);
      holder.allDayRow.setVisibility(View.VISIBLE);
      holder.timeButton.setVisibility(View.VISIBLE);
      holder.repeatRow.setVisibility(View.GONE);
      holder.repeatButton.setText(item.title);
      holder.alarmText.setText(item.description);

      // day of month of the start time
      final Calendar calendar = Calendar.getInstance();
      // startTime must be non-null from here on. memoText gets the start date formatted by
      // ScheduleDateFormatter with style argument 3.
      calendar.setTimeInMillis(item.startTime.getTime());
      holder.placeText.setText(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
      holder.memoText.setText(ScheduleDateFormatter.formatDateShortOrLong(scheduleActivity.activity, item.startTime.getTime(), 3));

      // A blank location hides its button with INVISIBLE, so the button keeps its space in the
      // layout.
      if (StringUtils.isBlank(item.location)) {
        holder.allDayButton.setVisibility(View.INVISIBLE);
      } else {
        holder.allDayButton.setText(item.location);
        holder.allDayButton.setVisibility(View.VISIBLE);
      }

      holder.timeButton.setText(ScheduleDateFormatter.formatTimeUpper(scheduleActivity.getApplicationContext(), item.startTime.getTime()));

      // Only items of kind 1 show the attendance and response counts, on saveButton and
      // cancelButton. Adding "" turns each int into text, so setText does not treat it as a
      // resource id.
      if (item.kind == 1) {
        holder.saveButton.setText(item.attendance + "");
        holder.cancelButton.setText(item.response + "");
        holder.alarmRow.setVisibility(View.VISIBLE);
      } else {
        holder.alarmRow.setVisibility(View.GONE);
      }

      // A past item gets the past background, grey text and no badge. Any other item gets the
      // normal look and a badge chosen by count: icon_badge_repeat_day for 1,
      // icon_badge_repeat_week for 2, none otherwise. Both branches set the colors because a
      // recycled view may carry the other branch's colors.
      if (ScheduleListActivity.isBeforeDay(item.startTime)) {
        if (DeviceIdentifier.getInstance().supportsDrawableBackground()) {
          BaseCompatibility.getInstance().setBackground(returnedView, scheduleActivity.getResources().getDrawable(R.drawable.expand_bg_item_past));
        } else {
          returnedView.setBackgroundResource(R.drawable.expand_bg_item_past);
        }

        ((TextView)holder.allDayRow.findViewById(R.id.toggle_title)).setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        ((TextView)holder.allDayRow.findViewById(R.id.toggle_subtitle)).setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.repeatButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.repeatButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      } else {
        if (DeviceIdentifier.getInstance().supportsDrawableBackground()) {
          BaseCompatibility.getInstance().setBackground(returnedView, scheduleActivity.getResources().getDrawable(R.drawable.expand_bg_header));
        } else {
          returnedView.setBackgroundResource(R.drawable.expand_bg_header);
        }

        ((TextView)holder.allDayRow.findViewById(R.id.toggle_title)).setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color));
        ((TextView)holder.allDayRow.findViewById(R.id.toggle_subtitle)).setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color));
        holder.repeatButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color));
        if (item.count == 1) {
          holder.repeatButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scheduleActivity.getResources().getDrawable(R.drawable.icon_badge_repeat_day), null);
        } else if (item.count == 2) {
          holder.repeatButton.setCompoundDrawablesWithIntrinsicBounds(null, null, scheduleActivity.getResources().getDrawable(R.drawable.icon_badge_repeat_week), null);
        } else {
          holder.repeatButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
      }

      // The box style is chosen in order: past date first, then flags 2, then flags 1, then any
      // other value. A past item therefore ignores its flags.
      if (ScheduleListActivity.isBeforeDay(item.startTime)) {
        holder.allDayRow.setBackgroundResource(R.drawable.expand_box_past);
        holder.saveButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_past_check_off), null, null, null);
        holder.saveButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_off), null, null, null);
        holder.cancelButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
      } else if (item.flags == 2) {
        holder.allDayRow.setBackgroundResource(R.drawable.expand_box_past);
        holder.saveButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_map), null, null, null);
        holder.saveButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_map_text_color));

        holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_off), null, null, null);
        holder.cancelButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.titleText.setText(scheduleActivity.getResources().getString(R.string.schedule_add_guest));
        holder.titleText.setVisibility(View.VISIBLE);
        holder.titleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));

        holder.timeRow.findViewById(R.id.attending_date).setVisibility(View.GONE);
      } else if (item.flags == 1) {
        holder.allDayRow.setBackgroundResource(R.drawable.expand_box_past);
        holder.saveButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_past_check_off), null, null, null);
        holder.saveButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_past_off), null, null, null);
        holder.cancelButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_map_text_color));
        ((TextView)holder.timeRow.findViewById(R.id.attending_date)).setText(scheduleActivity.getResources().getString(R.string.schedule_modify_schedule));
        holder.subtitleText.setVisibility(View.VISIBLE);
        holder.subtitleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
        holder.titleText.setVisibility(View.GONE);
      } else {
        holder.allDayRow.setBackgroundResource(R.drawable.expand_box_future);
        holder.saveButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_past_check_off), null, null, null);
        holder.saveButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(scheduleActivity.getResources().getDrawable(R.drawable.expand_icon_off), null, null, null);
        holder.cancelButton.setTextColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_text_color_past));
        holder.subtitleText.setText(scheduleActivity.getResources().getString(R.string.schedule_attend));
        holder.subtitleText.setVisibility(View.VISIBLE);
        holder.subtitleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        holder.titleText.setText(scheduleActivity.getResources().getString(R.string.schedule_not_attend));
        holder.titleText.setVisibility(View.VISIBLE);
        holder.titleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
      }

      // The selected row expands. Title and location may wrap, and the description shows only when
      // it is non-blank. dateRow, which holds the edit and delete buttons, shows only when the
      // item's timestamp equals the AppSettings account id. item.name and item.description must be
      // non-null.
      if (item.name.equals(scheduleActivity.selectedId)) {
        holder.repeatButton.setSingleLine(false);
        holder.repeatButton.setEllipsize(null);
        holder.allDayButton.setSingleLine(false);

        if (StringUtils.isBlank(item.description.trim())) {
          holder.alarmText.setVisibility(View.GONE);
        } else {
          holder.alarmText.setVisibility(View.VISIBLE);
        }

        if (item.timestamp == AppSettings.getInstance().getAccountId()) {
          holder.dateRow.setVisibility(View.VISIBLE);
        } else {
          holder.dateRow.setVisibility(View.GONE);
        }

        // For a past item, kind 1 shows timeRow with both response texts hidden, other kinds hide
        // timeRow, and placeRow stays hidden. For a later item, kind 1 shows timeRow and other
        // kinds show placeRow instead, so at most one of the two is visible.
        if (ScheduleListActivity.isBeforeDay(item.startTime)) {
          if (item.kind == 1) {
            holder.timeRow.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
          } else {
            holder.timeRow.setVisibility(View.GONE);
          }

          holder.placeRow.setVisibility(View.GONE);
        } else {
          if (item.kind == 1) {
            holder.timeRow.setVisibility(View.VISIBLE);
            holder.placeRow.setVisibility(View.GONE);
          } else {
            holder.timeRow.setVisibility(View.GONE);
            holder.placeRow.setVisibility(View.VISIBLE);
          }
        }

        // The packed group/child position is turned into a flat list position. setSelection runs
        // only when the row is not already first visible, so a row already at the top is not moved
        // again.
        final ExpandableListView expandableListView = (ExpandableListView)scheduleActivity.listView.getRefreshableView();
        final int flatPosition = expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        if (expandableListView.getFirstVisiblePosition() != flatPosition) {
          expandableListView.setSelection(flatPosition);
        }
      } else {
        // Unselected rows collapse to one ellipsized title line with every detail row hidden.
        holder.allDayRow.setVisibility(View.VISIBLE);
        holder.alarmText.setVisibility(View.GONE);
        holder.repeatButton.setSingleLine(true);
        holder.allDayButton.setSingleLine(true);
        holder.repeatButton.setEllipsize(TextUtils.TruncateAt.END);
        holder.dateRow.setVisibility(View.GONE);
        holder.timeRow.setVisibility(View.GONE);
        holder.placeRow.setVisibility(View.GONE);
      }

      // Listeners are recreated on every bind because a recycled view now shows a different item.
      // Each captures this adapter and the current item.
      returnedView.setOnClickListener(new ItemSelectListener(this, item));
      holder.dateText.setOnClickListener(new AcceptClickListener(this, item));
      holder.timeText.setOnClickListener(new RejectClickListener(this, item));
      holder.dateButton.setOnClickListener(new AttendanceClickListener(this, item));
      holder.timeSetButton.setOnClickListener(new EditScheduleClickListener(this, item));
      holder.placeButton.setOnClickListener(new DeleteClickListener(this, item));
      holder.placeRow.setOnClickListener(new CalendarEventClickListener(this, item));

      return returnedView;
    }
  }

  /**
   * Binds a group header with its date title and a background color based on the group's first
   * child.
   */
  @Override
  public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
    View returnedView = convertView;
    final GroupViewHolder holder;

    if (returnedView == null) {
      returnedView = inflater.inflate(R.layout.schedule_list_group_item, parent, false);
      holder = new GroupViewHolder(returnedView);
    } else {
      holder = (GroupViewHolder)returnedView.getTag();
    }

    holder.title.setText(groupList.get(groupPosition).getName());

    // refreshList creates each group together with at least one child, so index 0 exists for the
    // groups it builds.
    ScheduleItem indexItem = (ScheduleItem)childList.get(groupPosition).get(0);

    // A checked first item always gets the normal color; otherwise the past color is used when its
    // start is before today.
    if (!indexItem.checked) {
      if (ScheduleListActivity.isBeforeDay(indexItem.startTime)) {
        returnedView.setBackgroundColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_group_bg_color_past));
      } else {
        returnedView.setBackgroundColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_group_bg_color));
      }
    } else {
      returnedView.setBackgroundColor(scheduleActivity.getResources().getColor(R.color.schedule_expand_view_group_bg_color));
    }

    returnedView.setTag(holder);

    return returnedView;
  }
}
