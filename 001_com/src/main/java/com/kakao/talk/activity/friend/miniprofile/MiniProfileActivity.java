/*
 * Hosts one mini profile card, chosen by the MiniProfileType in the launching intent. Each static
 * create*Intent method writes that type plus the extras createFragment later reads back for it.
 * onCreate stores the type in mode before calling createFragment, whose switch depends on it.
 * Friend types get their Friend from FriendManager, FriendRecommendManager, a parcelled extra or a
 * chat member held in TempObjectStore, then pick a plus-friend or regular friend fragment. If no
 * fragment results, the activity finishes.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.game.GameInfo;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.plusfriend.TempObjectStore;

public class MiniProfileActivity extends BaseFragmentActivity {
    /**
     * These extra names mirror the values in Constants, so callers can use either class.
     */
    public static final String EXTRA_PROFILE_TYPE = Constants.EXTRA_PROFILE_TYPE;
    public static final String EXTRA_PROFILE_OPTIONS = Constants.EXTRA_PROFILE_OPTIONS;
    public static final String EXTRA_PROFILE_SOURCE = Constants.EXTRA_PROFILE_SOURCE;
    public static final String EXTRA_PROFILE_TRANSITION = Constants.EXTRA_PROFILE_TRANSITION;
    /**
     * Callers must supply EXTRA_PROFILE_TYPE. Without it mode stays null, and the switch in
     * createFragment throws a NullPointerException.
     */
    private MiniProfileType mode;

    /**
     * A chat room card needs only the chat id, which createFragment reads back with 0 as the
     * default.
     */
    public static Intent createChatRoomIntent(Context context, long chatId) {
        Intent intent = new Intent(context, MiniProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE_TYPE, MiniProfileType.CHATROOM);
        intent.putExtra(Constants.EXTRA_CHAT_ID, chatId);
        return intent;
    }

    /**
     * friendId is stored under EXTRA_FRIEND_ID and isPlusFriend under EXTRA_IS_PLUS_FRIEND.
     * createFragment reads them back by those same keys.
     */
    public static Intent createFriendIntent(Context context, long friendId, Friend friend, MiniProfileType mode, boolean isPlusFriend, boolean logTraceable) {
        Intent intent = new Intent(context, MiniProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE_TYPE, mode);
        intent.putExtra(Constants.EXTRA_FRIEND, friend);
        intent.putExtra(Constants.EXTRA_FRIEND_ID, friendId);
        intent.putExtra(Constants.EXTRA_IS_PLUS_FRIEND, isPlusFriend);
        intent.putExtra(Constants.EXTRA_LOG_TRACEABLE, logTraceable);
        return intent;
    }

    public static Intent createGameIntent(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, MiniProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE_TYPE, MiniProfileType.GAME);
        intent.putExtra(Constants.EXTRA_GAME_INFO, gameInfo);
        return intent;
    }

    /**
     * Takes the id and the plus-friend flag from the friend itself and always turns log tracing
     * on.
     */
    public static Intent createFriendIntentForMode(Context context, Friend friend, MiniProfileType mode) {
        return createFriendIntent(context, friend.getId(), friend, mode, friend.isPlusFriend(), true);
    }

    /**
     * Same as the options variant, with log tracing on.
     */
    public static Intent createChatMemberIntent(Context context, boolean isIntChatRoom, ChatMember chatMember) {
        return createChatMemberIntentWithOptions(context, isIntChatRoom, chatMember, true);
    }

    /**
     * The chat member itself is not put in the intent. TempObjectStore keeps it, and the intent
     * carries only the string key it returns, which createFragment uses to take the member back.
     */
    public static Intent createChatMemberIntentWithOptions(Context context, boolean isIntChatRoom, ChatMember chatMember, boolean logTraceable) {
        Intent intent = new Intent(context, MiniProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE_TYPE, MiniProfileType.CHAT_MEMBER);
        intent.putExtra(Constants.KEY_MEMBER, TempObjectStore.getInstance().putObject(chatMember));
        intent.putExtra(Constants.EXTRA_IS_INT_CHAT_ROOM, isIntChatRoom);
        intent.putExtra(Constants.EXTRA_LOG_TRACEABLE, logTraceable);
        return intent;
    }

    private Fragment createFragment(Intent intent) {
        Friend friend;
        long friendId;
        // Read for every type but used only by RECOMMENDATION.
        boolean isPlusFriend = intent.getBooleanExtra(Constants.EXTRA_IS_PLUS_FRIEND, false);
        FriendManager friendManager = FriendManager.getInstance();
        switch (this.mode) {
            case FRIEND:
                friendId = intent.getLongExtra(Constants.EXTRA_FRIEND_ID, 0);
                // If getFriend yields null for this id, including the default 0, the null check
                // below makes onCreate finish.
                friend = friendManager.getFriend(friendId);
                break;
            case CHAT_MEMBER: {
                // The lookup uses this class and the key written by
                // createChatMemberIntentWithOptions.
                ChatMember chatMember = (ChatMember) TempObjectStore.getInstance().takeObject(MiniProfileActivity.class, intent.getStringExtra(Constants.KEY_MEMBER));
                FriendRelation userStatus;
                try {
                    Friend cloneFriend;
                    friendId = chatMember.getId();
                    // If getFriend returns a Friend, that object's fields are overwritten with the
                    // member's. Otherwise a new Friend is filled.
                    cloneFriend = friendManager.getFriend(friendId);
                    if (cloneFriend == null) {
                        cloneFriend = new Friend();
                    }
                    cloneFriend.setId(chatMember.getId());
                    cloneFriend.setNickname(chatMember.getDisplayName());
                    cloneFriend.setProfileImageUrl(chatMember.getProfileImageUrl());
                    cloneFriend.setFullProfileImageUrl(chatMember.getAccountName());
                    cloneFriend.setStatusMessage(chatMember.getDescription());
                    cloneFriend.setAccountId(chatMember.getUpdatedAt());
                    cloneFriend.setLinkedServices(chatMember.getLinkedServices());
                    cloneFriend.setPermission(chatMember.getPermission());
                    userStatus = chatMember.getStatus();
                    // An UNDEFINED member status is replaced by the status FriendManager holds for
                    // this id. If it holds none, UNDEFINED is kept and logged.
                    if (userStatus == FriendRelation.UNDEFINED) {
                        Friend f = friendManager.getFriend(friendId);
                        if (f != null) {
                            cloneFriend.setType(f.getStatus());
                            friend = cloneFriend;
                        } else {
                            Logger.info(LogCategory.LOCO, "UserStatus is UNDEFINED. but not friend.");
                            cloneFriend.setType(userStatus);
                            friend = cloneFriend;
                        }
                    } else {
                        cloneFriend.setType(userStatus);
                        friend = cloneFriend;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    finish();
                    return null;
                }
                break;
            }
            case RECOMMENDATION:
                friendId = intent.getLongExtra(Constants.EXTRA_FRIEND_ID, 0);
                // A plus friend arrives as a parcelled Friend, and its id replaces the extra's.
                // Other recommendations are looked up by id in FriendRecommendManager.
                if (isPlusFriend) {
                    Friend plusFriend = (Friend) intent.getParcelableExtra(Constants.EXTRA_FRIEND);
                    long id = plusFriend.getId();
                    friend = plusFriend;
                    friendId = id;
                } else {
                    friend = FriendRecommendManager.getInstance().findFriend(friendId);
                }
                break;
            case PLUS_FRIEND: {
                friend = (Friend) intent.getParcelableExtra(Constants.EXTRA_FRIEND);
                // The parcelled friend is replaced by FriendManager's entry when one exists, so
                // the card shows locally known data.
                Friend f = friendManager.getFriend(friend.getId());
                if (f != null) {
                    friend = f;
                }
                friendId = friend.getId();
                break;
            }
            case ME:
                friend = (Friend) intent.getParcelableExtra(Constants.EXTRA_FRIEND);
                friendId = friend.getId();
                break;
            // Chat room and game cards return their own fragments directly and skip the friend
            // checks below.
            case CHATROOM:
                return ChatRoomMiniProfileFragment.newInstance(intent.getLongExtra(Constants.EXTRA_CHAT_ID, 0));
            case GAME:
                return MiniProfileGameFragment.newInstance((GameInfo) intent.getSerializableExtra(Constants.EXTRA_GAME_INFO));
            default:
                return null;
        }
        if (friend == null) {
            return null;
        }
        // Plus friends get MiniProfileFragment. All others get FriendMiniProfileFragment together with
        // friendId.
        if (friend.isPlusFriend()) {
            return MiniProfileFragment.newInstance(friend);
        }
        return FriendMiniProfileFragment.newInstance(friendId, friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitmapCache.getInstance().evictAll();
        setContentView((int) R.layout.miniprofile_activity);
        // The layout is the plus friend card's (MiniProfileFragment) too; here only the frame that
        // holds this screen's card shows.
        ViewGroup root = (ViewGroup) findViewById(R.id.content).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() != R.id.content) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // RESULT_OK is set before the fragment is built, so the caller gets it even when the
        // activity finishes right away below.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        this.mode = (MiniProfileType) intent.getSerializableExtra(EXTRA_PROFILE_TYPE);
        Fragment fragment = createFragment(intent);
        if (fragment == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace, not add, so the content frame holds only this card.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what this class left in TempObjectStore, such as a chat member stored by
        // createChatMemberIntentWithOptions.
        TempObjectStore.getInstance().clearClass(MiniProfileActivity.class);
    }
}
