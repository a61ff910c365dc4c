/*
 * Screen for adding one new choice to an existing vote. createIntent packs the room id, vote id
 * and current choices, and onCreate reads them back under the same keys and connects a
 * 40-character input field to a submit listener and a text watcher. isDuplicateChoice and
 * submitChoice both work on the field's current text.
 */
package com.kakao.talk.activity.vote;

import org.apache.commons.lang.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class VoteChoiceAddActivity extends BaseActivity {
	long roomId;
	long voteId;
	EditText inputField;
	Button addButton;
	String[] existingChoices; // 이미 등록된 선택지들의 배열

	/**
	 * onCreate reads each value back under the same key used here, so the keys in the two methods
	 * must change together.
	 */
	public static Intent createIntent(Context context, long roomId, long voteId, String[] choices) {
		Intent intent = new Intent(context, VoteChoiceAddActivity.class);
		intent.putExtra(VoteHelper.keyVoteTitle, roomId);
		intent.putExtra(VoteHelper.keyChoiceIndex, voteId);
		intent.putExtra(VoteHelper.keyOwnerId, choices);
		return intent;
	}

	// true if the normalized input matches one of the already registered choices
	boolean isDuplicateChoice() {
		// Only the input is trimmed and the match is exact and case-sensitive, so "Yes "
		// duplicates "Yes" but "yes" does not; the choices extra must be present or the loop
		// throws.
		String choice = StringUtils.trim(inputField.getText().toString());
		for (String existingChoice : existingChoices) {
			if (choice.equals(existingChoice)) {
				return true;
			}
		}
		return false;
	}

	void showDuplicateChoiceToast() {
		Toast toast = Toast.makeText(activity, R.string.vote_choice_add_show_duplicate_choice_toast, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	/**
	 * Sends the untrimmed field text; the runnable is handed to VoteChoiceAddResultHandler
	 * together with this activity.
	 */
	protected final void submitChoice(Runnable runnable) {
		ApiClient.sendChoice(new VoteChoiceAddResultHandler(this, runnable), roomId,
				voteId, inputField.getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_add_choice_activity);

		// Both ids fall back to 0 when the extra is missing.
		roomId = getIntent().getLongExtra(VoteHelper.keyVoteTitle, 0);
		voteId = getIntent().getLongExtra(VoteHelper.keyChoiceIndex, 0);
		existingChoices = getIntent().getStringArrayExtra(VoteHelper.keyOwnerId);

		EditTextWithClearButtonWidget clearButton = (EditTextWithClearButtonWidget) findViewById(R.id.voting_new_choice_field);
		inputField = clearButton.getEditText();
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(new VoteChoiceAddSubmitListener(this));
		inputField.addTextChangedListener(new VoteChoiceAddTextWatcher(this));
		// Replaces any filters already on the field with a single 40-character limit.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(40);
		inputField.setFilters(FilterArray);
		showSoftInput(inputField);
	}

}
