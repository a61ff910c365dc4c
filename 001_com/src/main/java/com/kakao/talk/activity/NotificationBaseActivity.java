package com.kakao.talk.activity;

import android.os.Bundle;

import com.kakao.skeleton.activity.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>Notification 전용 Activity</strong>
 * <p/>
 * Notification 처리를 처리하기 위해서 만들어진 {@link com.kakao.talk.activity.BaseActivity} 의 하위 Activity
 * 설정 변경으로 다시 생성될 때는 이전 items 를 그대로 넘겨받는다.
 */
public abstract class NotificationBaseActivity extends BaseActivity {

	protected List<?> items;

    protected List<?> copyItems() {
		final List<?> queryItems = queryItems();
		final List<Object> copiedItems = new ArrayList<Object>(queryItems.size());
		copiedItems.addAll(queryItems);
		return copiedItems;
	}

	protected abstract void onItemsLoaded();

	/** The notification key was posted: the items are queried again and shown. */
	final void handleNotification() {
		items = copyItems();
		onItemsLoaded();
	}

	public abstract List<?> queryItems();

	public abstract String getNotificationKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendRequest(getNotificationKey(), new NotificationHandler(this));
		List<?> previousItems = (List<?>)getLastNonConfigurationInstance();
		items = previousItems == null ? copyItems() : previousItems;
    }

	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.items;
	}

	@Override
    protected void onPause() {
        super.onPause();
        delegate.setVisibility(Visibility.Invisible);
    }
}
