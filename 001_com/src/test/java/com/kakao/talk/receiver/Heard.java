/*
 * Registers one handler per requested key with a NotificationRegistry bound to this object. Each
 * message then appends its key and its obj to two parallel lists, so keys.get(i) and data.get(i)
 * describe the same notification, in arrival order.
 */
package com.kakao.talk.receiver;

import android.os.Message;

import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;
import com.kakao.skeleton.util.NotificationRegistry;

import java.util.ArrayList;
import java.util.List;

/** Test helper: records the app's notifications of the given keys, as its observers get them. */
public final class Heard implements Cancelable {
	public final List<String> keys = new ArrayList<String>();
	public final List<Object> data = new ArrayList<Object>();

	public Heard(String... keys) {
		NotificationRegistry registry = new NotificationRegistry(this);
		for (final String key : keys) {
			registry.register(key, new NotificationHandler() {
				@Override
				public void onMessage(Message msg) {
					// Inside the handler, a plain "keys" would mean the constructor's varargs
					// parameter, so the field is reached through Heard.this.
					Heard.this.keys.add(key);
					data.add(msg.obj);
				}
			});
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
