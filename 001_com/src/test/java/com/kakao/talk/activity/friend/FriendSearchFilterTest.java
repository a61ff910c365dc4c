package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 24: the friend-list search box, and the order the list is sorted in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendSearchFilterTest {
    private ExpandableListWidget widget;
    private FriendListFriendItem kim;

    @Before
    public void setUp() {
        TestPrefs.install();
        widget = new ExpandableListWidget(RuntimeEnvironment.getApplication());
        kim = item("{\"id\":1,\"type\":3,\"name\":\"김철수\"}");
        kim.getFriend2().setRawPhoneNumber("010-5550-1234");
    }

    private static FriendListFriendItem item(String json) {
        Friend friend = new Friend();
        friend.updateFromCommon(ReadableFactory.fromJson(json));
        return new FriendListFriendItem(friend);
    }

    private boolean finds(ExpandableItem item, String typed) {
        List<ExpandableItem> found = new ArrayList<>();
        ReflectionHelpers.callInstanceMethod(widget, "addTempListFilteredItems", ClassParameter.from(ExpandableItem.class, item),
                ClassParameter.from(List.class, found), ClassParameter.from(String.class, typed));
        return found.size() == 1;
    }

    @Test
    public void searchMatchesNameWhileTypingPhoneDigitsAndInitials() {
        assertEquals(true, finds(kim, "철수"));
        assertEquals(true, finds(kim, "김ㅊ"));
        assertEquals(true, finds(kim, "5550"));
        assertEquals(true, finds(kim, "ㄱㅊㅅ"));
        assertEquals(true, finds(kim, "ㄱㅊ"));
        assertEquals(false, finds(kim, "박"));
        assertEquals(false, finds(kim, " "));

        FriendListFriendItem latin = item("{\"id\":2,\"type\":3,\"name\":\"Kim Minsu\"}");
        assertEquals(true, finds(latin, "mINs"));
        assertEquals(false, finds(latin, "ㄱ"));
    }

    @Test
    public void listSortsNamelessAndMissingItemsLast() {
        FriendListFriendItem nameless = item("{\"id\":3,\"type\":3,\"name\":\" \"}");
        FriendListFriendItem ann = item("{\"id\":4,\"type\":3,\"name\":\"Ann\"}");
        List<ExpandableItem> items = new ArrayList<>(Arrays.asList(null, nameless, kim, ann));

        Collections.sort(items, new PhoneticNameComparator(null));

        assertEquals(Arrays.asList(ann, kim, nameless, null), items);
    }
}
