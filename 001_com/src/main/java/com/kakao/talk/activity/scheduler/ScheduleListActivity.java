/*
 * Shows a chat room's schedules in a pull-to-refresh expandable list and keeps the scheduleItems
 * list in step with server responses. onCreate reads the room id and an optional schedule id from
 * the intent. It then either loads schedules starting from the current time or asks for the
 * schedules around the selected one. setSchedules replaces the list, and prependSchedules and
 * appendSchedules page newer and older schedules; each calls adapter.refreshList after changing
 * scheduleItems, and the static helpers wrap them and log JSON errors. onActivityResult rebuilds
 * the list from the JSON the register screen hands back, and the options menu opens that screen in
 * register mode.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.ExpandableItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class ScheduleListActivity extends BaseActivity {

    public static final String scheduleIdExtra = com.kakao.talk.config.Constants.CHAT_ID;
    public static final String idListExtra = com.kakao.talk.config.Constants.MEMBER_IDS;
    public static final String selectIdExtra = com.kakao.talk.config.Constants.SCHEDULE_ID;

    /**
     * Chat room id from the intent, -1 when absent; it is sent as the room id in every request. A
     * negative value is replaced by the result's room id after a schedule is registered.
     */
    long scheduleId;
    private String initialSelectId;

    PullToRefreshExpandableListView listView;
    private ArrayList<ExpandableItem> groupItems = new ArrayList<ExpandableItem>();
    private ArrayList<List<ExpandableItem>> childItems = new ArrayList<List<ExpandableItem>>();
    ArrayList<ScheduleItem> scheduleItems = new ArrayList<ScheduleItem>();
    ScheduleListAdapter adapter;

    /**
     * Name of the schedule to highlight; setSchedules warns when it is missing from a loaded list,
     * and onActivityResult scrolls to it.
     */
    String selectedId;

    /**
     * Each flag turns false when a page in its direction comes back empty; addTodayItem and
     * onActivityResult set both back to true.
     */
    boolean canLoadNewer = true;
    boolean canLoadOlder = true;

    private final int defaultCode = -1001;
    /**
     * Member ids of the chat room, forwarded to the register screen under idListExtra.
     */
    long[] scheduleIds;


    /**
     * Compares the full timestamp with now, unlike isBeforeDay, which compares with midnight.
     * Example: a schedule at 09:00 today checked at 10:00 is past here but not before the day.
     */
    static boolean isPast(Date item) {
        if (item == null) {
            return false;
        }
        Calendar current = Calendar.getInstance();
        Date currentDate = new Date(current.getTimeInMillis());
        return (currentDate.getTime() > item.getTime());
    }

    /**
     * Parses the schedules array and inserts it in front, in response order, returning how many
     * were added. An empty array stops further newer loads and returns 0. A blank string returns
     * size - 1 and changes nothing.
     */
    int prependSchedules(ReadableObject response) throws JSONException {
        ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
        String json = response.getString(com.kakao.talk.config.Constants.SCHEDULES);
        if (StringUtils.isBlank(json)) {
            return scheduleItems.size() - 1;
        }
        JSONArray array = new JSONArray(json);
        if (array.length() == 0) {
            canLoadNewer = false;
        }
        for (int i = 0; i < array.length(); i++) {
            ScheduleItem item = new ScheduleItem(this, array.getJSONObject(i));
            list.add(item);
            // an upcoming schedule replaces the placeholder entry
            if (!isPast(item.startTime) && !scheduleItems.isEmpty() && scheduleItems.get(0).checked) {
                // Clearing happens before addAll below, and the parsed items sit in the separate
                // list, so none of the new items are lost.
                scheduleItems.clear();
            }
        }
        scheduleItems.addAll(0, list);
        adapter.refreshList();
        return list.size();
    }

    /**
     * Replaces the whole list only when the response holds a non-blank schedules string; a blank
     * one leaves the list and the adapter untouched. String.equals with a null selectedId is
     * false, so no match is found in that case.
     */
    void setSchedules(ReadableObject response, boolean checkSelected) throws JSONException {
        boolean found = false;
        String json = response.getString(com.kakao.talk.config.Constants.SCHEDULES);
        if (!StringUtils.isBlank(json)) {
            scheduleItems.clear();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ScheduleItem item = new ScheduleItem(this, array.getJSONObject(i));
                scheduleItems.add(item);
                if (checkSelected && item.name.equals(selectedId)) {
                    found = true;
                }
            }
            // the selected schedule is not in the loaded list
            if (checkSelected && !found) {
                new AlertDialog.Builder(activity).setMessage(R.string.schedule_list_set_schedules)
                        .setPositiveButton(com.kakao.talk.R.string.OK, new NoOpClickListener(this)).show();
            }
            adapter.refreshList();
        }
    }

    /**
     * Sends the answer for the item's schedule name in this room; the callback gets the item, the
     * answer and the reload flag.
     */
    void respondSchedule(ScheduleItem item, int answer, boolean reload) {
        ApiClient.respondSchedule(new CalendarEventCallback(this, item, answer, reload), item.name, answer, scheduleId);
    }

    /**
     * baseId is the schedule name to page from; forward asks for the NEXT page, otherwise the
     * PREVIOUS one.
     */
    void requestSchedulesFrom(String baseId, boolean forward) {
        ScheduleToggleCallback callback = new ScheduleToggleCallback(this, forward);
        String chatRoomId = String.valueOf(scheduleId);
        String direction;
        if (forward) {
            direction = com.kakao.talk.config.Constants.NEXT;
        } else {
            direction = com.kakao.talk.config.Constants.PREVIOUS;
        }
        ApiClient.requestSchedulesAround(callback, chatRoomId, baseId, direction, "n");
    }

    /**
     * True when the date falls on a day before today; a null date counts as not before.
     */
    static boolean isBeforeDay(Date date) {
        if (date == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        // Zeroing hour, minute, second and millisecond gives local midnight today, so 23:59
        // yesterday is before the day and 00:00 today is not.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.getTime() < today.getTimeInMillis();
    }

    /**
     * JSON errors are logged and the list is left as the failed parse left it.
     */
    static void applyResponse(ScheduleListActivity activity, ReadableObject response, boolean checkSelected) {
        try {
            activity.setSchedules(response, checkSelected);
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    /**
     * On a JSON error this returns 0, the same count as an empty page.
     */
    static int prependScheduleItems(ScheduleListActivity activity, ReadableObject response) {
        try {
            return activity.prependSchedules(response);
        } catch (JSONException e) {
            Logger.d(e);
            return 0;
        }
    }

    /**
     * On a JSON error this returns the current last index, the same value as a blank response.
     */
    static int appendScheduleItems(ScheduleListActivity activity, ReadableObject response) {
        try {
            return activity.appendSchedules(response);
        } catch (JSONException e) {
            Logger.d(e);
            return activity.scheduleItems.size() - 1;
        }
    }

    /**
     * An empty list keeps one placeholder (the add row, dated today), so that both pulls have an
     * item to page from; loaded schedules replace it.
     */
    final void addEmptyItem() {
        scheduleItems.add(new ScheduleItem(this));
    }

    /** With nothing listed, newer and older pages may both hold schedules again. */
    final void addTodayItem() {
        canLoadNewer = true;
        canLoadOlder = true;
    }

    /**
     * Returns the last index before appending, so a caller gets the position of the old last item.
     * Example: with 5 items and 3 loaded it returns 4 and the list holds 8. scheduleItems must not
     * be empty, because get(0) is read.
     */
    int appendSchedules(ReadableObject response) throws JSONException {
        ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
        String json = response.getString(com.kakao.talk.config.Constants.SCHEDULES);
        if (StringUtils.isBlank(json)) {
            return scheduleItems.size() - 1;
        }
        JSONArray array = new JSONArray(json);
        int lastIndex = scheduleItems.size() - 1;
        if (array.length() == 0) {
            canLoadOlder = false;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(new ScheduleItem(this, array.getJSONObject(i)));
        }
        // lastIndex was taken before this clear, so with only the placeholder listed the result is
        // 0.
        if (scheduleItems.get(0).checked) {
            scheduleItems.clear();
        }
        scheduleItems.addAll(list);
        adapter.refreshList();
        return lastIndex;
    }

    void removeSchedule(String id) {
        for (ScheduleItem item : scheduleItems) {
            if (id.equals(item.name)) {
                scheduleItems.remove(item);
                adapter.refreshList();
                // Leaving the loop right after remove is required, because a for-each over an
                // ArrayList throws ConcurrentModificationException if it goes on after a removal.
                // Only the first item with a matching name is removed.
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below Eclair the screen only shows a non-cancelable dialog whose button finishes it, and
        // returns before any layout is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            new AlertDialog.Builder(this)
                    .setMessage(com.kakao.talk.R.string.finish_if_sdk_two_point_oh)
                    .setCancelable(false)
                    .setPositiveButton(com.kakao.talk.R.string.OK, new FinishDialogListener(this)).show();
            return;
        }

        this.sendRequest("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED", new FinishHandler(this));
        this.setContentView(com.kakao.talk.R.layout.activity_scheduler_list);

        scheduleId = getIntent().getLongExtra(scheduleIdExtra, -1);
        initialSelectId = getIntent().getStringExtra(selectIdExtra);

        listView = (PullToRefreshExpandableListView) findViewById(com.kakao.talk.R.id.pulllist_scheduler);
        listView.setBackgroundColor(getResources().getColor(com.kakao.talk.R.color.bg_list));
        // With saving off, the list view and its inner list do not restore state; the content
        // comes from the server instead.
        listView.setSaveEnabled(false);
        listView.getRefreshableView().setSaveEnabled(false);

        // 개별 항목들(그룹) 추가
        new ArrayList<Integer>();
        // The adapter is given groupItems and childItems; the methods here change scheduleItems
        // and then call refreshList.
        adapter = new ScheduleListAdapter(this, activity, groupItems, childItems);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

        listView.setPullLabel(this.getResources().getString(com.kakao.talk.R.string.label_to_load_newer), PullMode.PULL_DOWN_TO_REFRESH);
        listView.setRefreshingLabel(this.getResources().getString(com.kakao.talk.R.string.label_to_load_newer), PullMode.PULL_DOWN_TO_REFRESH);
        listView.setReleaseLabel(this.getResources().getString(com.kakao.talk.R.string.label_to_load_newer), PullMode.PULL_DOWN_TO_REFRESH);

        listView.setLoadingDrawable(this.getResources().getDrawable(com.kakao.talk.R.drawable.scrollbar_handle_accelerated_openchat), true);
        listView.setLoadingDrawable(this.getResources().getDrawable(com.kakao.talk.R.drawable.scrollbar_handle_accelerated_openchat), false);

        listView.setOnRefreshListener(new ScheduleEndlessScrollListener(this));
        listView.getRefreshableView().setOnGroupCollapseListener(new GroupCollapseListener(this));

        ChatRoom chatRoom;
        // A non-positive room id sends no request: the list is emptied and the room is looked up
        // with findChatRoom, using the id for both arguments.
        if (scheduleId <= 0) {
            scheduleItems.clear();
            adapter.refreshList();
            chatRoom = ChatRoomManager.getInstance().findChatRoom(scheduleId, scheduleId);
        } else {
            chatRoom = ChatRoomManager.getInstance().getChatRoom(scheduleId);
            // An unknown room shows a dialog that finishes the screen, and returns before
            // scheduleIds is set.
            if (chatRoom == null) {
                new AlertDialog.Builder(this)
                        .setMessage(com.kakao.talk.R.string.message_for_invalid_approach)
                        .setCancelable(false)
                        .setPositiveButton(com.kakao.talk.R.string.OK, new FinishClickListener(this))
                        .show();
                return;
            }
            // Without a schedule to select, schedules are loaded from now. Otherwise its id is
            // remembered and the schedules before it are requested.
            if (StringUtils.isBlank(initialSelectId)) {
                loadSchedules();
            } else {
                selectedId = initialSelectId;
                String id = initialSelectId;
                ApiClient.requestSchedulesAround(new ScheduleRemoveCallback(this), String.valueOf(scheduleId), id, com.kakao.talk.config.Constants.PREVIOUS, "y");
            }
        }
        scheduleIds = chatRoom.getMemberIds();
    }

    final void loadSchedules() {
        // Current time in whole seconds since the epoch, narrowed to int for the request.
        long from = Calendar.getInstance().getTimeInMillis() / 1000;
        ApiClient.requestScheduleList(new ScheduleDeleteCallback(this), String.valueOf(scheduleId), (int) from);
    }

    public final String formatDate(Date date) {
        return ScheduleDateFormatter.formatDateTimeWithFlags(activity, date.getTime(), 65568);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(com.kakao.talk.R.menu.scheduler, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the register screen with mode 100, the value its isRegisterMode
        // checks. It passes the room and member ids and uses 100 as the request code.
        Intent intent = new Intent(this, ScheduleRegisterActivity.class);
        intent.putExtra(ScheduleRegisterActivity.modeExtra, 100)
                .putExtra(scheduleIdExtra, scheduleId)
                .putExtra(idListExtra, scheduleIds);
        startActivityForResult(intent, 100);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isReady();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both paging flags are reset on every result, including a cancelled one.
        canLoadNewer = true;
        canLoadOlder = true;

        // 100 comes back from register mode and 102 from modify mode; only an OK result rebuilds
        // the list.
        if ((requestCode == 100 || requestCode == 102) && resultCode == RESULT_OK) {
            ScheduleDataParcelable p = (ScheduleDataParcelable) data.getExtras().getParcelable(ScheduleRegisterActivity.parcelableExtra);

            // Only a register result adopts the room id, and only when this screen had no room
            // yet.
            if (requestCode == 100 && scheduleId < 0) {
                scheduleId = p.getChatRoomId();
            }
            try {
                JSONObject json = new JSONObject(p.getJson());
                scheduleItems.clear();
                // The local selectedId hides the field; the field is cleared first so it stays
                // null when the result names no selection.
                String selectedId = json.optString(com.kakao.talk.config.Constants.SELECTED_ID);
                this.selectedId = null;
                JSONArray scheduleArray = new JSONArray(json.getString(com.kakao.talk.config.Constants.SCHEDULES));
                for (int i = 0; i < scheduleArray.length(); i++) {
                    ScheduleItem s = new ScheduleItem(this, scheduleArray.getJSONObject(i));
                    scheduleItems.add(s);
                }
                if (!StringUtils.isBlank(selectedId)) {
                    this.selectedId = selectedId;
                }

                adapter.refreshList();
                if (StringUtils.isBlank(selectedId)) {
                    return;
                }

                // The index stays 0 when no name matches; when several match, the last one wins.
                // The list then scrolls to that position.
                int index = 0;
                for (ScheduleItem item : scheduleItems) {
                    if (selectedId.equals(item.name)) {
                        index = scheduleItems.indexOf(item);
                    }
                }
                adapter.notifyDataSetChanged();
                this.listView.getRefreshableView().setSelection(index);
            } catch (Exception e) {
                Logger.d(e);
            }
            return;
        }
    }
}
