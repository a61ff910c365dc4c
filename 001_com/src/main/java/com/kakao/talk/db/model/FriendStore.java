/*
 * Storage for Friend records on top of the generic Dao. It adds bulk replacement of the friend
 * list together with a set of removed ids, a map of all friends keyed by id, and single-field
 * updates keyed by user id.
 */
package com.kakao.talk.db.model;

import java.util.List;
import java.util.Map;

public interface FriendStore extends Dao<Friend> {
    void setHidden(final long id, final boolean hidden);

    public Map<Long, Friend> getFriendMap();

    void updateChatRoomId(final long userId, final long chatRoomId);

    void replaceFriends(final List<Friend> friendList, final List<Long> removedFriendIds);

	void updateLinkedServices(final long userId, final String linkedServices);

	void clearBrandNew(final long createdAt);

	void updateFavorite(final long userId, final boolean favorite);

	void updateNickname(final long userId, final String nickname);

    void updateProperties(long id, String propertiesJson);
}
