package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.widget.DraggableListView;

/** An emoticon set dragged to a new place keeps that place once Back leaves the screen. */
public class EmoticonOrderTest extends AppTestCase {

	private static void store(String id, int order) {
		EmoticonItem item = new EmoticonItem();
		item.setId(id);
		item.setCategory(ItemCategory.EMOTICON.getCode());
		item.setName(id);
		item.setTitle(id);
		item.setSetOrder(order);
		item.setIconOffUrl(id + ".icon_off.png");
		item.createOrUpdate();
	}

	private static List<String> storedOrder() {
		List<String> ids = new ArrayList<String>();
		for (EmoticonItem item : EmoticonItem.loadAll()) {
			ids.add(item.getId());
		}
		return ids;
	}

	@Test
	public void draggedSetKeepsItsPlace() throws Exception {
		SignedIn.as(100L);
		store("a", 1);
		store("b", 2);
		store("c", 3);
		EmoticonSettingsActivity screen = Robolectric.buildActivity(EmoticonSettingsActivity.class).setup().get();
		assertEquals(4, screen.emoticons.size());
		// The list hands a finished drag (row 1 let go on row 3) to its drop listener.
		Field drop = DraggableListView.class.getDeclaredField("dropListener");
		drop.setAccessible(true);
		((DraggableListView.DropListener) drop.get(screen.findViewById(R.id.list))).drop(1, 3, 3);
		// Back, as the device sends it, leaves the screen.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// The order is saved on the database queue.
		List<String> moved = Arrays.asList("0", "b", "c", "a");
		for (int i = 0; i < 50 && !moved.equals(storedOrder()); i++) {
			Thread.sleep(100);
		}
		assertEquals(moved, storedOrder());
	}
}
