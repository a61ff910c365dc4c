/*
 * Renders system feed rows in a chat, such as someone inviting members or leaving the room. The
 * row's JSON body comes from the message's raw text and carries a feed type code plus inviter,
 * member list or leaver entries. getFallbackText turns that body into the sentence shown, and
 * onViewBound adds an icon and, in some cases, an underlined clickable line below it. Names come
 * from the room's member list, unless that member's relation is NotComplete, in which case the
 * nickname stored in the feed JSON is used. Clicks are wired up only in onViewBound;
 * getClickListener and createLongClickListener return null.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.InviteAction;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.ListTextFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedChatItem extends ChatItemView {

    public FeedChatItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatFeedMessage.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        FeedViewHolder viewHolder = null;

        // A view without a tag is treated as fresh: it is inflated, its subviews are looked up
        // once, themed and cached in the tag, so later reuse skips findViewById.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.context_chatting_item, null);

            viewHolder = new FeedViewHolder();
            viewHolder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.chat_feed_bubble);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.fd_msg);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.feed_icon);

            applyTheme(viewHolder.bubbleContainer, new TextView[] {viewHolder.messageView, viewHolder.detailText});

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedViewHolder) convertView.getTag();
        }

        // getView only builds or reuses the row; the content for this message is set in
        // onViewBound.
        return convertView;
    }

    @Override
    protected final void prepare(Activity activity) {
    }

    @Override
    public final String getFallbackText() {
        // Without a room or message there is nothing to resolve names against, so no text is
        // produced.
        if(chat == null || message == null)
            return null;
        // A text already held by the base class wins; the feed JSON is parsed only when that text
        // is null.
        String text = super.getFallbackText();

        if (text == null) {
            String attachment = message.getRawMessage();

            try {
                JSONObject json = new JSONObject(attachment);
                // FEED_TYPE selects the case; a missing key or a body that is not JSON ends in the
                // catch below, and the method returns null.
                int action = json.getInt(Constants.FEED_TYPE);

                InviteAction ia = InviteAction.fromCode(action);

                switch (ia) {
                    case INVITE: {
                        JSONObject directInviter = json.getJSONObject(Constants.INVITER);
                        JSONArray inviteList = json.getJSONArray(Constants.MEMBERS);
                        // The account id decides both whether the current user is among the
                        // invitees and whether the current user did the inviting.
                        Long clientId = AppSettings.getInstance().getAccountId();

                        String directInviterNickname;
                        boolean containsMe = false;
                        ChatMember inviter =
                                chat.getMemberList().getMember(directInviter.getLong(Constants.USER_ID));

                        // A NotComplete member has no usable display name yet, so the nickname
                        // embedded in the feed is used instead.
                        if (inviter.getStatus() == FriendRelation.NotComplete) {
                            directInviterNickname = directInviter.getString(Constants.NICKNAME);
                        } else {
                            directInviterNickname = inviter.getDisplayName();
                        }

                        ArrayList<String> invitees = new ArrayList<String>(inviteList.length());

                        // The current user is never added to the invitee names; containsMe records
                        // their presence instead so the formatter can phrase it. Example: members
                        // with ids 7, the account id and 9 give names for 7 and 9, with containsMe
                        // true.
                        for (int i = 0;i < inviteList.length();++ i) {
                            JSONObject invitation = inviteList.getJSONObject(i);
                            long invitationId = invitation.getLong(Constants.USER_ID);

                            if (invitationId == clientId) {
                                containsMe = true;
                            } else {
                                String inviteeNickname;

                                ChatMember invitee =
                                        chat.getMemberList().getMember(invitationId);

                                if (invitee.getStatus() == FriendRelation.NotComplete) {
                                    inviteeNickname = invitation.getString(Constants.NICKNAME);
                                } else {
                                    inviteeNickname = invitee.getDisplayName();
                                }

                                invitees.add(inviteeNickname);
                            }
                        }

                        // When the current user is the inviter, only the invitee names are
                        // formatted; otherwise the inviter's name, the invitee names and
                        // containsMe all go to formatList.
                        if (directInviter.getLong(Constants.USER_ID) == clientId) {
                            String[] inviteeNames = invitees.toArray(new String[invitees.size()]);
                            return ListTextFormatter.formatCapitalizedList(inviteeNames);
                        } else {
                            return ListTextFormatter.formatList(
                                    directInviterNickname,
                                    invitees.toArray(new String[invitees.size()]),
                                    containsMe);
                        }
                    }
                    case LEAVE: {
                        JSONObject leaver = json.getJSONObject(Constants.MEMBER);
                        long leaverId = leaver.getLong(Constants.USER_ID);
                        String leaverNickname = null;

                        ChatMember lv = chat.getMemberList().getMember(leaverId);

                        if (lv.getStatus() == FriendRelation.NotComplete) {
                            leaverNickname = leaver.getString(Constants.NICKNAME);
                        } else {
                            leaverNickname = lv.getDisplayName();
                        }

                        // The leave sentence is a string resource with one format slot, filled by
                        // the leaver's name.
                        return String.format(GlobalApplication.getInstance2().getResources().getString(R.string.text_for_leave_protocol),
                                leaverNickname);
                    }
                    default:
                        // Any other feed type shows the raw JSON text as it is.
                        return message.getRawMessage();
                }

            } catch (JSONException e) {
                Logger.d(e);
            }
            // Reached only after a JSONException, which is logged.
            return null;
        }
        return text;
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Feed;
    }

    @Override
    protected final void onViewBound(Activity activity, View convertView) {
        FeedViewHolder viewHolder = (FeedViewHolder) convertView.getTag();

        // A recycled row may still hold the previous item's listeners, detail line or icon, so all
        // are cleared or hidden before this item's state is applied.
        viewHolder.messageView.setText(getFallbackText());
        viewHolder.messageView.setOnClickListener(null);
        viewHolder.detailText.setVisibility(View.GONE);
        viewHolder.detailText.setOnClickListener(null);
        viewHolder.iconView.setVisibility(View.GONE);

        // The text has been set already, so a missing room or message leaves a plain row with no
        // icon or links.
        if(chat == null || message == null)
            return;
        JSONObject json;

        try {
            json = new JSONObject(message.getRawMessage());

            InviteAction ia = InviteAction.fromCode(
                    json.getInt(Constants.FEED_TYPE));

            switch (ia) {
                case INVITE: {
                    viewHolder.iconView.setImageResource(R.drawable.feed_icon_invite);
                    viewHolder.iconView.setVisibility(View.VISIBLE);

                    JSONObject directInviter = json.getJSONObject(Constants.INVITER);

                    long directInviterId = directInviter.getLong(Constants.USER_ID);

                    // Invites made by the current user get only the icon; otherwise an underlined
                    // detail line is shown and both text views get the item's click listener.
                    if (directInviterId != AppSettings.getInstance().getAccountId()) {
                        // members whose info is not complete yet fall back to the nickname in the feed
                        String inviterNickname = null;

                        ChatMember cm = chat.getMemberList().getMember(directInviterId);

                        if (cm.getStatus() == FriendRelation.NotComplete) {
                            inviterNickname = directInviter.getString(Constants.NICKNAME);
                        } else {
                            inviterNickname = cm.getDisplayName();
                        }

                        String okText = activity.getString(R.string.msg_close_popup);
                        // The resource text is wrapped in an underline tag and then used as a
                        // format string, with the inviter's name filling any slot it holds, before
                        // Html.fromHtml renders it.
                        String text = "<u>" + okText + "</u>";

                        viewHolder.detailText.setText(Html.fromHtml(String.format(text, inviterNickname)));
                        viewHolder.detailText.setVisibility(View.VISIBLE);
                        viewHolder.detailText.setOnClickListener(createClickListener(activity));
                        viewHolder.messageView.setOnClickListener(createClickListener(activity));
                    }
                    break;
                }
                case LEAVE: {
                    viewHolder.iconView.setImageResource(R.drawable.feed_icon_exit);
                    viewHolder.iconView.setVisibility(View.VISIBLE);

                    JSONObject leaver = json.getJSONObject(Constants.MEMBER);

                    long leaverId = leaver.getLong(Constants.USER_ID);
                    Friend leaverFriend = FriendManager.getInstance().getFriend(leaverId);

                    // No add-friend offer is made when the leaver is not a known friend, is
                    // deactivated or is not registered; the exit icon stays visible.
                    if (leaverFriend == null || leaverFriend.isDeactivated()
                            || (!leaverFriend.isRegistered())) {
                        return;
                    }

                    // The add-friend line appears only when the leaver is no longer in the room's
                    // member list. One listener, bound to this item and the leaver, serves both
                    // the detail line and the message.
                    if (!chat.getMemberList().contains(leaverId)) {
                        String okText = activity.getString(R.string.add_friend);
                        String text = "<u>" + okText + "</u>";

                        viewHolder.detailText.setText(Html.fromHtml(text));
                        viewHolder.detailText.setVisibility(View.VISIBLE);

                        FriendAddClickListener listener = new FriendAddClickListener(this, activity, leaverFriend, leaverId);
                        viewHolder.detailText.setOnClickListener(listener);
                        viewHolder.messageView.setOnClickListener(listener);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or binding is logged, and the row keeps whatever was set
            // so far.
            Logger.d(e);
            return;
        }
    }

    @Override
    protected final OnLongClickListener createLongClickListener(Activity activity) {
        return null;
    }
}
