/*
 * Recommendation list variant that supplies an edit adapter over the original and displayed lists,
 * and always returns true from onCreateOptionsMenu whatever the base class returns.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.Menu;

import com.kakao.talk.widget.FriendsAdapter;

import java.util.List;

public class EditRecommendationFriendsListActivity extends RecommendationFriendsListActivity {
	
	@Override
	protected final FriendsAdapter createListAdapter(Context context, List originalList, List dataList) {
		return new EditRecommendationListAdapter(this, context, originalList, dataList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
}
