/*
 * Adapter for the friend picker's expandable list. It places the already selected friends in their
 * own group, titled groupTitle, at index 0 before the base class's buildGroups runs. Each child
 * row shows a profile image, a name and a checkbox bound to the item's expanded flag, and rows of
 * the selected group hide that checkbox. BaseFriendPickerFragment reads friendList and
 * selectedFriends back through the getters to find checked rows and to block toggles on selected
 * ones.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.BaseFriendListAdapter;
import com.kakao.talk.activity.friend.FriendListFriendItem;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.model.NamedExpandableItem;

import java.util.ArrayList;
import java.util.List;

public final class FriendPickerAdapter extends BaseFriendListAdapter
{
    private List<ChatRoomFriendItem> friendList;
    private List<ChatRoomFriendItem> selectedFriends;
    private String groupTitle;

    public FriendPickerAdapter(final Context context, final List<ChatRoomFriendItem> friendList, final boolean showMyProfile, final List<ChatRoomFriendItem> selectedFriends, final String groupTitle) {
        super(context, friendList, new ArrayList(), new ArrayList(), showMyProfile);
        this.selectedFriends = selectedFriends;
        this.groupTitle = groupTitle;
        this.friendList = friendList;
        // The base class's group and child lists are cleared so the selected group can go first;
        // that group is added only when selectedFriends is non-empty.
        this.groupList.clear();
        this.childList.clear();
        if (this.selectedFriends != null && this.selectedFriends.size() > 0) {
            this.groupList.add(new NamedExpandableItem(this.groupTitle));
            // selectedFriends must be an ArrayList at runtime for this cast to succeed.
            this.childList.add(0, (ArrayList)this.selectedFriends);
        }
        super.buildGroups();
    }

    /**
     * Copies references, not contents, so both adapters share the same lists afterwards.
     */
    public final void copyStateTo(final FriendPickerAdapter friendPickerAdapter) {
        friendPickerAdapter.selectedFriends = this.selectedFriends;
        friendPickerAdapter.groupTitle = this.groupTitle;
        friendPickerAdapter.friendList = this.friendList;
    }

    public final List<ChatRoomFriendItem> getFriendList() {
        return this.friendList;
    }

    public final List<ChatRoomFriendItem> getSelectedList() {
        return this.selectedFriends;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup viewGroup) {
        FriendViewHolder tag;
        // Views are recycled. The holder and themed styling are set up only when a view is first
        // inflated, and every bound field is reset on each call so a reused view carries nothing
        // over from its previous row.
        if (view == null) {
            view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.pickerview_item, null);
            BaseCompatibility.getInstance().setBackground(view, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            view.setTag(tag = new FriendViewHolder(this));
            tag.profileImage = (ImageView)view.findViewById(R.id.profile_image);
            tag.checkBox = (CheckBox)view.findViewById(R.id.check_box);
            tag.nameView = (TextView)view.findViewById(R.id.name_view);
            tag.nameView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            tag.divider = view.findViewById(R.id.divider);
        }
        else {
            tag = (FriendViewHolder)view.getTag();
        }
        // Reset before binding; only selected-group rows may turn it back on.
        tag.divider.setVisibility(View.INVISIBLE);
        final FriendListFriendItem friendListFriendItem = (FriendListFriendItem)this.childList.get(groupPosition).get(childPosition);
        // Items that are not ChatRoomFriendItem are wrapped, so the holder always carries a
        // ChatRoomFriendItem.
        if (friendListFriendItem instanceof ChatRoomFriendItem) {
            tag.item = (ChatRoomFriendItem)friendListFriendItem;
        }
        else {
            tag.item = new ChatRoomFriendItem(friendListFriendItem.getFriend2());
        }
        // Selected-group rows keep their space but hide the checkbox (INVISIBLE). Their divider
        // shows only when isFriend is false.
        if (this.selectedFriends != null && this.selectedFriends.contains(tag.item)) {
            tag.checkBox.setVisibility(View.INVISIBLE);
            if (((FriendListFriendItem)tag.item).isFriend()) {
                tag.divider.setVisibility(View.INVISIBLE);
            }
            else {
                tag.divider.setVisibility(View.VISIBLE);
            }
        }
        else {
            tag.checkBox.setVisibility(View.VISIBLE);
        }
        // The checkbox mirrors the item's expanded flag, which onChildClick toggles.
        tag.checkBox.setChecked(((ChatRoomFriendItem) tag.item).isExpanded());
        tag.nameView.setText(tag.item.getName());
        this.loadProfileImage(tag);
        return view;
    }
}
