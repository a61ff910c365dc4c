/*
 * List item for a chat room member who may or may not be a friend. Each accessor prefers the
 * Friend inherited from FriendListFriendItem and falls back to the ChatMember sender. One expanded
 * flag also serves as the checked and open state.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.friend.FriendListFriendItem;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.widget.ExpandableItem;

public final class ChatRoomFriendItem extends FriendListFriendItem implements ExpandableItem
{
    private boolean expanded;
    /**
     * Set only by the two-argument constructor; it is null for items built from a Friend alone.
     */
    private ChatMember sender;
    
    public ChatRoomFriendItem(final Friend friend) {
        super(friend);
    }
    
    public ChatRoomFriendItem(final Friend friend, final ChatMember sender) {
        super(friend);
        this.sender = sender;
    }
    
    @Override
    public final long getId() {
        // Example: with friend and sender both null this returns 0, and hasTarget reports false.
        if (this.friend != null) {
            return this.friend.getId();
        }
        if (this.sender != null) {
            return this.sender.getId();
        }
        return 0L;
    }
    
    @Override
    public final String getName() {
        if (this.friend != null) {
            return this.friend.getDisplayName();
        }
        // Without a friend the sender must be non-null, or this throws; hasTarget tells whether
        // either one is set.
        return this.sender.getDisplayName();
    }
    
    @Override
    public final String getProfileImageURL() {
        if (this.friend != null) {
            return this.friend.getProfileImageUrl();
        }
        // Same fallback as getName, but it reads getProfileImageUrl, while getImageUrl reads
        // getProfileUrl.
        return this.sender.getProfileImageUrl();
    }
    
    /**
     * The profile picture URL of the friend, else of the member; null with neither.
     */
    public final String getImageUrl() {
        if (this.friend != null) {
            return this.friend.getProfileUrl();
        }
        return this.sender == null ? null : this.sender.getProfileUrl();
    }

    public final Friend getFriend() {
        return getFriend2();
    }

    /**
     * In a picker the expanded flag marks the item as checked.
     */
    public final boolean isChecked() {
        // This shares the expanded field, so setExpanded and setChecked change each other's
        // result.
        return this.expanded;
    }

    public final void setChecked(final boolean checked) {
        this.expanded = checked;
    }

    public final boolean hasTarget() {
        return this.friend != null || this.sender != null;
    }
    
    public final boolean isExpanded() {
        return this.expanded;
    }
    
    /**
     * Another view of the same flag that isExpanded returns.
     */
    public final boolean isOpen() {
        return this.expanded;
    }
    
    public final void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
    
    /**
     * Replaces the friend that every accessor reads; passing null makes them fall back to the
     * sender.
     */
    public final void setFriend(final Friend friend) {
        this.friend = friend;
    }
}
