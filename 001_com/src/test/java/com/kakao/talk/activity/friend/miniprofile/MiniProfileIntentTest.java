/*
 * Checks that MiniProfileActivity.createFriendIntent packs a fully populated friend so that it
 * survives parceling. The intent is written to a Parcel, rewound and read back through
 * Intent.CREATOR, as it would be when crossing processes. Every field set from the JSON is then
 * compared on the copy.
 */
package com.kakao.talk.activity.friend.miniprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The friend handed to the mini profile card survives the trip through the intent. */
public class MiniProfileIntentTest extends AppTestCase {

    @Test
    public void friendIntentCarriesTheFriendAcrossProcesses() {
        Friend friend = new Friend();
        friend.updateFromCommon(ReadableFactory.fromJson("{\"id\":42,\"type\":3,\"name\":\"Kim\",\"nickname\":\"Min\","
                + "\"uuid\":\"minsu\",\"phoneNumber\":\"0105550\",\"statusMessage\":\"hi\",\"chatId\":77,\"favorite\":true,"
                + "\"hidden\":true,\"userType\":2,\"createdAt\":1234}"));

        Intent intent = MiniProfileActivity.createFriendIntent(RuntimeEnvironment.getApplication(), 77L, friend,
                MiniProfileType.FRIEND, true, false);
        // Parcel.obtain gives an empty parcel; after writing, its position is at the end, so
        // setDataPosition(0) must rewind it before reading, or the read would find no data.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unparceled with this class loader when first read; without it the Friend
        // class might not be found when the extra is read.
        received.setExtrasClassLoader(Friend.class.getClassLoader());

        assertEquals(MiniProfileType.FRIEND, received.getSerializableExtra(MiniProfileActivity.EXTRA_PROFILE_TYPE));
        // The 77 passed as the second argument is stored under EXTRA_FRIEND_ID, while the friend's
        // own id, 42, travels inside the parcelable.
        assertEquals(77L, received.getLongExtra(Constants.EXTRA_FRIEND_ID, 0));
        Friend copy = received.getParcelableExtra(Constants.EXTRA_FRIEND);
        assertEquals(42, copy.getId());
        // type 3 in the JSON must read back as FriendMutual.
        assertEquals(FriendRelation.FriendMutual, copy.getStatus());
        assertEquals("Min", copy.getDisplayName());
        assertEquals("minsu", copy.getUuid());
        assertEquals("0105550", copy.getPhoneNumberOrRaw());
        assertEquals("hi", copy.getStatusMessage());
        assertEquals(77, copy.getChatRoomId());
        assertEquals(1234, copy.getCreatedAt());
        // favorite and hidden from the JSON, along with the not-addable plus-friend flag for
        // userType 2, must all come back true.
        assertTrue(copy.isFavorite() && copy.isHidden() && copy.isNotAddiblePlusFriend());
    }
}
