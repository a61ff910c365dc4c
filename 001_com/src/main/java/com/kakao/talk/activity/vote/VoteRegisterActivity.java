/*
 * Screen for composing a new vote: title, description, choice rows starting at three, anonymous
 * and multiple-choice options, and a deadline. Each choice row carries a ValidationTextWatcher, so
 * the submit button is re-enabled or disabled through isSubmittable on every edit. submitVote
 * sends the vote at once when a room id exists; otherwise it creates the chat room first, and
 * RegisterVoteTask registers the vote once it knows the new room id. handleKeyEvent asks before
 * discarding typed text.
 */
package com.kakao.talk.activity.vote;

import org.apache.commons.lang.StringUtils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.CustomEditTextWithClearButtonWidget;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteRegisterActivity extends BaseActivity {
	/**
	 * Stays 0 when the intent has no room id, which makes submitVote create a room first.
	 */
	long roomId;
	/**
	 * Read from the long-array extra and sent to createChatRoom when no room exists yet.
	 */
	long[] userIds;

	private EditText titleInput;
	LinearLayout choiceContainer;
	private Button extendButton;
	private View addChoiceButton;
	private EditText contentInput;
	private View optionsView;
	CheckBox anonymousCheck;
	CheckBox multipleCheck;
	Button submitButton;
	Button dateButton;
	Button timeButton;
	Calendar deadline;

	/**
	 * Each array is shared by every field it is applied to, so all choice rows use the same
	 * 40-character filter array.
	 */
	private InputFilter[] choiceFilters = new InputFilter[1];
	private InputFilter[] titleFilters = new InputFilter[1];
	private InputFilter[] contentFilters = new InputFilter[1];

	/**
	 * The room id goes under VoteHelper.keyVoteTitle and the id array under keyRegisterTime;
	 * onCreate reads the same keys, so both sides must change together.
	 */
	public static Intent createIntent(Context context, long chatRoomId, long[] chatLogIds) {
		Intent intent = new Intent(context, VoteRegisterActivity.class);
		intent.putExtra(VoteHelper.keyVoteTitle, chatRoomId);
		intent.putExtra(VoteHelper.keyRegisterTime, chatLogIds);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vote_register);

		roomId = getIntent().getLongExtra(VoteHelper.keyVoteTitle, 0);
		userIds = getIntent().getLongArrayExtra(VoteHelper.keyRegisterTime);
		titleInput = ((EditTextWithClearButtonWidget)findViewById(R.id.title_input)).getEditText();
		choiceContainer = (LinearLayout)findViewById(R.id.choice_container);
		extendButton = (Button)findViewById(R.id.choice_extend_button);
		dateButton = (Button)findViewById(R.id.end_date_input);
		timeButton = (Button)findViewById(R.id.end_time_input);
		contentInput = (EditText)findViewById(R.id.description_input);
		addChoiceButton = findViewById(R.id.options_check_container0);
		anonymousCheck = (CheckBox)findViewById(R.id.options_check0);
		optionsView = findViewById(R.id.options_container);
		multipleCheck = (CheckBox)findViewById(R.id.options_check1);
		submitButton = (Button)findViewById(R.id.button_submit);

		extendButton.setOnClickListener(new VoteRegisterAddChoiceListener(this));
		dateButton.setOnClickListener(new VoteRegisterDelegateClickListener(this));
		timeButton.setOnClickListener(new VoteRegisterTimeClickListener(this));
		addChoiceButton.setOnClickListener(new VoteRegisterFirstCheckToggleListener(this));
		optionsView.setOnClickListener(new VoteRegisterSecondCheckToggleListener(this));
		submitButton.setOnClickListener(new VoteRegisterSubmitClickListener(this));

		titleInput.addTextChangedListener(new VoteRegisterTitleWatcher(this));

		// Limits are in characters: 40 per choice, 60 for the title, 300 for the description.
		choiceFilters[0] = new InputFilter.LengthFilter(40);
		titleFilters[0] = new InputFilter.LengthFilter(60);
		contentFilters[0] = new InputFilter.LengthFilter(300);

		String plusText = "+" + extendButton.getText().toString();
		extendButton.setText(plusText);

		// The default deadline is 48 hours ahead with minutes rounded up to a multiple of ten:
		// 14:23 becomes 14:30, and 14:55 gives minute 60, which the lenient Calendar rolls over to
		// 15:00.
		deadline = Calendar.getInstance();
		deadline.add(Calendar.HOUR, 48);
		int minutes = deadline.get(Calendar.MINUTE);
		if (minutes % 10 != 0) {
			minutes += 10 - minutes % 10;
		}
		deadline.set(Calendar.MINUTE, minutes);
		deadline.set(Calendar.SECOND, 0);

		String dateFormat = VoteHelper.formatDateTime(getApplicationContext(), deadline);
		dateButton.setText(dateFormat);

		long millis = deadline.getTimeInMillis();
		int timeFormatFlags = VoteHelper.getDateFormatFlags(getApplicationContext());
		String timeFormat = DateUtils.formatDateTime(getApplicationContext(), millis, timeFormatFlags);
		timeButton.setText(timeFormat.toUpperCase());

		anonymousCheck.setChecked(false);
		multipleCheck.setChecked(false);

		titleInput.setHint(R.string.hint_vote_title);
		titleInput.setFilters(titleFilters);
		contentInput.setFilters(contentFilters);

		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService("layout_inflater");
		// Row 0 alone is built with focusable set, so it gets init mode 1 and the hint, while the
		// others get mode 2.
		for (int i = 0; i < 3; i++) {
			View choiceView = createChoiceView(inflater, i == 0);
			choiceContainer.addView(choiceView, i);
		}
	}

	/**
	 * Inflates one choice row, applies the shared 40-character filter and attaches a
	 * ValidationTextWatcher; focusable chooses init mode 1 over 2 and adds the hint.
	 */
	private View createChoiceView(LayoutInflater inflater, boolean focusable) {
		View view = inflater.inflate(R.layout.vote_choice_input, null);
		CustomEditTextWithClearButtonWidget layout = (CustomEditTextWithClearButtonWidget)view.findViewById(R.id.choice_input);
		layout.init(focusable ? 1 : 2);
		EditText editText = layout.getEditText();
		if (focusable) {
			editText.setHint(R.string.hint_vote_title1);
		}
		editText.setFilters(choiceFilters);
		editText.addTextChangedListener(new ValidationTextWatcher(this));
		return view;
	}

	/**
	 * Lets other classes append a row; such rows are always built with focusable false.
	 */
	static View createAdditionalChoiceView(VoteRegisterActivity activity, LayoutInflater inflater) {
		return activity.createChoiceView(inflater, false);
	}

	/**
	 * Short toast placed at the top of the screen with zero offsets.
	 */
	static void showTopToast(VoteRegisterActivity activity, int messageId) {
		Toast toast = Toast.makeText(activity.activity, messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	// Without a chat room yet, one is created first and the vote is registered afterwards.
	static void submitVote(VoteRegisterActivity activity, Runnable runnable) {
		// A positive id means the room exists, and the runnable goes to VoteRegisterResultHandler;
		// on the create path RegisterVoteTask runs it after the room request ends instead.
		if (activity.roomId > 0L) {
			activity.registerVote(runnable);
			return;
		}
		ApiClient.createChatRoom(new RegisterVoteTask(activity, runnable), activity.userIds);
	}

	/**
	 * Builds the request from the form: checkbox states become 1 or 0, and only rows with
	 * non-whitespace text are sent, in row order and untrimmed, e.g. rows "A", "  ", "B" send
	 * ["A","B"].
	 */
	private void registerVote(Runnable runnable) {
		int anonymous = anonymousCheck.isChecked() ? 1 : 0;
		int multi = multipleCheck.isChecked() ? 1 : 0;
		List<String> choices = new ArrayList();
		int count = choiceContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = choiceContainer.getChildAt(i);
			CustomEditTextWithClearButtonWidget layout = (CustomEditTextWithClearButtonWidget)view.findViewById(R.id.choice_input);

			if (!org.apache.commons.lang3.StringUtils.isBlank(layout.getText())) {
				choices.add(layout.getText());
			}
		}
		String[] choiceArray = (String[])choices.toArray(new String[choices.size()]);
		// Integer division drops the milliseconds, e.g. 90500 ms becomes 90 s.
		long deadlineInSeconds = deadline.getTimeInMillis() / 1000L;
		ApiClient.createVote(new VoteRegisterResultHandler(this, runnable),
			roomId, titleInput.getText().toString(), contentInput.getText().toString(), deadlineInSeconds, anonymous, multi, choiceArray);
	}

	// The deadline must lie between 3 hours and 7 days from now.
	static boolean isValidDeadline(long millis) {
		// Both bounds are inclusive and in milliseconds: 10800000 is 3 × 3600000 and 604800000 is
		// 7 × 86400000, so exactly three hours ahead passes and one millisecond less fails.
		long now = Calendar.getInstance().getTimeInMillis();
		return now + 10800000L <= millis && millis <= now + 604800000L;
	}

	/**
	 * Opens a date picker set to the deadline's year, month and day and titled with the formatted
	 * deadline; VoteRegisterDateSetListener receives the choice.
	 */
	static void showDatePicker(VoteRegisterActivity activity) {
		int year = activity.deadline.get(Calendar.YEAR);
		int month = activity.deadline.get(Calendar.MONTH);
		int day = activity.deadline.get(Calendar.DAY_OF_MONTH);
		String title = VoteHelper.formatDateTime(activity.getApplicationContext(), activity.deadline);
		DatePickerDialog dialog = new VoteRegisterDatePickerDialog(activity, activity, new VoteRegisterDateSetListener(activity), year, month, day);
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * Opens a time picker set to the deadline's hour and minute, in 24-hour mode when the device
	 * setting asks for it.
	 */
	static void showTimePicker(VoteRegisterActivity activity) {
		int hour = activity.deadline.get(Calendar.HOUR_OF_DAY);
		int minute = activity.deadline.get(Calendar.MINUTE);
		String title = VoteHelper.formatTime(activity.getApplicationContext(), activity.deadline);
		TimePickerDialog dialog = new VoteRegisterTimePickerDialog(activity, activity, new VoteRegisterTimeSetListener(activity), hour, minute,
			DateFormat.is24HourFormat(activity.getApplicationContext()));
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * Compares trimmed texts case-sensitively and skips blank rows, so "Yes" and " Yes " are
	 * duplicates but "Yes" and "yes" are not; it returns at the first repeat.
	 */
	static boolean hasDuplicateChoices(VoteRegisterActivity activity) {
		Map<String, Integer> seen = new HashMap<>();
		int count = activity.choiceContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = activity.choiceContainer.getChildAt(i);
			CustomEditTextWithClearButtonWidget layout = (CustomEditTextWithClearButtonWidget)view.findViewById(R.id.choice_input);
			String text = StringUtils.trim(layout.getText());
			if (!org.apache.commons.lang3.StringUtils.isBlank(text)) {
				if (seen.containsKey(text)) {
					return true;
				}
				seen.put(text, 1);
			}
		}
		return false;
	}

	// A vote needs a title and between 2 and 50 filled-in choices.
	static boolean isSubmittable(VoteRegisterActivity activity) {
		// E.g. a title with rows "A", "", "B" counts 2 and passes, while only "A" filled fails; a
		// blank title fails regardless.
		if (activity.hasTitle()) {
			int count = activity.countChoices();
			if (count >= 2 && count <= 50) {
				return true;
			}
		}
		return false;
	}

	/**
	 * RegisterVoteTask calls this once the room exists; the caller's runnable is run by that task
	 * instead.
	 */
	static void registerVoteWithoutCallback(VoteRegisterActivity activity) {
		activity.registerVote(null);
	}

	final boolean hasTitle() {
		return !org.apache.commons.lang3.StringUtils.isBlank(titleInput.getText());
	}

	/**
	 * Counts rows whose text is not blank, e.g. three rows with one holding only spaces give 2.
	 */
	final int countChoices() {
		int result = 0;
		int count = choiceContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = choiceContainer.getChildAt(i);
			CustomEditTextWithClearButtonWidget layout = (CustomEditTextWithClearButtonWidget)view.findViewById(R.id.choice_input);
			if (!org.apache.commons.lang3.StringUtils.isBlank(layout.getText()))
				result++;
		}
		return result;
	}

	@Override public final void handleKeyEvent(KeyEvent event) {
		// Any non-whitespace title, choice or description counts as a change; an untouched form
		// goes straight to the default key handling.
		boolean changed = hasTitle() || countChoices() > 0 || !org.apache.commons.lang3.StringUtils.isBlank(contentInput.getText());
		if (changed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(true);
			builder.setMessage(R.string.toast_setup_canceled);
			// "Yes" closes the screen as cancelled; the "no" answer is handled by
			// VoteRegisterDialogClickListener.
			builder.setPositiveButton(R.string.yes, new CancelClickListener(this));
			builder.setNegativeButton(R.string.no, new VoteRegisterDialogClickListener(this));
			builder.show();
		} else {
			super.handleKeyEvent(event);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		isReady();
	}
}
