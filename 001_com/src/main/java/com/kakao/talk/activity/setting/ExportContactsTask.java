/*
 * Turns the server's backup reply into a contacts text file and offers it for sending. onSuccess
 * writes a header (nickname, today's date, the server's backup info) and one line per friend to
 * contacts.txt in the deletable directory. It then opens a chooser for an email-type send intent
 * with the file attached and calls prepare on the settings activity. The progress dialog from
 * ExportContactsClickListener is dismissed on the write-failure path, before the chooser, and in
 * onResponse.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.DateTimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

final class ExportContactsTask extends ApiResponseHandler {
	final ExportContactsClickListener owner;

	ExportContactsTask(ExportContactsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onSuccess(ResponseParser response) {
		ReadableObject json = (ReadableObject) response;
		String backupInfo = json.getString(Constants.KEY_BACKUP_INFO);
		Context context = GlobalApplication.getInstance2();
		List<Friend> friends = FriendManager.getInstance().getAllFriends();
		File file = new File(ApplicationHelper.getInstance().getDeletableDir(), "contacts.txt");
		StringBuilder sb = new StringBuilder();
		// Begins the text with a byte order mark so readers recognise it as Unicode.
		sb.append('\ufeff');
		sb.append(String.format(context.getString(R.string.text_for_backup_contacts_topic_format), AppSettings.getInstance().getNickname()));
		sb.append(String.format(context.getString(R.string.text_for_backup_contacts_date_format), DateTimeUtils.formatCalendarDate(Calendar.getInstance())));
		sb.append(String.format(context.getString(R.string.text_for_backup_contacts_count_format), backupInfo));
		Iterator iterator = friends.iterator();
		while (iterator.hasNext()) {
			Friend info = (Friend)iterator.next();
			if (!StringUtils.isBlank(info.getRawPhoneNumber())) {
				// Hide the last four digits of the phone number
				String maskedNumber = info.getRawPhoneNumber().substring(0, Math.max(0, info.getRawPhoneNumber().length() - 4)) + "****";
				sb.append(String.format("%s %s\n", info.getDisplayName(), maskedNumber));
			} else {
				// Friends with a blank number get a line with their display name only.
				sb.append(String.format("%s\n", info.getDisplayName()));
			}
		}

		try {
			// Every newline, including any inside the format resources, becomes CRLF before the
			// text is written as UTF-8.
			FileUtils.writeStringToFile(file, sb.toString().replace("\n", "\r\n"), "UTF-8");
		} catch (IOException e) {
			// Without the file there is nothing to send.
			Logger.error(e);
			owner.activity.dialogHelper.dismissProgress();
			// Returns true without building the intent, calling prepare or calling
			// super.onSuccess.
			return true;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822; charset=\"UTF8\"");
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.text_for_backup_contacts_topic_format), AppSettings.getInstance().getNickname()));
		intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.text_for_backup_contacts_mail_body), backupInfo));
		// The attachment is a file URI, so the receiving app reads contacts.txt straight from the
		// deletable directory.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		owner.activity.dialogHelper.dismissProgress();
		owner.activity.startActivity(Intent.createChooser(intent, owner.activity.getString(R.string.text_for_backup_contacts_chooser_title)));
		owner.activity.prepare();
		return super.onSuccess(json);
	}

	@Override
	public final void onResponse(ReadableObject json) {
		owner.activity.dialogHelper.dismissProgress();
		super.onResponse(json);
	}
}
