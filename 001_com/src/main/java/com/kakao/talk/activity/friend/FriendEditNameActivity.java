/*
 * Lets the user change the display name of one friend. onCreate looks up the id from the
 * "extra_friend_id" extra in FriendManager. onResume closes with RESULT_CANCELED when no friend
 * was found; otherwise it wires the OK button and sets up a length-limited name field with a live
 * character counter. onOkClick sends the friend id and the field's text to
 * ApiClient.requestUpdateName with SaveNameCallback. reloadFriend posts a ReloadFriendTask for
 * this activity to the shared TaskQueue.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.CustomThemeImageView;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class FriendEditNameActivity extends BaseActivity implements TextWatcher
{
	/**
	 * Null when the extra is missing or FriendManager has no friend with that id.
	 */
	Friend  friend;
	Context context;
	private EditText  nameEdit;
	/**
	 * Used both as the input filter limit and as the limit shown in the count label.
	 */
	private final int maxLength = 20;
	private TextView countView;

	static void reloadFriend(FriendEditNameActivity activity)
	{
		TaskQueue.getInstance().postTask(new ReloadFriendTask(activity));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The label shows the entered character count out of the limit, appended to the title
		// string.
		String count = s.length() + "/" + maxLength;
		String countString = getString(R.string.title_for_cumulative_name_length) + count;
		countView.setText(countString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final String getUrl()
	{
		return "A005";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_edit_name);

		// When the theme has a settings background, the layout turns transparent and the theme
		// image shows behind it; otherwise the background is plain white.
		if (ThemeManager.getInstance().hasThemeResource(ThemeResource.SETTING_BG))
		{
			findViewById(R.id.bg_layout).setBackgroundColor(Color.TRANSPARENT);
			CustomThemeImageView iv = (CustomThemeImageView)findViewById(R.id.bg_image);
			iv.setVisibility(View.VISIBLE);
			iv.setImageDrawable(ThemeManager.getInstance().getThemeDrawable(ThemeResource.SETTING_BG));
		}
		else
		{
			findViewById(R.id.bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
		}
		context = this;
		Intent intent = getIntent();
		if (intent.hasExtra("extra_friend_id"))
		{
			// The 0 default is never used, because hasExtra was checked first.
			long friendId = intent.getLongExtra("extra_friend_id", 0L);
			friend = FriendManager.getInstance().getFriend(friendId);
		} else
			friend = null;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	public void onOkClick(View view)
	{
		// Sends the field's current text together with the friend id. nameEdit is created in
		// onResume, so this relies on onResume having run with a friend.
		ApiClient.requestUpdateName(new SaveNameCallback(this), friend.getId(), nameEdit.getText().toString());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The check sits here rather than in onCreate, and the views below are looked up on every
		// resume; the name field is set up only once.
		if (friend == null)
		{
			setResult(RESULT_CANCELED);
			finish();
		} else
		{
			Button okButton = (Button)findViewById(R.id.ok);
			EditTextWithClearButtonWidget editLayout = (EditTextWithClearButtonWidget) findViewById(R.id.invalid_character_edit_layout);

			okButton.setOnClickListener(new OkClickListener(this));
			countView = (TextView) findViewById(R.id.txt_input_count);
			if (nameEdit == null)
			{
				nameEdit = editLayout.getEditText();
				// The filter caps input at maxLength, so typing tops the counter out at 20/20.
				nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
				// The listener is added before setText so the counter is filled in for the
				// starting name.
				nameEdit.addTextChangedListener(this);
				nameEdit.setText(friend.getDisplayName());
			}
			// The hint falls back to the profile URL when the contact name is blank or null.
			nameEdit.setHint(org.apache.commons.lang3.StringUtils.defaultIfBlank(friend.getContactName(), friend.getProfileUrl()));

			showSoftInput(nameEdit);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
