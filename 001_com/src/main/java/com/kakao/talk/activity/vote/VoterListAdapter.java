/*
 * Builds the voter list rows. Group 1 rows use voter_off_list_item and load a profile image, while
 * rows in other groups use vote_choice_item and show only the name. Each row keeps a
 * VoterChildViewHolder in its tag, and a recycled row is rebuilt when its holder was made for a
 * different group. Section headers use friends_section with a VoterGroupViewHolder and show the
 * group's name.
 */
package com.kakao.talk.activity.vote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.R;
import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

final class VoterListAdapter extends ExpandableListAdapter {
    private final VoterListActivity activity;

    public VoterListAdapter(VoterListActivity activity, Context context, List groupList, List list) {
        super(context, groupList, list);
        this.activity = activity;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VoterChildViewHolder viewHolder;
        // Click and touch listeners are attached whenever a row is inflated here.
        if (convertView == null) {
            // The layout choice and the holder's viewType must agree, because a recycled row is
            // checked only by viewType.
            if (groupPosition == 1) {
                convertView = inflater.inflate(R.layout.voter_off_list_item, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.vote_choice_item, parent, false);
            }
            convertView.setOnClickListener(new VoterChildClickListener(this));
            convertView.setOnTouchListener(new VoterChildTouchListener(this));
            viewHolder = new VoterChildViewHolder(convertView, groupPosition);
        } else {
            // The tag is set at the end of every call, so any view this method has returned
            // carries a holder.
            viewHolder = (VoterChildViewHolder)convertView.getTag();
            // A row is rebuilt for any change of group, for example a group 1 row reused for group
            // 0. This also happens between groups that share vote_choice_item, such as groups 0
            // and 2.
            if (viewHolder.viewType != groupPosition) {
                if (groupPosition == 1) {
                    convertView = inflater.inflate(R.layout.voter_off_list_item, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.vote_choice_item, parent, false);
                }
                convertView.setOnClickListener(new VoterChildClickListener(this));
                convertView.setOnTouchListener(new VoterChildTouchListener(this));
                viewHolder = new VoterChildViewHolder(convertView, groupPosition);
            }
        }

        // Every child in childList must be a VoterItem, or this cast throws.
        final VoterItem item = (VoterItem)(childList.get(groupPosition).get(childPosition));
        if (groupPosition == 1) {
            ProfileImageLoader.loadDefaultProfileImage(viewHolder.profileView, item.profileImageUrl);
        }
        viewHolder.nameView.setText(item.getName());

        // Stored on every pass so that a freshly inflated row also carries its holder.
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        VoterGroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friends_section, parent, false);
            convertView.setOnClickListener(new VoterGroupClickListener(this));
            viewHolder = new VoterGroupViewHolder(convertView);
        } else {
            viewHolder = (VoterGroupViewHolder)convertView.getTag();
        }

        // The group entry's getName supplies the header text.
        viewHolder.titleView.setText(groupList.get(groupPosition).getName());
        convertView.setTag(viewHolder);
        return convertView;
    }
}
