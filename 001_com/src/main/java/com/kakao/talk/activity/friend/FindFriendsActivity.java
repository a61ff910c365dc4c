/*
 * Searches for a person by ID and hands the server's reply to FindFriendsResultActivity. The
 * keyword can come from the intent extra or from a link URI. When one is present, the search runs
 * at once without any layout, and the activity only forwards the result or reports failure.
 * Otherwise an input field is shown, and FindFriendsClickListener and
 * FindFriendsEditorActionListener are attached to the button and the keyboard action. Replies go
 * to FindFriendsCallback. A RESULT_OK from the result screen sends the user back to the main
 * screen.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * 친구찾기 액티비티.
 * 
 */
public class FindFriendsActivity extends BaseFragmentActivity
{

	private final static String EXTRA_SEARCH_KEYWORD = Constants.DATA;

	/**
	 * True when the keyword came from the intent. Errors then show a toast and close the activity
	 * instead of using the on-screen message, and the result screen replaces this one.
	 */
	boolean launchedExternally = false;
	private TextView errorView = null;

	/**
	 * 검색결과를 핸들러.
	 */
	private Handler responseHandler = new FindFriendsCallback(this);
	private EditTextWithClearButtonWidget searchInput;
	Button searchButton;
	EditText searchEdit;

	public static Intent createIntent(Context context, String searchString)
	{
		Intent intent = new Intent(context, FindFriendsActivity.class);
		intent.putExtra(EXTRA_SEARCH_KEYWORD, searchString);
		return intent;
	}

	/**
	 * Returns null rather than an intent when the URI yields no keyword, so callers must check the
	 * result.
	 */
	public static Intent createIntentFromUri(Context context, Uri uri)
	{
		String searchKeyword = extractKeyword(uri);
		if (StringUtils.isEmpty(searchKeyword))
		{
			return null;
		}

		return createIntent(context, searchKeyword);
	}

	private static String extractKeyword(Uri uri)
	{
		if (uri == null)
			return null;

		// The pattern is greedy, so everything up to the last "/id/" is dropped: a path
		// "/a/id/abc" gives "abc". Other schemes cut through the last "/friend/", and a path with
		// neither marker comes back unchanged.
		if (uri.getScheme().equals("kakaotalk"))
		{
			return uri.getPath().replaceFirst(".*/id/", "");
		}
		return uri.getPath().replaceFirst(".*/friend/", "");

	}

	static void showResult(FindFriendsActivity activity, JSONObject object)
	{
		Intent intent = new Intent(activity, FindFriendsResultActivity.class);
		intent.putExtra(Constants.DATA, object.toString());
		// After an external launch, the result screen replaces this one. Otherwise it opens for a
		// result with request code 0, which onActivityResult handles.
		if (activity.launchedExternally)
		{
			activity.startActivity(intent);
			activity.finish();
			return;
		}
		activity.startActivityForResult(intent, 0);
	}

	static void showSearchFailed(FindFriendsActivity activity)
	{
		activity.showError(R.string.message_for_fail_to_search_friend);
	}

	static void searchFromInput(FindFriendsActivity activity)
	{
		// Reads the text straight from the input widget, so it needs the layout that is shown only
		// when no keyword was given.
		activity.searchFriend(((EditTextWithClearButtonWidget) activity.findViewById(R.id.id_edit_layout)).getEditText().getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK leaves the search flow for the main screen.
		if (resultCode == RESULT_OK)
		{
			ActivityNavigator.getInstance();
			ActivityNavigator.redirectToMain(this);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// initialize
		Intent intent = getIntent();
		String searchKeyword = null;
		if (intent != null)
		{
			searchKeyword = intent.getStringExtra(EXTRA_SEARCH_KEYWORD);
			// A blank extra falls back to the intent's data URI.
			if (StringUtils.isBlank(searchKeyword))
			{
				searchKeyword = extractKeyword(intent.getData());
			}
		}

		if (StringUtils.isNotBlank(searchKeyword))
		{
			launchedExternally = true;
			searchFriend(searchKeyword);
		} else
		{
			setContentView(R.layout.friend_search_main);

			DeviceIdentifier.getInstance();
			if (DeviceIdentifier.getDeviceIdentifier().isSpecialCountry())
			{
				View v = findViewById(R.id.search_main);
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}

			searchButton = (Button) findViewById(R.id.ok);

			searchInput = (EditTextWithClearButtonWidget) findViewById(R.id.id_edit_layout);
			searchEdit = searchInput.getEditText();

			searchEdit.setHint(getString(R.string.title_for_new_friend_id));

			searchButton.setOnClickListener(new FindFriendsClickListener(this));
			searchEdit.setOnEditorActionListener(new FindFriendsEditorActionListener(this));

			searchInput.setSubmitButton(searchButton);
			showSoftInput(searchEdit);
		}

		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isReady();
	}

	private void searchFriend(String searchString)
	{
		// Blank input, including input of only spaces, never reaches the server.
		if (StringUtils.isBlank(searchString))
		{
			showError(R.string.txt_for_searching_stranger_empty);
		}
		else
		{
			ApiClient.requestFriendSearch(responseHandler, searchString);
		}
	}

	final void showError(int resId)
	{
		if (launchedExternally)
		{
			Toast.makeText(activity, R.string.message_for_fail_to_search_friend, Toast.LENGTH_LONG).show();
			finish();
		}
		else
		{
			// The error view is looked up on first use and then cached.
			if (errorView == null)
			{
				errorView = (TextView) findViewById(R.id.friend_search_error_message_of_empty_input);
			}
			errorView.setText(resId);
			errorView.setVisibility(View.VISIBLE);
			// Hiding the input layout leaves only the error message visible.
			findViewById(R.id.friend_search_input_of_id_layout).setVisibility(View.GONE);
		}
	}

}
