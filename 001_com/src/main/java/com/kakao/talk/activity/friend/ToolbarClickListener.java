/*
 * One click handler for section buttons in the recommendation list, dispatching on the clicked
 * view's id. The per-item add button shows the item menu for the FriendSectionItem stored in its
 * tag. The section header add button reads an Integer tag that selects the plus friend list, the
 * edit screen, or the invite screen with the recommended friends.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.util.IntentFactory;

final class ToolbarClickListener implements View.OnClickListener {
    final RecommendationFriendsListActivity activity;

    ToolbarClickListener(RecommendationFriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.section_add_button: {
                // A null tag does no harm, because showItemMenu returns at once on a null item.
                FriendSectionItem item = (FriendSectionItem) view.getTag();
                RecommendationMenuHelper.showItemMenu(activity.activity, item);
                return;
            }
            case R.id.section_header_add:
                Intent intent;
                // the view's tag tells which toolbar action was chosen
                switch (((Integer) view.getTag()).intValue()) {
                    case 0:
                        activity.startActivity(IntentFactory.createPlusFriendListIntent(activity.activity));
                        return;

                    case 1:
                        // Action 1 opens the edit screen on tab 0 only when isKoreanAccount
                        // reports false; otherwise the click does nothing.
                        if (!AppSettings.getInstance().isKoreanAccount()) {
                            intent = new Intent(activity.activity, EditRecommendationFriendsListActivity.class);
                            intent.putExtra(EditRecommendationFriendsListActivity.EXTRA_TAB, 0);
                            activity.startActivity(intent);
                            return;
                        }
                        return;

                    case 2:
                        intent = new Intent(activity.activity, InviteFriendsListActivity.class);
                        // The list is handed to TempObjectStore, and putObject's return value, not
                        // the list, goes into the INVITABLE_FRIENDS_LIST extra.
                        intent.putExtra("INVITABLE_FRIENDS_LIST", TempObjectStore.getInstance().putObject(activity.recommendedFriends));
                        activity.startActivity(intent);
                        return;

                    default:
                        return;
                }
            // Clicks on any other view id do nothing.
            default:
                break;
        }
    }

}
