/*
 * Contract for a chat room member's profile data, on top of Checkable, as ChatMembers stores and
 * returns it. The two default methods route getImageUrl to getProfileImageUrl and getName to
 * getProfileUrl, so implementers only supply the abstract getters.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.db.model.Checkable;

public interface ChatMember
extends Checkable {
    public String getAccountName();

    public String getDescription();

    public String getDisplayName();

    public long getId();

    public String getProfileImageUrl();

    public String getLinkedServices();

    public PlusFriendType getPermission();

    public String getProfileUrl();

    public FriendRelation getStatus();

    public long getUpdatedAt();

    default String getImageUrl() {
        return getProfileImageUrl();
    }

    /**
     * The member's name, which implementations hand out through getProfileUrl.
     */
    default String getName() {
        return getProfileUrl();
    }
}
