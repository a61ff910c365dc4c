/*
 * Builds one chunk of a plain-text chat transcript from a list of chat logs, optionally copying
 * photo, video, contact and audio attachments into an output directory. Callers configure it
 * through the chained setters and then call build. Build walks the logs in order and writes a date
 * header whenever the day changes, then a time, sender and body line for each log. After each log
 * it sends a progress percentage through the handler. Copied attachments are capped at 10 MB in
 * total, and the text and the accepted files come back together as an ExportChunk.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.activity.chat.ui.FeedChatItem;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.LinkTextModel;
import com.kakao.talk.db.model.cache.ChatRoom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

final class ChatLogExporter {
    /**
     * Used to render feed items and to locate attachments when copying them.
     */
    private ChatRoom chatRoom;
    private List<ChatLog> chatLogs;
    private File outputDir;
    private boolean includeMedia;
    /**
     * Timestamp whose day counts as already headed: when positive, logs on that same day get no
     * new date header; otherwise the first log always gets one.
     */
    private int startDate;
    /**
     * Receives the progress percentage as the message code after every log; build needs it set, as
     * it is called without a null check.
     */
    private Handler handler;
    /**
     * total, progressBase and processedCount only feed the progress percentage computed after each
     * log in buildExport.
     */
    private int total;
    private int progressBase;
    private int processedCount;

    public final ChatLogExporter setStartDate(int startDate) {
        this.startDate = startDate;
        return this;
    }

    public final ChatLogExporter setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public final ChatLogExporter setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        return this;
    }

    public final ChatLogExporter setOutputDir(File outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public final ChatLogExporter setChatLogs(List<ChatLog> chatLogs) {
        this.chatLogs = chatLogs;
        return this;
    }

    public final ChatLogExporter setIncludeMedia(boolean includeMedia) {
        this.includeMedia = includeMedia;
        return this;
    }

    public final ChatLogExporter setTotal(int total) {
        this.total = total;
        return this;
    }

    public final ChatLogExporter setProgressBase(int progressBase) {
        this.progressBase = progressBase;
        return this;
    }

    public final ChatLogExporter setProcessedCount(int processedCount) {
        this.processedCount = processedCount;
        return this;
    }

    /**
     * Needs chatLogs and handler set before the call; with includeMedia on, chatRoom and outputDir
     * are also used to copy attachments.
     */
    public final ExportChunk build() {
        return buildExport();
    }

    private ExportChunk buildExport() {
        Context context = GlobalApplication.getInstance2();
        long accountId = AppSettings.getInstance().getAccountId();
        String myLabel = context.getString(R.string.label_for_me);
        StringBuilder stringBuilder = new StringBuilder();
        List exportedFiles = new ArrayList();
        // Seeding with null makes the first day comparison fail, since equals(null) is false, so
        // the first log gets a date header.
        Calendar startOfDay = this.startDate > 0 ? DateTimeUtils.getStartOfDay(this.startDate) : null;
        // Running byte total of attachments accepted so far; it is carried from one log to the
        // next through length and checked against the 10 MB cap.
        long attachedSize = 0;
        int i = 0;
        for (ChatLog chatLog : this.chatLogs) {
            Calendar messageDay = DateTimeUtils.getStartOfDay(chatLog.getCreatedAt());
            int createdAt = chatLog.getCreatedAt();
            // A header is written only when a log falls on a different calendar day than the
            // previous one, e.g. logs at 23:50 and 00:10 get a header between them.
            if (!messageDay.equals(startOfDay)) {
                stringBuilder.append("\r\n").append(DateTimeUtils.formatTimestamp(createdAt)).append("\r\n");
                startOfDay = messageDay;
            }
            stringBuilder.append(DateTimeUtils.formatTimestamp(createdAt));
            stringBuilder.append(", ");
            MessageType chatLogType = chatLog.getChatLogType();
            // Every branch must assign length; it equals attachedSize unless a file was accepted,
            // in which case it adds that file's size.
            long length;
            // Feed logs print only their fallback text, with no sender label.
            if (chatLogType == MessageType.Feed) {
                stringBuilder.append(new FeedChatItem(this.chatRoom, chatLog).getFallbackText());
                length = attachedSize;
            } else {
                // Logs from the signed-in account show the localized "me" label; all others use
                // the display name from the sticker info.
                if (chatLog.getUserId() == accountId) {
                    stringBuilder.append(myLabel);
                } else {
                    stringBuilder.append(chatLog.getStickerInfo().getDisplayName());
                }
                stringBuilder.append(" : ");
                File copiedFile;
                // Attached files are limited to 10 MB in total
                if (chatLogType == MessageType.Photo) {
                    if (this.includeMedia) {
                        // A null result means no attachment could be copied, so only the type
                        // label and the "absent" message are written.
                        copiedFile = ChatExporter.copyAttachment(this.chatRoom, chatLog, this.outputDir, "jpg");
                        if (copiedFile == null) {
                            ChatExporter.appendLine(stringBuilder, String.format("%s %s", new Object[]{context.getString(R.string.text_for_photo_message), context.getString(R.string.error_message_for_mms_file_absent)}));
                            length = attachedSize;
                        } else if (attachedSize + copiedFile.length() > 10485760L) {
                            stringBuilder.append(copiedFile.getName());
                            ChatExporter.appendLine(stringBuilder, context.getString(R.string.error_message_for_mms_file_bigger_than_quota_size));
                            length = attachedSize;
                        } else {
                            length = attachedSize + copiedFile.length();
                            exportedFiles.add(copiedFile);
                            stringBuilder.append(copiedFile.getName());
                        }
                    } else {
                        ChatExporter.appendLine(stringBuilder, context.getString(R.string.text_for_photo_message));
                        length = attachedSize;
                    }
                } else if (chatLogType == MessageType.Video) {
                    if (this.includeMedia) {
                        copiedFile = ChatExporter.copyAttachment(this.chatRoom, chatLog, this.outputDir, "3gp");
                        if (copiedFile == null) {
                            ChatExporter.appendLine(stringBuilder, String.format("%s %s", new Object[]{context.getString(R.string.text_for_video_message), context.getString(R.string.error_message_for_mms_file_absent)}));
                            length = attachedSize;
                        } else if (attachedSize + copiedFile.length() > 10485760L) {
                            stringBuilder.append(copiedFile.getName());
                            ChatExporter.appendLine(stringBuilder, context.getString(R.string.error_message_for_mms_file_bigger_than_quota_size));
                            length = attachedSize;
                        } else {
                            length = attachedSize + copiedFile.length();
                            exportedFiles.add(copiedFile);
                            stringBuilder.append(copiedFile.getName());
                        }
                    } else {
                        ChatExporter.appendLine(stringBuilder, context.getString(R.string.text_for_video_message));
                        length = attachedSize;
                    }
                } else if (chatLogType == MessageType.Contact) {
                    // The contact name comes from the attachment JSON; if the attachment is null
                    // or unparsable it stays null and is printed as "null".
                    String attachment = chatLog.getAttachment();
                    String contactName = null;
                    if (attachment != null) {
                        try {
                            contactName = new JSONObject(attachment).getString("name");
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    // Same copy, quota and fallback flow as photos, but the text also carries the
                    // contact name.
                    if (this.includeMedia) {
                        copiedFile = ChatExporter.copyAttachment(this.chatRoom, chatLog, this.outputDir, "vcf");
                        if (copiedFile == null) {
                            ChatExporter.appendLine(stringBuilder, String.format("%s:%s %s", new Object[]{context.getString(R.string.text_for_contact_message), contactName, context.getString(R.string.error_message_for_mms_file_absent)}));
                            length = attachedSize;
                        } else if (attachedSize + copiedFile.length() > 10485760L) {
                            stringBuilder.append(context.getString(R.string.text_for_contact_message)).append(":").append(contactName).append(" ");
                            stringBuilder.append(copiedFile.getName());
                            ChatExporter.appendLine(stringBuilder, context.getString(R.string.error_message_for_mms_file_bigger_than_quota_size));
                            length = attachedSize;
                        } else {
                            length = attachedSize + copiedFile.length();
                            exportedFiles.add(copiedFile);
                            stringBuilder.append(contactName).append(" ");
                            stringBuilder.append(copiedFile.getName());
                        }
                    } else {
                        ChatExporter.appendLine(stringBuilder, String.format("%s %s", new Object[]{context.getString(R.string.text_for_contact_message), contactName}));
                        length = attachedSize;
                    }
                } else if (chatLogType == MessageType.Audio) {
                    if (this.includeMedia) {
                        copiedFile = ChatExporter.copyAttachment(this.chatRoom, chatLog, this.outputDir, "mp4");
                        if (copiedFile == null) {
                            ChatExporter.appendLine(stringBuilder, String.format("%s %s", new Object[]{context.getString(R.string.text_for_audio_message), context.getString(R.string.error_message_for_mms_file_absent)}));
                            length = attachedSize;
                        } else if (attachedSize + copiedFile.length() > 10485760L) {
                            stringBuilder.append(copiedFile.getName());
                            ChatExporter.appendLine(stringBuilder, context.getString(R.string.error_message_for_mms_file_bigger_than_quota_size));
                            length = attachedSize;
                        } else {
                            length = attachedSize + copiedFile.length();
                            exportedFiles.add(copiedFile);
                            stringBuilder.append(copiedFile.getName());
                        }
                    } else {
                        ChatExporter.appendLine(stringBuilder, context.getString(R.string.text_for_audio_message));
                        length = attachedSize;
                    }
                } else if (chatLog.getChatLogType() == MessageType.AnimatedEmoticon) {
                    // The emoticon name and the raw message are appended with no separator; if
                    // parsing fails, only the raw message appears.
                    try {
                        stringBuilder.append(new JSONObject(chatLog.getAttachment()).getString("name"));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    stringBuilder.append(chatLog.getRawMessage());
                    length = attachedSize;
                } else if (chatLog.getChatLogType() == MessageType.Link) {
                    String attachment = chatLog.getAttachment();
                    // Link logs are assumed to be LinkTextModel instances; any other type here
                    // throws ClassCastException out of build.
                    LinkTextModel linkTextModel = (LinkTextModel) chatLog;
                    if (StringUtils.isBlank(attachment)) {
                        attachment = linkTextModel.getText();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(attachment);
                            // For logs with text, the full text may be cached as a file keyed by
                            // the attachment's cache key, with the chat room id as sub-key.
                            if (chatLog.hasText()) {
                                File cacheFile = FileCache.getCacheFile(jsonObject.getString(Constants.ATTACHMENT_CACHE_KEY), String.valueOf(chatLog.getChatRoomId()));
                                if (cacheFile == null || !cacheFile.exists()) {
                                    attachment = linkTextModel.getText();
                                    // Without a cached file, the text is cut at its last blank
                                    // line, e.g. "hello\n\nmore" becomes "hello"; an index of 0 or
                                    // -1 keeps it whole.
                                    int lastIndexOf = attachment.lastIndexOf("\n\n");
                                    if (lastIndexOf > 0) {
                                        attachment = attachment.substring(0, lastIndexOf);
                                    }
                                } else {
                                    // The cached file is read whole, using the platform default
                                    // charset.
                                    attachment = org.apache.commons.io.FileUtils.readFileToString(cacheFile);
                                }
                            } else {
                                attachment = linkTextModel.getText();
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                            // Any failure, including malformed JSON or a missing cache-key field,
                            // falls back to the plain link text.
                            attachment = linkTextModel.getText();
                        }
                    }
                    stringBuilder.append(attachment);
                    length = attachedSize;
                } else {
                    // All other types use the same cached-text lookup as links, but read the body
                    // from getMessage instead of the link model.
                    String attachment = chatLog.getAttachment();
                    if (StringUtils.isBlank(attachment)) {
                        attachment = chatLog.getMessage();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(attachment);
                            if (chatLog.hasText()) {
                                File cacheFile = FileCache.getCacheFile(jsonObject.getString(Constants.ATTACHMENT_CACHE_KEY), String.valueOf(chatLog.getChatRoomId()));
                                if (cacheFile == null || !cacheFile.exists()) {
                                    attachment = chatLog.getMessage();
                                    int lastIndexOf = attachment.lastIndexOf("\n\n");
                                    if (lastIndexOf > 0) {
                                        attachment = attachment.substring(0, lastIndexOf);
                                    }
                                } else {
                                    attachment = org.apache.commons.io.FileUtils.readFileToString(cacheFile);
                                }
                            } else {
                                attachment = chatLog.getMessage();
                            }
                        } catch (JSONException | IOException e) {
                            Logger.error(e);
                            attachment = chatLog.getMessage();
                        }
                    }
                    stringBuilder.append(attachment);
                    length = attachedSize;
                }
            }
            int count = i + 1;
            // Example: progressBase 500, processedCount 200, total 1000: after the first log count
            // is 1, so 100 × (500 − 199) / 1000 = 30.1, sent as 30.
            this.handler.sendEmptyMessage((int) (100.0 * (((double) this.progressBase - (this.processedCount - count)) / this.total)));
            // Every log line ends with CRLF, matching the date header lines.
            stringBuilder.append("\r\n");
            i = count;
            attachedSize = length;
        }
        // The file list holds only attachments accepted under the quota.
        return new ExportChunk(stringBuilder.toString(), exportedFiles);
    }
}
