/*
 * Shows the game center list as a main tab. It gives the inherited tab machinery the
 * GameListManager change action, the manager's game list and the GAMECENTER tab type, and redraws
 * through updateViews whenever onItemsLoaded runs. updateViews reads the inherited items list and
 * the manager state and shows a progress view, an error view with a retry button, or the filled
 * list. Tapping a row opens that game's mini profile. The manager's new flag is cleared after
 * loading, on resume and on pause.
 */
package com.kakao.talk.activity.game;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.main.MainTabChildActivity;
import com.kakao.talk.activity.main.MainTabType;
import com.kakao.talk.appmanager.GameListManager;
import com.kakao.talk.appmanager.GameListState;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.CustomThemeImageView;

import java.util.List;

/**
 * 게임 센터
 */
public class GameListActivity extends MainTabChildActivity implements OnClickListener, OnItemClickListener {

	private ListView listView;
	private GameListAdapter adapter;

	@Override
	public final String getUrl() {
		return "GA01";
	}

	@Override
	public final String getNotificationKey() {
		return GameListManager.CHANGED_ACTION;
	}

	@Override
	public final List<?> queryItems() {
		return GameListManager.getInstance().getGames();
	}

	@Override
	protected final void onItemsLoaded() {
		updateViews();
		if (GameListManager.getInstance().hasNewFlag()) {
			GameListManager.getInstance().clearNewFlag();
		}
	}

	@Override
	public final MainTabType getTabType() {
		return MainTabType.GAMECENTER;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list_activity);

		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		// With a themed background, the list is made fully transparent (ARGB 0x00000000) so the
		// themed image behind it shows; without one, the window gets the repeating default
		// drawable.
		if (ThemeManager.getInstance().hasThemeResource(ThemeResource.FRIENDLIST_BG)) {
			listView.setBackgroundColor(0x00000000);
			CustomThemeImageView bgImageView = (CustomThemeImageView)findViewById(R.id.recommend_bg);
			bgImageView.setVisibility(View.VISIBLE);
			bgImageView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.RECOMMEND_BG));
		} else {
			getWindow().setBackgroundDrawableResource(R.drawable.bg_repeat_normal);
		}
		adapter = new GameListAdapter(activity);
		listView.setAdapter(adapter);

		Button retry = (Button)findViewById(R.id.btn_retry);
		retry.setOnClickListener(this);

		// This runs last because updateViews uses listView and adapter, which would still be null
		// if it were called earlier.
		updateViews();
	}

	@Override
	protected void onResume() {
		// The exact-class checks keep page tracking and showMessage(0) to this activity and skip
		// them for subclasses.
		if (getClass() == GameListActivity.class) {
			pageTracker.trackPageView(this);
		}
		super.onResume();
		if (getClass() == GameListActivity.class) {
			showMessage(0);
		}
		GameListManager.getInstance().clearNewFlag();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameListManager.getInstance().clearNewFlag();
	}

	private void updateViews() {
		final View progress = findViewById(R.id.progress);
		final View errorView = findViewById(R.id.layout_error);
		// With no items, a FAILED state shows the error view; any other state is treated as still
		// loading and shows the progress view.
		if (items.isEmpty()) {
			listView.setVisibility(View.GONE);
			if (GameListManager.getInstance().getState() == GameListState.FAILED) {
				progress.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			} else {
				progress.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			// The adapter is cleared and refilled on each call so repeated loads don't duplicate
			// rows.
			adapter.clear();
			for (Object item : items) {
				adapter.add((GameInfo)item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_retry:
				// updateViews runs right after load so the screen shows whatever state load
				// leaves, e.g. progress instead of the error view.
				GameListManager.getInstance().load();
				updateViews();
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final GameInfo selected = (GameInfo)parent.getItemAtPosition(position);
		startActivity(MiniProfileActivity.createGameIntent(this, selected));
		// Passes the click action and the chosen game's id after the profile screen has been
		// started.
		showAlert(Constants.ACTION_GAME_ITEM_CLICK, selected.getId());
	}

}
