/*
 * Builds a plain-text transcript of a chat room's messages and collects copied attachment files,
 * returning both as a ChatExportChunk. Callers set every field through the chained setters and
 * then call build(), which delegates to buildContent. For each message it writes a date line
 * whenever the calendar value from DateFormatter.toCalendar differs from the previous one, then a
 * time prefix, the sender, and a body that depends on the message type. Photo, video, contact and
 * audio files are copied into outputDir when attachFiles is set, and only 10 MiB of them in total
 * go into the returned list. After each message a progress value is sent to progressHandler.
 */
package com.kakao.talk.background;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.item.FeedItem;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class ChatExporter {
	/**
	 * Timestamp in the same unit as ChatLog.getCreatedAt, which the code treats as seconds. When
	 * positive, it seeds the previous-date calendar, so the first message gets no date line if its
	 * calendar value matches.
	 */
	private int startDate;
	private Handler progressHandler;
	private ChatRoom chatRoom;
	private File outputDir;
	private List messages;
	private boolean attachFiles;
	/**
	 * Together with progressOffset and totalCount, this maps this chunk's message count to the
	 * integer sent to progressHandler. It must be non-zero for the result to be meaningful.
	 */
	private int progressScale;
	private int progressOffset;
	private int totalCount;

	private ChatExportChunk buildContent() throws IOException {
		final Context context = GlobalApplication.getInstance();
		// The stored user id must parse as a long, otherwise Long.parseLong throws
		// NumberFormatException before anything is built. It is compared with each message's user
		// id to print the localized "me" label instead of a nickname.
		final long myId = Long.parseLong(AppPreferences.getInstance().getUserId());
		final String me = context.getString(R.string.label_me);

		StringBuilder sb = new StringBuilder();
		List files = new ArrayList();
		long overallFileSize = 0;
		// When startDate is not positive this is null, and cal.equals(null) is false, so the first
		// message always gets a date line.
		Calendar beforeCal = (startDate > 0) ? DateFormatter.toCalendar(startDate) : null;
		int chapterCount = 0;
		Iterator it = messages.iterator();
		while (it.hasNext()) {
			ChatLog chatLog = (ChatLog)it.next();
			Calendar cal = DateFormatter.toCalendar(chatLog.getCreatedAt());
			// The timestamp is multiplied by 1000 because DateFormat.format takes milliseconds.
			String chatTime = DateFormat.format("yyyy.MM.dd AA hh:mm, ", 1000L * chatLog.getCreatedAt()).toString();
			if (!cal.equals(beforeCal)) {
				sb.append("\n").append(DateFormat.format("yyyy.MM.dd", 1000L * chatLog.getCreatedAt())).append("\n");
				beforeCal = cal;
			}
			sb.append(chatTime);
			com.kakao.talk.config.MessageType messageType = chatLog.getMessageType();
			// Feed messages are rendered entirely by FeedItem, with no sender name or " : "
			// separator.
			if (messageType == com.kakao.talk.config.MessageType.Feed) {
				FeedItem feedItem = new FeedItem(this.chatRoom, chatLog);
				sb.append(feedItem.buildFeedText());
			} else {
				if (chatLog.getUserId() == myId) {
					sb.append(me);
				} else {
					sb.append(chatLog.getSender().getNickname());
				}
				sb.append(" : ");
				if (messageType == com.kakao.talk.config.MessageType.Photo) {
					if (this.attachFiles) {
						// The copy is made before the size check, so a file over the limit still
						// exists in outputDir. Only its name and a limit tag are written, and it
						// is left out of the returned list.
						File file = ChatExportHelper.copyAttachment(this.chatRoom, chatLog, this.outputDir, "jpg");
						if (file == null) {
							ChatExportHelper.appendTag(sb, String.format("%s %s", context.getString(R.string.label_on_pic_message), context.getString(R.string.mail_chat_export_missing_file)));
						} else if (overallFileSize + file.length() > 10485760L) {
							sb.append(file.getName());
							ChatExportHelper.appendTag(sb, context.getString(R.string.mail_chat_export_attach_file_limit_was_over));
						} else {
							overallFileSize += file.length();
							files.add(file);
							sb.append(file.getName());
						}
					} else {
						ChatExportHelper.appendTag(sb, context.getString(R.string.label_on_pic_message));
					}
				} else if (messageType == com.kakao.talk.config.MessageType.Video) {
					if (this.attachFiles) {
						File file = ChatExportHelper.copyAttachment(this.chatRoom, chatLog, this.outputDir, "3gp");
						if (file == null) {
							ChatExportHelper.appendTag(sb, String.format("%s %s", context.getString(R.string.label_on_video_message), context.getString(R.string.mail_chat_export_missing_file)));
						} else if (overallFileSize + file.length() > 10485760L) {
							sb.append(file.getName());
							ChatExportHelper.appendTag(sb, context.getString(R.string.mail_chat_export_attach_file_limit_was_over));
						} else {
							overallFileSize += file.length();
							files.add(file);
							sb.append(file.getName());
						}
					} else {
						ChatExportHelper.appendTag(sb, context.getString(R.string.label_on_video_message));
					}
				} else if (messageType == com.kakao.talk.config.MessageType.Contact) {
					String contactName = null;
					// The contact name is read from the "name" key of the attachment JSON. If the
					// attachment is missing or parsing fails, the error is logged and contactName
					// stays null, so the text shows "null" where the name goes.
					String jsonInfo = chatLog.getAttachment();
					if (jsonInfo != null) {
						try {
							contactName = (new JSONObject(jsonInfo)).getString("name");
						} catch (Exception e) {
							Logger.errorStack(e);
						}
					}
					if (this.attachFiles) {
						File file = ChatExportHelper.copyAttachment(this.chatRoom, chatLog, this.outputDir, "vcf");
						if (file == null) {
							ChatExportHelper.appendTag(sb, String.format("%s:%s %s", context.getString(R.string.label_on_contact_message), contactName, context.getString(R.string.mail_chat_export_missing_file)));
						} else if (overallFileSize + file.length() > 10485760L) {
							sb.append(context.getString(R.string.label_on_contact_message)).append(":")
								  .append(contactName).append(" ");
							sb.append(file.getName());
							ChatExportHelper.appendTag(sb, context.getString(R.string.mail_chat_export_attach_file_limit_was_over));
						} else {
							overallFileSize += file.length();
							files.add(file);
							sb.append(contactName).append(" ");
							sb.append(file.getName());
						}
					} else {
						ChatExportHelper.appendTag(sb, String.format("%s %s", context.getString(R.string.label_on_contact_message), contactName));
					}
				} else if (messageType == com.kakao.talk.config.MessageType.Audio) {
					if (this.attachFiles) {
						File file = ChatExportHelper.copyAttachment(this.chatRoom, chatLog, this.outputDir, "mp4");
						if (file == null) {
							ChatExportHelper.appendTag(sb, String.format("%s %s", context.getString(R.string.label_on_audio_message), context.getString(R.string.mail_chat_export_missing_file)));
						} else if (overallFileSize + file.length() > 10485760L) {
							sb.append(file.getName());
							ChatExportHelper.appendTag(sb, context.getString(R.string.mail_chat_export_attach_file_limit_was_over));
						} else {
							overallFileSize += file.length();
							files.add(file);
							sb.append(file.getName());
						}
					} else {
						ChatExportHelper.appendTag(sb, context.getString(R.string.label_on_audio_message));
					}
				} else {
					// Every other message type is written as its raw message text.
					sb.append(chatLog.getMessage());
				}
			}
			// The counter counts only the messages in this chunk. With progressOffset 100,
			// totalCount 100 and progressScale 100, the 10th message gives 100 × (100 − 90) / 100
			// = 10, and the 100th gives 100.
			chapterCount++;
			int progress = (int)(100.0D * (((double)this.progressOffset - (this.totalCount - chapterCount)) / this.progressScale));
			this.progressHandler.sendEmptyMessage(progress);
			// Each message line ends with CRLF. Date lines added above use a bare newline.
			sb.append("\r\n");
		}
		return new ChatExportChunk(sb.toString(), files);
	}

	public final ChatExporter setStartDate(int startDate) {
		this.startDate = startDate;
		return this;
	}

	public final ChatExporter setProgressHandler(Handler handler) {
		this.progressHandler = handler;
		return this;
	}

	public final ChatExporter setChatRoom(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
		return this;
	}

	public final ChatExporter setOutputDir(File exportDir) {
		this.outputDir = exportDir;
		return this;
	}

	public final ChatExporter setMessages(List messages) {
		this.messages = messages;
		return this;
	}

	public final ChatExporter setAttachFiles(boolean attachFiles) {
		this.attachFiles = attachFiles;
		return this;
	}

	public final ChatExportChunk build() throws IOException {
		return buildContent();
	}

	public final ChatExporter setProgressScale(int progressScale) {
		this.progressScale = progressScale;
		return this;
	}

	public final ChatExporter setProgressOffset(int progressOffset) {
		this.progressOffset = progressOffset;
		return this;
	}

	public final ChatExporter setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		return this;
	}
}
