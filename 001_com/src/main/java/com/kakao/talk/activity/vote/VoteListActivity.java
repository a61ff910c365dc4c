/*
 * Shows the votes of one chat room in a pull-to-refresh list and lets the user expand a vote, pick
 * choices and submit them. Server responses and results from other screens come in as JSON, which
 * parseVotes turns into voteList before the adapter is notified. Rows are filled by the static
 * bind methods: bindVoteHeader for every vote, and bindChoices, bindVoteDetail and bindVoteButton
 * for the expanded one. selectedVoteId (-1 for none) and each Vote's state field are shared by the
 * click, key and result handlers, and they decide which row is expanded and whether its choices
 * can be edited.
 */
package com.kakao.talk.activity.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.scheduler.PullMode;
import com.kakao.talk.activity.scheduler.PullToRefreshListView;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class VoteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Values of Vote.state. finishVote resets a vote to CLOSED. bindVoteButton treats any state
     * other than CLOSED as editing, and handleKeyEvent checks for SUBMITTING.
     */
    private static final int SUBMITTING = 2;
    private static final int CLOSED = 1;
    /**
     * Comes from the intent extra stored under keyVoteTitle, default -1. onActivityResult may
     * replace it when it is negative.
     */
    long chatRoomId;
    /**
     * Id of the expanded vote, or -1 when none is expanded. onItemClick and handleKeyEvent toggle
     * it, and scrollToSelected searches voteList for it.
     */
    long selectedVoteId;
    /**
     * Member ids of the chat room. bindVoteHeader divides by their count to get the participation
     * percentage.
     */
    long[] userIds;
    PullToRefreshListView refreshListView;
    /**
     * Built during field initialisation with this activity, so it reads voteList and
     * selectedVoteId directly rather than holding its own copy.
     */
    BaseAdapter adapter = new VoteListAdapter(this);
    private long voteId;
    /**
     * Only parseVotes fills this list, and every refresh path goes through it. A non-append parse
     * clears it first.
     */
    List<Vote> voteList = new ArrayList<Vote>();
    /**
     * Prefix for the tags of choice rows: row 0 is tagged "choices0", row 1 "choices1", and so on,
     * so bindChoices can find and reuse them.
     */
    String choicesTag = "choices";

    /**
     * The long is stored under keyVoteTitle, and onCreate reads that extra back as chatRoomId.
     */
    public static Intent createIntent(Context context, long voteTitle) {
        Intent intent = new Intent(context, VoteListActivity.class);
        intent.putExtra(VoteHelper.keyVoteTitle, voteTitle);
        return intent;
    }

    /**
     * Static entry point that replaces, rather than appends to, the activity's vote list.
     */
    static VoteItemState parseVoteList(VoteListActivity activity, String json) throws JSONException {
        return activity.parseVotes(json, false);
    }

    /**
     * Clears voteList unless append is set, then adds one Vote per element of the votes array. If
     * the votes key is missing or null, nothing is added, so a non-append call leaves the list
     * empty. If a JSONException is thrown partway through the array, the list keeps the votes
     * parsed before it. The returned state carries updatedAt and dirty from the same response.
     */
    private VoteItemState parseVotes(String json, boolean append) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (!append) {
            this.voteList.clear();
        }
        VoteItemState voteItemState = new VoteItemState();
        if (jsonObject.has(Constants.VOTE_ID)) {
            long updatedAt = jsonObject.getLong(Constants.VOTE_ID);
            voteItemState.updatedAt = updatedAt;
        }
        // dirty becomes true only when the value is exactly 1. A missing key or any other number
        // leaves it false.
        if (jsonObject.has(Constants.VOTE_DIRTY) && jsonObject.getInt(Constants.VOTE_DIRTY) == 1) {
            voteItemState.dirty = true;
        }
        if (!jsonObject.isNull(Constants.VOTES)) {
            // The array is read as a string and parsed again into a new JSONArray, not taken
            // directly from the object.
            JSONArray jsonArray = new JSONArray(jsonObject.getString(Constants.VOTES));
            for (int idx = 0; idx < jsonArray.length(); ++idx) {
                JSONObject voteJson = jsonArray.getJSONObject(idx);
                Vote vote = new Vote(voteJson);
                this.voteList.add(vote);
            }
        }
        return voteItemState;
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding. Saving all four sides first and restoring them afterwards keeps the layout's
     * spacing unchanged.
     */
    private static void setBackgroundKeepPadding(View v, int res) {
        int bottom = v.getPaddingBottom();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int left = v.getPaddingLeft();
        v.setBackgroundResource(res);
        v.setPadding(left, top, right, bottom);
    }

    /**
     * Fills the collapsed summary of a vote: title with type badge, creation date, participation
     * graph, voted mark, leading choice and participant count. It also colours the header by
     * whether the vote is open.
     */
    static void bindVoteHeader(VoteListActivity activity, VoteViewHolder holder, Vote vote) {
        holder.titleView.setText(vote.title);
        int badgeRes;
        // multipleChoice takes precedence, so a vote that is both multiple-choice and addable
        // shows only the first badge. A badge value of 0 means the title has no badge.
        if (vote.multipleChoice) {
            badgeRes = R.drawable.vote_badge_type2;
        } else if (vote.addable) {
            badgeRes = R.drawable.vote_badge_type3;
        } else {
            badgeRes = 0;
        }
        if (badgeRes != 0) {
            Drawable badge = activity.getResources().getDrawable(badgeRes);
            badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
            holder.titleView.setCompoundDrawables(null, null, badge, null);
        } else {
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }
        // Summary rows use a single ellipsized title line. bindVoteDetail reverses this for the
        // expanded vote.
        holder.titleView.setSingleLine(true);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        Drawable dateIcon = activity.getResources().getDrawable(R.drawable.vote_ic_date);
        dateIcon.setBounds(0, 0, dateIcon.getIntrinsicWidth(), dateIcon.getIntrinsicHeight());
        holder.dateView.setCompoundDrawables(dateIcon, null, null, null);
        Date createdAt = vote.createdAt;
        TextView dateView = holder.dateView;
        if (createdAt != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTime(createdAt);
            long timeInMillis = calendar.getTimeInMillis();
            // abbreviated weekday, date, year, weekday and time
            dateView.setText(DateUtils.formatDateTime(activity.getApplicationContext(), timeInMillis, 32791));
        }
        // Integer percentage of chat members who took part, e.g. 3 participants out of 4 members
        // gives 3*100/4 = 75. A null or empty userIds gives 0, which avoids division by zero.
        holder.graphView.setPercent(activity.userIds == null || activity.userIds.length == 0 ? 0 : vote.participantCount * 100 / activity.userIds.length);
        if (vote.voted) {
            holder.checkView.setImageResource(R.drawable.vote_ic_voted);
        } else {
            holder.checkView.setImageResource(R.drawable.vote_ic_not_voted);
        }
        ImageView topChoiceIcon = holder.iconView;
        TextView topChoiceTitle = holder.statusView;
        TextView topChoiceCount = holder.percentView;
        View topChoiceLayout = holder.bottomView;
        // With a leading choice, the bottom strip shows its text and count with an offset count
        // icon. Without one, it shows the no-result string, clears the count and uses the empty
        // background.
        if (vote.topChoice != null) {
            topChoiceIcon.setVisibility(View.VISIBLE);
            topChoiceIcon.setImageResource(R.drawable.vote_ic_top_choice);
            topChoiceTitle.setText(vote.topChoice.text);
            topChoiceTitle.setTextColor(activity.getResources().getColor(R.color.vote_top_choice_text));
            float offset = activity.getResources().getDimension(R.dimen.vote_count_icon_offset);
            topChoiceCount.setText(String.valueOf(vote.topChoice.count));
            Drawable countIcon = activity.getResources().getDrawable(R.drawable.vote_ic_count);
            countIcon.setBounds(0, (int) offset, countIcon.getIntrinsicWidth(),
                    (int) (offset + countIcon.getIntrinsicHeight()));
            topChoiceCount.setCompoundDrawables(countIcon, null, null, null);
            setBackgroundKeepPadding(topChoiceLayout, R.drawable.vote_top_choice_bg);
        } else {
            topChoiceIcon.setVisibility(View.GONE);
            topChoiceTitle.setText(R.string.vote_no_result);
            topChoiceTitle.setTextColor(activity.getResources().getColor(R.color.vote_no_result_text));
            topChoiceCount.setText(null);
            topChoiceCount.setCompoundDrawables(null, null, null, null);
            setBackgroundKeepPadding(topChoiceLayout, R.drawable.vote_top_choice_bg_empty);
        }
        holder.countView.setText(String.valueOf(vote.participantCount));
        // Open votes get the open header and divider backgrounds, and the method returns early so
        // the closed variants below are not applied.
        if (vote.open) {
            setBackgroundKeepPadding(holder.topView, R.drawable.vote_header_bg_open);
            setBackgroundKeepPadding(holder.endDivider, R.color.vote_summary_bg_open);
            return;
        }
        setBackgroundKeepPadding(holder.topView, R.drawable.vote_header_bg_closed);
        setBackgroundKeepPadding(holder.endDivider, R.color.vote_summary_bg_closed);
    }

    /**
     * Makes the footer hold one row per choice, in order. It reuses a row found by tag, or
     * inflates and adds a new one, then rebinds text, marks, counts, bar weights, check box and
     * background. Any extra rows are removed at the end. inflater may be null, in which case one
     * is fetched lazily.
     */
    static void bindChoices(VoteListActivity activity, VoteViewHolder holder, Vote vote, LayoutInflater inflater) {
        List<VoteChoice> choices = vote.choices;
        int count = choices.size();
        LayoutInflater layoutInflater = inflater;
        int index;
        for (index = 0; index < count; index++) {
            VoteChoice choice = choices.get(index);
            LinearLayout layout = (LinearLayout) holder.footer.findViewWithTag(activity.choicesTag + index);
            // Only newly inflated rows get the top background at index 0. A reused row already
            // carries its tag and the background it was given before.
            if (layout == null) {
                if (layoutInflater == null) {
                    layoutInflater = activity.activity.getLayoutInflater();
                }
                layout = (LinearLayout) layoutInflater.inflate(R.layout.vote_choice_item, null);
                layout.setTag(activity.choicesTag + index);
                holder.footer.addView(layout);
                if (index == 0) {
                    setBackgroundKeepPadding(layout, R.drawable.vote_choice_bg_top);
                    layout.setPadding(layout.getPaddingLeft(),
                            (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_outer),
                            layout.getPaddingRight(),
                            (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_inner));
                }
            }
            // Listeners are recreated on every bind, so each one holds the current vote and this
            // row's index, even when the row view is reused for another vote.
            layout.findViewById(R.id.vote_choice_item).setOnClickListener(new ShowVoterClickListener(activity, vote, index));
            TextView titleView = (TextView) layout.findViewById(R.id.vote_choice_title);
            titleView.setText(choice.text);
            Drawable markDrawable = null;
            if (choice.voted) {
                markDrawable = activity.getResources().getDrawable(R.drawable.vote_ic_choice_mark);
                markDrawable.setBounds(0, 0, markDrawable.getIntrinsicWidth(), markDrawable.getIntrinsicHeight());
            }
            // All choices whose count equals the leading count get the icon, so ties mark several
            // rows. For example, with counts 4, 4 and 1 on a closed vote, the first two rows are
            // marked. A leading count of 0 marks none.
            int topCount;
            if (vote.topChoice != null) {
                topCount = vote.topChoice.count;
            } else {
                topCount = 0;
            }
            // the winning choice of a finished vote gets a leading icon
            Drawable topDrawable = null;
            if (topCount != 0 && topCount == choice.count && !vote.open) {
                topDrawable = activity.getResources().getDrawable(R.drawable.vote_ic_top);
                topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            }
            titleView.setCompoundDrawables(topDrawable, null, markDrawable, null);
            // The count icon is shifted down by the dimension offset. Its bounds run from offset
            // to offset plus its height, not from 0.
            float offset = activity.getResources().getDimension(R.dimen.vote_count_icon_offset);
            TextView countView = (TextView) layout.findViewById(R.id.vote_choice_count);
            countView.setText(String.valueOf(choice.count));
            Drawable countIcon = activity.getResources().getDrawable(R.drawable.vote_ic_count);
            countIcon.setBounds(0, (int) offset, countIcon.getIntrinsicWidth(),
                    (int) (offset + countIcon.getIntrinsicHeight()));
            countView.setCompoundDrawables(countIcon, null, null, null);
            int choiceCount = choice.count;
            int restCount = vote.totalCount - choice.count;
            // the bar and the rest share the row by vote count
            ImageView barView = (ImageView) layout.findViewById(R.id.vote_choice_bar);
            View restView = layout.findViewById(R.id.vote_choice_bar_rest);
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            // Example: a choice with 3 votes out of a total of 10 gets weight 3 against a rest of
            // 7, so the bar fills 30% of the row.
            barParams.weight = choiceCount;
            barView.setLayoutParams(barParams);
            LinearLayout.LayoutParams restParams = (LinearLayout.LayoutParams) restView.getLayoutParams();
            restParams.weight = restCount;
            restView.setLayoutParams(restParams);
            // When the rest is 0 the bar takes the whole row, so a full-bar image is used. Open
            // and closed votes use different images in both cases.
            if (restCount == 0) {
                if (!vote.open) {
                    barView.setImageResource(R.drawable.vote_bar_full_closed);
                } else {
                    barView.setImageResource(R.drawable.vote_bar_full_open);
                }
            } else if (!vote.open) {
                barView.setImageResource(R.drawable.vote_bar_closed);
            } else {
                barView.setImageResource(R.drawable.vote_bar_open);
            }
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.vote_choice_check_box);
            // The same CheckBox works as a check box for multiple-choice votes and as a radio
            // button otherwise, by changing only its button drawable.
            if (vote.multipleChoice) {
                checkBox.setButtonDrawable(R.drawable.checkbox_selector);
            } else {
                checkBox.setButtonDrawable(R.drawable.vote_radio_selector);
            }
            checkBox.setOnClickListener(new ChoiceSelectClickListener(activity, vote, index, holder));
            ((CheckBox) layout.findViewById(R.id.vote_choice_check_box)).setTag(choice.id);
            // The last row gets the bottom background only when no add-choice control follows it.
            // Otherwise it is styled as a middle row. A single row at index 0 that is also last
            // gets the bottom style.
            if (count - 1 == index && !vote.canAddChoice()) {
                setBackgroundKeepPadding(layout, R.drawable.vote_choice_bg_bottom);
                layout.setPadding(layout.getPaddingLeft(),
                        (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_inner),
                        layout.getPaddingRight(),
                        (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_outer));
            } else if (index != 0) {
                setBackgroundKeepPadding(layout, R.drawable.vote_choice_bg_middle);
                layout.setPadding(layout.getPaddingLeft(),
                        (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_inner),
                        layout.getPaddingRight(),
                        (int) activity.getResources().getDimension(R.dimen.vote_choice_padding_inner));
            }
        }
        // drop rows left over from a vote with more choices
        int childCount = holder.footer.getChildCount();
        // index now equals the number of choices. For example, with 5 children and 3 choices,
        // children 4 and then 3 are removed, from the end backwards so positions stay valid.
        if (index < childCount) {
            for (int child = childCount - 1; index <= child; child--) {
                holder.footer.removeViewAt(child);
            }
        }
    }

    /**
     * In CLOSED state the button offers voting or revoting and the check boxes are hidden. In any
     * other state it reads as done, the check boxes are shown, and updateCheckboxes decides
     * whether the button is enabled.
     */
    static void bindVoteButton(VoteViewHolder holder, Vote vote) {
        if (vote.state == CLOSED) {
            if (vote.voted) {
                holder.voteButton.setText(R.string.vote_revote);
            } else {
                holder.voteButton.setText(R.string.vote_do_vote);
            }
            holder.voteButton.setEnabled(true);
            setBackgroundKeepPadding(holder.voteButton, R.drawable.btn_vote_enabled);
        } else {
            holder.voteButton.setText(R.string.text_for_done);
            holder.voteButton.setEnabled(false);
            setBackgroundKeepPadding(holder.voteButton, R.drawable.btn_vote_submit);
        }
        int childCount = holder.footer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Assumes every footer child contains a vote_choice_check_box, so it must run after
            // bindChoices has built the rows.
            CheckBox checkBox = (CheckBox) holder.footer.getChildAt(i).findViewById(R.id.vote_choice_check_box);
            if (vote.state == CLOSED) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
        }
        // Called last so that, outside CLOSED state, the enabled flag depends on the current
        // selections and not on the false set above.
        updateCheckboxes(holder, vote);
    }

    /**
     * Clears every choice's selected flag and returns the vote to CLOSED, which drops any
     * in-progress selection.
     */
    private static void finishVote(Vote vote) {
        int count = vote.choices.size();
        for (int i = 0; i < count; ++i) {
            vote.choices.get(i).selected = false;
        }
        vote.state = CLOSED;
    }

    /**
     * Turns the summary header into the expanded form: full title, optional description with the
     * creator's profile image, and vote, owner-only and add-choice buttons. Each button gets a
     * listener bound to this vote.
     */
    static void bindVoteDetail(VoteListActivity activity, VoteViewHolder holder, Vote vote) {
        holder.titleView.setCompoundDrawables(null, null, null, null);
        holder.titleView.setSingleLine(false);
        holder.titleView.setEllipsize(null);
        // A blank description hides the whole divider section, so the profile image is loaded only
        // when a description is shown.
        if (StringUtils.isBlank(vote.description)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.endView.setText(vote.description);
            ImageView profileImage = holder.arrowView;
            long creatorId = vote.ownerId;
            ProfileImageLoader.loadDefaultProfileImage(profileImage, ChatRoomManager.getInstance().getChatRoom(activity.chatRoomId)
                    .getMemberList().getMember(creatorId).getProfileUrl());
        }
        if (vote.open) {
            holder.voteButton.setVisibility(View.VISIBLE);
        } else {
            holder.voteButton.setVisibility(View.GONE);
        }
        long creatorId = vote.ownerId;
        // The owner-only button appears only when the signed-in account id equals the vote's
        // ownerId and the vote is open.
        boolean isCreator = AppSettings.getInstance().getAccountId() == creatorId;
        if (isCreator && vote.open) {
            holder.replyButton.setVisibility(View.VISIBLE);
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }
        Button addButton = (Button) holder.footer.findViewById(R.id.vote_add_choice_button);
        if (vote.canAddChoice()) {
            // A char added to a String concatenates, so the label is the string resource with a
            // leading plus sign.
            addButton.setText('+' + activity.getResources().getString(R.string.vote_add_choice));
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        LinearLayout footer = holder.footer;
        holder.voteButton.setOnClickListener(new VoteSubmitClickListener(activity, vote, holder, holder, footer));
        holder.replyButton.setOnClickListener(new DeleteConfirmClickListener(activity, holder, vote));
        holder.footer.findViewById(R.id.vote_add_choice_button).setOnClickListener(new AddChoiceClickListener(activity, vote));
    }

    /**
     * Copies each choice's selected flag to the check box of the footer row at the same position,
     * so footer child i must correspond to choice i. Outside CLOSED state the vote button is
     * enabled only when at least one choice is selected.
     */
    static void updateCheckboxes(VoteViewHolder holder, Vote vote) {
        int count = vote.choices.size();
        boolean hasChecked = false;
        for (int i = 0; i < count; ++i) {
            boolean checked = vote.choices.get(i).selected;
            LinearLayout container = (LinearLayout) holder.footer.getChildAt(i);
            CheckBox checkBox = (CheckBox) container.findViewById(R.id.vote_choice_check_box);
            checkBox.setChecked(checked);
            if (checked) {
                hasChecked = true;
            }
        }

        if (vote.state == CLOSED) {
            holder.voteButton.setEnabled(true);
        } else if (hasChecked == true) {
            holder.voteButton.setEnabled(true);
        } else {
            holder.voteButton.setEnabled(false);
        }
    }

    /**
     * Searches voteList for selectedVoteId and returns silently if it is not found. Otherwise the
     * scroll is posted to a Handler so it runs after the current pass, once the adapter change
     * made just before has been applied.
     */
    final void scrollToSelected() {
        int count = this.voteList.size();
        int position;
        for (position = 0; position < count && this.voteList.get(position).id != this.selectedVoteId; position++) {
        }
        if (position == count) {
            return;
        }

        Handler handler = new Handler();
        final int p = position;
        handler.post(new ScrollToPositionRunnable(this, p));
    }

    protected final void loadVote(final long voteId) {
        // The response goes to a VoteListHandler built with this activity.
        ApiClient.getVote(new VoteListHandler(this), this.chatRoomId, voteId);
    }

    protected final void loadVoteWithCallback(final long voteId, final Runnable runnable) {
        // Despite the name, this sends ApiClient.removeVote, and the handler receives the vote id
        // and the runnable.
        ApiClient.removeVote(new RemoveVoteHandler(this, voteId, runnable), this.chatRoomId, voteId);
    }

    protected final void submitChoices(final long voteId, List<Long> choices, final Runnable runnable) {
        // choices holds the chosen choice ids. The RefreshHandler receives the runnable.
        ApiClient.submitChoices(new RefreshHandler(this, runnable), this.chatRoomId, voteId, choices);
    }

    /**
     * While a vote is expanded, a key event is consumed here: a SUBMITTING vote is reset by
     * finishVote, while any other state collapses the vote. The event reaches BaseActivity only
     * when nothing is selected or the selected id is no longer in voteList.
     */
    @Override
    public final void handleKeyEvent(final KeyEvent event) {
        if (this.selectedVoteId != -1) {
            int count = this.voteList.size();
            for (int i = 0; i < count; ++i) {
                Vote vote = this.voteList.get(i);
                if (vote.id == this.selectedVoteId) {
                    if (vote.state == SUBMITTING) {
                        finishVote(vote);
                    } else {
                        this.selectedVoteId = -1;
                    }
                    this.adapter.notifyDataSetInvalidated();
                    return;
                }
            }
        }
        super.handleKeyEvent(event);
    }

    /**
     * Parses the response's string form into voteList. If the JSON fails, it logs and returns a
     * default state, and the adapter is notified anyway, so the list shows whatever was parsed.
     */
    protected final VoteItemState applyResponse(final ReadableObject response, final boolean append) {
        VoteItemState state = new VoteItemState();
        try {
            String jsonString = response.toString();
            state = parseVotes(jsonString, append);
        } catch (JSONException e) {
            Logger.d(e);
        }
        this.adapter.notifyDataSetChanged();
        return state;
    }

    /**
     * Loads the page of votes that starts at startId (the last vote shown) and appends it.
     */
    protected final void loadVotes(final long startId) {
        ApiClient.getVoteListFor(new VoteListHandler(this), this.chatRoomId, startId);
    }

    /**
     * VoteListRequestTask is given showProgress to control whether progress is shown while the
     * list loads.
     */
    protected final void requestVoteList(final boolean showProgress) {
        ApiClient.getVoteList(new VoteListRequestTask(this, showProgress), this.chatRoomId);
    }

    /**
     * Returns what VoteHelper.showNetworkError returns for this number. The runnable it receives
     * holds the same number.
     */
    protected final boolean processPending(int number) {
        final int p = number;
        return VoteHelper.showNetworkError(number, new ReloadIfValidRunnable(this, p));
    }

    /**
     * With no votes, the list is hidden and the empty view is shown, and tapping it triggers
     * RegisterClickListener. Otherwise the list is shown and the empty view hidden.
     */
    protected final void updateEmptyView() {
        if (this.voteList.isEmpty()) {
            View viewById = findViewById(R.id.empty_view);
            this.refreshListView.setVisibility(View.GONE);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(new RegisterClickListener(this));
            return;
        }

        View viewById = findViewById(R.id.empty_view);
        this.refreshListView.setVisibility(View.VISIBLE);
        viewById.setVisibility(View.GONE);
    }

    protected final void showErrorDialog() {
        // The dialog is built on the activity field inherited from BaseActivity, not on this.
        new AlertDialog.Builder(this.activity)
                .setMessage(R.string.error_message_for_vote)
                .setPositiveButton(R.string.confirm, new DialogDismissListener(this))
                .show();
    }

    /**
     * Request code 101 is the one used to start VoteRegisterActivity from the menu. For 101 and
     * 103, the returned JSON replaces voteList, and the vote to expand comes from the parsed
     * updatedAt (101) or from the keyChoiceIndex extra (103). A cancelled 103 whose result flag is
     * set reloads the list without progress.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 || requestCode == 103) {
                Bundle bundle = data.getExtras();
                VoteDataParcelable voteDataParcelable = (VoteDataParcelable) bundle.getParcelable(VoteHelper.keyVoteData);
                // Adopted only while no valid room id is known, so an existing room id is never
                // overwritten.
                if (requestCode == 101 && this.chatRoomId < 0) {
                    this.chatRoomId = voteDataParcelable.getChatRoomId();
                }

                try {
                    String jsonString = voteDataParcelable.getJson();
                    VoteItemState voteItemState = parseVotes(jsonString, false);
                    long voteId;
                    if (requestCode == 101) {
                        voteId = voteItemState.updatedAt;
                    } else if (requestCode == 103) {
                        voteId = bundle.getLong(VoteHelper.keyChoiceIndex);
                    } else {
                        voteId = -1;
                    }

                    // The selection is set before notifyDataSetChanged and scrollToSelected,
                    // because both read selectedVoteId.
                    this.selectedVoteId = voteId;
                    this.adapter.notifyDataSetChanged();
                    this.scrollToSelected();
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 103 && data != null) {
                boolean extra = data.getBooleanExtra(VoteHelper.keyResultFlag, false);
                if (extra) {
                    requestVoteList(false);
                }
            }
        }
    }

    /**
     * Sets up the list, labels and refresh listener, then loads data for the room named in the
     * intent. It stops early with a dialog on old platforms or when the room cannot be found.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int version = Build.VERSION.SDK_INT;
        // On these SDK levels nothing else is set up; the dialog's button ends the screen through
        // VoteListFinishClickListener.
        if (version < 5) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_message_for_single_op)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new VoteListFinishClickListener(this))
                    .show();
            return;
        }

        setContentView(R.layout.vote_list);
        View viewById = findViewById(R.id.vote_list_top_bar);
        int color = getResources().getColor(R.color.kakao_action_bar_color);
        viewById.setBackgroundColor(color);

        this.chatRoomId = getIntent().getLongExtra(VoteHelper.keyVoteTitle, -1);
        this.voteId = getIntent().getLongExtra(VoteHelper.keyChoiceIndex, -1);
        this.selectedVoteId = -1;

        PullToRefreshListView listView = (PullToRefreshListView) findViewById(android.R.id.list);
        this.refreshListView = listView;
        this.refreshListView.setSaveEnabled(false);
        ListView realListView = (ListView) this.refreshListView.getRefreshableView();
        realListView.setSaveEnabled(false);
        this.refreshListView.setAdapter(this.adapter);
        this.refreshListView.setOnItemClickListener(this);
        Resources resources = this.getApplicationContext().getResources();
        this.refreshListView.setBackgroundColor(resources.getColor(R.color.vote_activity_bg_color));

        // All three states (pull, refreshing, release) are given the same string resource.
        String pullLabel = this.getResources().getString(R.string.text_for_pull_down_to_refresh);
        this.refreshListView.setPullLabel(pullLabel, PullMode.PULL_DOWN_TO_REFRESH);
        String refreshingLabel = this.getResources().getString(R.string.text_for_pull_down_to_refresh);
        this.refreshListView.setRefreshingLabel(refreshingLabel, PullMode.PULL_DOWN_TO_REFRESH);
        String releaseLabel = this.getResources().getString(R.string.text_for_pull_down_to_refresh);
        this.refreshListView.setReleaseLabel(releaseLabel, PullMode.PULL_DOWN_TO_REFRESH);

        int resId = R.drawable.profile42;
        Drawable drawable = this.getResources().getDrawable(resId);
        this.refreshListView.setLoadingDrawable(drawable, false);
        this.refreshListView.setOnRefreshListener(new PagingListener(this));
        // For a non-positive room id, no request is sent: members come from findChatRoom and the
        // empty view is shown at once.
        if (this.chatRoomId <= 0) {
            ChatRoomManager manager = ChatRoomManager.getInstance();
            this.userIds = manager.findChatRoom(chatRoomId, chatRoomId).getMemberIds();
            this.updateEmptyView();
        } else {
            ChatRoomManager manager2 = ChatRoomManager.getInstance();
            ChatRoom chatRoom = manager2.getChatRoom(chatRoomId);
            if (chatRoom == null) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.message_for_invalid_chatroom)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new FinishClickListener(this))
                        .show();
                return;
            }

            long[] userList = chatRoom.getMemberIds();
            this.userIds = userList;
            long voteIdx = this.voteId;
            // With a vote id in the intent, that vote is preselected and the page starting at it
            // is requested. Without one, the whole list is requested.
            if (voteIdx != -1) {
                this.selectedVoteId = this.voteId;
                voteIdx = this.voteId;
                ApiClient.getVoteListFor(new VoteListRequestHandler(this, voteIdx), this.chatRoomId, voteIdx);
            } else {
                this.requestVoteList(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.vote_list_menu, menu);
        return true;
    }

    /**
     * List positions are one ahead of voteList indices. Positions past the last vote are ignored.
     * Tapping the expanded vote collapses it. Tapping another one resets that vote with finishVote
     * and expands it, and notifyDataSetInvalidated forces every row to rebind.
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        int listPos = position - 1;
        if (listPos >= this.voteList.size()) {
            return;
        }

        Vote vote = this.voteList.get(listPos);
        long voteId = vote.id;
        if (this.selectedVoteId == voteId) {
            this.selectedVoteId = -1;
        } else {
            finishVote(vote);
            this.selectedVoteId = voteId;
        }

        this.adapter.notifyDataSetInvalidated();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean itemSelected;
        switch (item.getItemId()) {
            // Started with request code 101, so the created vote comes back through
            // onActivityResult and is expanded there.
            case R.id.vote_menu_create: {
                Intent intent = VoteRegisterActivity.createIntent(this, chatRoomId, userIds);
                startActivityForResult(intent, 101);
                itemSelected = true;
                break;
            }
            default:
                itemSelected = super.onOptionsItemSelected(item);
        }

        return itemSelected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows each time the screen returns to the foreground.
        this.adapter.notifyDataSetChanged();
    }
}
