/*
 * Builds the display text for a call-result chat log from its JSON attachment. onParsed runs after
 * the base parse. It reads the start and end times, the sender and target names and a result code.
 * It then sets the message to "[sender] " followed by a resource string chosen by that code, and
 * code 4 also embeds a time bucket from timeFormat. The getters return fields that only onParsed
 * fills, so they hold Java defaults (0 or null) until it has run.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public final class CallResultMessage extends ChatLog {
	/**
	 * Result code read from the attachment; 1 to 4 pick a message string, and anything else,
	 * including the default 0, keeps only the sender prefix.
	 */
	private int resultType;
	/**
	 * Built from a value in seconds; onParsed multiplies it by 1000 because Date takes
	 * milliseconds.
	 */
	private Date startTime;
	private Date endTime;
	private String senderName;
	private String targetName;

	/**
	 * 보이스톡에서 대상의 이름을 얻어옴.
	 */
	public String getTargetName() {
		return targetName;
	}

	/**
	 * 보이스톡의 결과를 얻어옴.
	 */
	public int getResultType() {
		return resultType;
	}

	/**
	 * 보이스톡을 시작한 시간.
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * 보이스톡을 종료한 시간.
	 */
	public Date getEndTime() {
		return endTime;
	}

	@Override
	public String getMessage() {
		return getRawMessage();
	}

	/**
	 * Without an attachment the raw text is kept, unless it is blank, in which case it becomes the
	 * generic undefined-chatlog string.
	 */
	@Override
	public void onParsed() {
		super.onParsed();

		if (getAttachment() == null) {
			if (StringUtils.isBlank(getRawMessage())) {
				setMessage(GlobalApplication.getInstance().getString(R.string.message_for_undefined_chatlog));
			}
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(getAttachment());
			// A missing key gives 0, which becomes the epoch; a stored 1000 becomes new
			// Date(1,000,000 ms).
			startTime = new Date(jsonObject.optLong(Constants.START_TIME, 0) * 1000);
			senderName = jsonObject.optString(Constants.SENDER_NAME, "");
			targetName = jsonObject.optString(Constants.TARGET_NAME, "");
			resultType = jsonObject.optInt(Constants.RESULT_TYPE, 0);
			endTime = new Date(jsonObject.optLong(Constants.END_TIME, 0) * 1000);

			// Every branch below starts from this prefix, so even an unknown result code still
			// shows the sender name, e.g. "[Kim] ".
			String originMessage = "[" + senderName + "] ";
			String appendedMessage = null;
			switch (resultType) {
				case 1:
					appendedMessage = originMessage + GlobalApplication.getInstance().getString(R.string.message_for_call_established);
					break;
				case 2:
					appendedMessage = originMessage + GlobalApplication.getInstance().getString(R.string.message_for_call_missed);
					break;
				case 3:
					appendedMessage = originMessage + GlobalApplication.getInstance().getString(R.string.message_for_call_canceled);
					break;
				case 4:
					// Only code 4 reads both times; the bucket string from timeFormat is inserted
					// into the format string's placeholder.
					appendedMessage = originMessage + String.format(GlobalApplication.getInstance().getString(R.string.message_for_not_responded_call), timeFormat(this));
					break;
				default:
					appendedMessage = originMessage;
					Logger.warn("undefined message: " + resultType);
			}

			setMessage(appendedMessage);

		} catch (JSONException e) {
			Logger.warn(e);
		}
	}

	/**
	 * Maps the millisecond difference between the two stored times onto the first threshold it
	 * does not exceed.
	 */
	private String timeFormat(CallResultMessage message) {
		String duration = null;
		Date startTime = message.getStartTime();
		Date endTime = message.getEndTime();

		long startTimeTime = startTime.getTime();
		long endTimeTime = endTime.getTime();
		long durationInMilliseconds = startTimeTime - endTimeTime;

		// Thresholds are checked in ascending order, so the first match wins; a value of 600,000
		// ms passes the 5-minute test as false and picks the 15-minute string.
		if (durationInMilliseconds <= 5 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_min_5_min);
		} else if (durationInMilliseconds <= 15 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_min_15_min);
		} else if (durationInMilliseconds <= 30 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_min_30_min);
		} else if (durationInMilliseconds <= 60 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_hour_1_hour);
		} else if (durationInMilliseconds <= 120 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_hour_2_hour);
		} else if (durationInMilliseconds <= 24 * 60 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_day_1_day);
		} else if (durationInMilliseconds <= 2 * 24 * 60 * 60 * 1000) {
			duration = GlobalApplication.getInstance().getResources().getString(R.string.d_time_day_2_day);
		}

		// Null when the value exceeds two days, since no branch matches then.
		return duration;
	}
}
