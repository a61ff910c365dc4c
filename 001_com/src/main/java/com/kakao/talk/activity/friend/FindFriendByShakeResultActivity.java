/*
 * Shows the people matched by a shake and lets the user add them as friends. onCreate reads the
 * search id and a JSON match list from the intent and turns each entry of its friends array into a
 * FriendSearchResult. These go to FriendResultAdapter beneath a header showing the count. Adding
 * goes through requestAddFriend to ApiClient with the search id, friend id and shake id.
 * onFriendAdded then marks the result, collects its JSON and sets RESULT_OK, and once the activity
 * is finishing, onPause passes the collected entries to FriendManager.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.FriendManager;

import java.util.ArrayList;
import java.util.HashMap;


public class FindFriendByShakeResultActivity extends BaseFragmentActivity
{
	public static final String EXTRA_SERIAL_ID = Constants.SEARCH_ID;
	public static final  String EXTRA_SENSOR_ID = Constants.MATCH_LIST;

	FriendResultAdapter         adapter;
	Handler uiHandler = new Handler();
	Runnable timeoutTask = new FindRequestRunnable(this);

	/**
	 * Entries leave these lists when the matching friend is added.
	 */
	ArrayList<String>              pendingIds     = new ArrayList<String>();
	ArrayList<String>              pendingNumbers = new ArrayList<String>();
	/**
	 * Results keyed by the id string that onFriendAdded receives; onFriendAdded expects that id to
	 * be present here.
	 */
	HashMap<String, FriendSearchResult> resultsById    = new HashMap<String, FriendSearchResult>();
	String                         searchId;
	/**
	 * Raw JSON of each added friend, kept once each and handed to FriendManager when the screen
	 * finishes.
	 */
	ArrayList<ReadableObject>      addedFriends   = new ArrayList<ReadableObject>();

	static void requestAddFriend(FindFriendByShakeResultActivity activity, FriendSearchResult result)
	{
		// The friend id goes out as a decimal string, together with the search id from the intent
		// and the result's own shake id.
		ApiClient.requestShakeFriendAdd(new CreateRequestCallback(activity, result), activity.searchId, String.valueOf(result.friend.getId()), result.shakeId);
	}

	/**
	 * Marks the result as added and remembers it for the friend list update.
	 */
	static void onFriendAdded(FindFriendByShakeResultActivity activity, String id, String number)
	{
		FriendSearchResult result = activity.resultsById.get(id);
		// State 1 is set after a successful add.
		result.state = 1;
		// The contains check stops a friend added twice from being sent to FriendManager twice.
		if (!activity.addedFriends.contains(result.response))
		{
			activity.addedFriends.add(result.response);
		}
		activity.pendingIds.remove(id);
		activity.pendingNumbers.remove(number);
		// RESULT_OK tells the caller that at least one friend was added.
		activity.setResult(RESULT_OK);
	}

	private static ArrayList<FriendSearchResult> parseFriends(String json)
	{
		ArrayList<FriendSearchResult> searchResults = new ArrayList<FriendSearchResult>();

		try
		{
			ReadableObject matchList = ReadableFactory.fromJson(json);
			ReadableArray friendList = matchList.getArray(Constants.FRIENDS);
			int friendCount = friendList.size();
			for (int i = 0; i < friendCount; i++)
			{
				ReadableObject match = friendList.getObject(i);
				String profileURL = match.getString(Constants.PROFILE_URL);
				(new Friend()).updateFromCommon(match);

				FriendSearchResult result = new FriendSearchResult(match, profileURL);
				searchResults.add(result);
			}
		}
		catch (ReadableException e)
		{
		}
		return searchResults;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.matching_results);

		Intent intent = getIntent();
		searchId = intent.getStringExtra(EXTRA_SERIAL_ID);
		ArrayList<FriendSearchResult> searchResults = parseFriends(intent.getStringExtra(EXTRA_SENSOR_ID));

		ListView listView = (ListView)findViewById(R.id.list_view);
		listView.setBackgroundColor(getResources().getColor(R.color.white));

		View headerView = getLayoutInflater().inflate(R.layout.matching_results_header, null);
		TextView matchCountTextView = (TextView)headerView.findViewById(R.id.countLabel);
		// The plural text is used only for two or more matches; zero and one both take the
		// singular string.
		int resourceID = (searchResults.size() > 1 ) ? R.string.txt_search_result_shake_count_for_plural : R.string.txt_search_result_shake_count_for_singular;
		matchCountTextView.setText(String.format(getString(resourceID), searchResults.size()));

		listView.addHeaderView(headerView, null, true);

		adapter = new FriendResultAdapter(this, this, searchResults);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);

		// FindRequestRunnable runs 3 seconds after creation. It is removed in onDestroy so it
		// never runs after the activity is gone.
		uiHandler.postDelayed(timeoutTask, 3000);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Only a finishing activity pushes the added friends, so pausing for another screen does
		// not send them early.
		if (isFinishing() && !addedFriends.isEmpty())
			FriendManager.getInstance().updateFriends(addedFriends);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isReady();
	}

	@Override
	protected void onDestroy()
	{
		uiHandler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}


}
