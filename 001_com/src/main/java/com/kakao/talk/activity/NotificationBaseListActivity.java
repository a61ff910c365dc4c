/*
 * A list activity that keeps a snapshot of queryItems() in items and refreshes it through
 * onMessage. onPostCreate registers one handler per action key and per refresh key. The snapshot
 * is handed over across configuration changes through the retained non-configuration instance.
 */
package com.kakao.talk.activity;

import android.os.Bundle;
import android.os.Message;

import com.kakao.skeleton.activity.Visibility;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationBaseListActivity extends BaseListActivity {

	public List<?> items;

    /**
     * It copies into a new list, so later changes to the queried list do not reach items.
     */
    private List<?> copyItems() {
		final List<?> queryItems = queryItems();
		final List<Object> copiedItems = new ArrayList<Object>(queryItems.size());
		copiedItems.addAll(queryItems);
		return copiedItems;
	}

    public abstract List<?> queryItems();
    public abstract void onItemsChanged();
    public abstract String[] getActionKeys();
    public abstract String[] getRefreshKeys();

    protected void onMessage(Message message) {
        int currentIndex = getListView().getFirstVisiblePosition();

	    // items is first set in onPostCreate, so this relies on that having run.
	    int beforeItemsSize = items.size();
	    items = copyItems();
	    int afterItemsSize = items.size();

        // 개수가 바뀌었으면 목록을 다시 그리고 보던 위치를 유지한다
        if (beforeItemsSize != afterItemsSize) {
            onContentChanged();
            // For example, if 10 items shrink to 5 while the first visible row is 8, the selection
            // becomes min(4, 8) = 4, the last row.
            getListView().setSelection(Math.min(afterItemsSize - 1, currentIndex));
        } else {
            getListView().invalidateViews();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (String actionKey : getActionKeys()) {
            sendRequest(actionKey, new NotificationListHandler(this));
        }
        for (String refreshKey : getRefreshKeys()) {
            sendRequest(refreshKey, new NotificationRefreshHandler(this));
        }
        // A list kept from before a configuration change is reused instead of being queried again.
        List<?> previousItems = (List<?>)getLastNonConfigurationInstance();
		items = previousItems == null ? copyItems() : previousItems;
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.setVisibility(Visibility.Invisible);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.items;
    }
}
