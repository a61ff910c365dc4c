/*
 * Exports a chat room's message history to a UTF-8 text file and wraps the result in intents. The
 * file goes either into a timestamped folder under the app's storage directory or into a throwaway
 * folder for sharing. Both export paths count the logs first, then page through them by last log
 * id, render each page with ChatLogExporter and write the text page by page. The Handler passed in
 * gets message 100 on the empty path and when the export loop ends. buildRoomTitle and
 * createHeader supply the shared title and header, and createUploadIntent reuses exportChatToFile
 * while createShareIntent repeats its loop with optional attachments.
 */
package com.kakao.talk.util;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.TextEllipsis;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.db.model.cache.ChatRoom;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.time.FastDateFormat;

public final class ChatExporter {
    private ChatExporter() {
    }

    /**
     * Passes false so no saved-message dialog is shown, and returns null whenever exportChatToFile
     * returns null, for an empty room or a failed write.
     */
    public static Intent createUploadIntent(long chatRoomId, Handler handler) {
        CacheEntry cacheEntry = exportChatToFile(chatRoomId, handler, false);
        if (cacheEntry == null) {
            return null;
        }
        // The intent carries the ellipsized raw room name (subKey), not the decorated title, plus
        // a save time whose pattern gives eight date digits, an underscore and four time digits.
        Intent intent = new Intent("lg.uplusbox.intent.action.KAKAO_CHATTING_UPLOAD");
        intent.putExtra("extra_room_name", TextEllipsis.ellipsize(cacheEntry.subKey));
        String saveTime = FastDateFormat.getInstance("yyyyMMdd_HHmm").format(Calendar.getInstance());
        intent.putExtra("extra_save_time", saveTime);
        // cacheEntry.file is the export folder, not KakaoTalkChats.txt, so the data URI points at
        // the whole directory under a custom scheme.
        intent.setData(Uri.parse("upboxsave://" + cacheEntry.file.getAbsolutePath()));
        Logger.debug("extra_room_name : %s, extra_save_time : %s, %s", cacheEntry.subKey, saveTime, intent);
        return intent;
    }

    /**
     * Builds an email-style share intent from a fresh export. With includeMedia the attachment
     * files are collected and sent with SEND_MULTIPLE; otherwise only the text file goes out with
     * SEND. An IOException, including one from close, escapes unchecked through sneakyThrow.
     */
    public static Intent createShareIntent(long chatRoomId, boolean includeMedia, final Handler handler) {
        try {
            int totalCount = ChatLogRepository.countChatLogs(chatRoomId);
            // A zero or negative count still sends 100, so the caller's progress handling can end,
            // and yields null.
            if (totalCount <= 0) {
                handler.sendEmptyMessage(100);
                return null;
            }
            // Each call gets a new folder named by the current milliseconds, so repeated shares do
            // not reuse one folder.
            File file = new File(ApplicationHelper.getInstance().getDeletableDir(), String.valueOf(System.currentTimeMillis()));
            if (!file.exists()) {
                file.mkdirs();
            }
            GlobalApplication app = GlobalApplication.getInstance2();
            ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
            String roomTitle = buildRoomTitle(chatRoom);
            Intent intent;
            ArrayList<Uri> attachmentUris = new ArrayList<>(0);
            boolean hasMore = true;
            FileOutputStream fileOutputStream = null;
            // lastLogId and lastCreatedAt form the paging cursor carried from one batch to the
            // next; both start at 0 for the first query.
            int lastCreatedAt = 0;
            long lastLogId = 0;
            try {
                // The builder starts with the BOM and header, so that text reaches disk only
                // together with the first non-empty batch; if the first query is already empty,
                // the file stays empty.
                StringBuilder text = createHeader(roomTitle);
                File textFile = new File(file, "KakaoTalkChats.txt");
                fileOutputStream = new FileOutputStream(textFile, false);
                int exportedCount = 0;
                while (hasMore) {
                    // Each query asks for logs after the last id written, and an empty batch ends
                    // the loop.
                    List<ChatLog> chatLogs = ChatLogRepository.getChatLogsAfter(chatRoomId, lastLogId);
                    int size = chatLogs.size();
                    // exportedCount is raised before rendering, so progressBase already includes
                    // the current batch: with 250 logs in batches of 100, the bases are 100, 200
                    // and 250.
                    exportedCount += size;
                    if (size == 0) {
                        hasMore = false;
                    } else {
                        // setStartDate gets the previous batch's last createdAt, or 0 for the
                        // first batch.
                        ExportChunk chunk = new ChatLogExporter().setChatRoom(chatRoom).setChatLogs(chatLogs).setOutputDir(file).setIncludeMedia(includeMedia).setStartDate(lastCreatedAt).setHandler(handler).setTotal(totalCount).setProgressBase(exportedCount).setProcessedCount(size).build();
                        text.append(chunk.text);
                        // Each batch is encoded as UTF-8 and written at once; the builder is
                        // cleared below so no text is written twice.
                        fileOutputStream.write(text.toString().getBytes("UTF-8"));
                        lastLogId = chatLogs.get(size - 1).getId();
                        lastCreatedAt = chatLogs.get(size - 1).getCreatedAt();
                        text.delete(0, text.length());
                        if (includeMedia) {
                            for (File exported : chunk.files) {
                                attachmentUris.add(Uri.fromFile(exported));
                            }
                        }
                    }
                }
                String emailText = String.format(app.getString(R.string.text_for_email), "KakaoTalkChats.txt");
                if (includeMedia) {
                    intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    attachmentUris.add(Uri.fromFile(textFile));
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachmentUris);
                } else {
                    intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(textFile));
                }
                intent.setType("message/rfc822; charset=\"UTF8\"");
                intent.putExtra("android.intent.extra.SUBJECT", roomTitle);
                intent.putExtra("android.intent.extra.TEXT", emailText);
                Logger.debug("title %s", roomTitle);
                Logger.debug("body %s", emailText);
                Logger.debug("stream %s", (Object) null);
                return intent;
            } finally {
                // Runs after success or any exception from the loop, so the handler gets 100 and
                // the stream is closed on every exit from this block.
                handler.sendEmptyMessage(100);
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's return rules, and
            // the original IOException is what propagates.
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the full history, always with media, into Chats/KakaoTalk_Chats_<timestamp> under the
     * storage directory and returns a CacheEntry describing it. Returns null for an empty room, or
     * after showing a failure message when a resource lookup or write fails; with showSavedMessage
     * true, a success message is shown.
     */
    public static CacheEntry exportChatToFile(long chatRoomId, final Handler handler, boolean showSavedMessage) {
        try {
            int totalCount = ChatLogRepository.countChatLogs(chatRoomId);
            if (totalCount <= 0) {
                handler.sendEmptyMessage(100);
                return null;
            }
            File root = ApplicationHelper.getInstance().getStorageDir();
            ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
            File chatsDir = new File(root, "Chats");
            if (!chatsDir.exists()) {
                chatsDir.mkdirs();
            }
            String roomTitle = buildRoomTitle(chatRoom);
            Calendar calendar = Calendar.getInstance();
            // The timestamp is formatted with colons, which are then replaced by dots (12:05:09
            // becomes 12.05.09), keeping ':' out of the folder name, which many storage file
            // systems reject.
            File exportDir = new File(chatsDir,
                    String.format("%s%s", "KakaoTalk_Chats_",
                    FastDateFormat.getInstance("yyyy-MM-dd_HH:mm:ss").format(calendar.getTime()).replaceAll(":", ".")));
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            // key holds the decorated title, subKey the raw room name that createUploadIntent
            // uses, and file the export folder.
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.key = roomTitle;
            cacheEntry.subKey = chatRoom.getName();
            cacheEntry.file = exportDir;
            File chatFile = new File(exportDir, "KakaoTalkChats.txt");
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                StringBuilder text = createHeader(roomTitle);
                fileOutputStream = new FileOutputStream(chatFile, false);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                long lastLogId = 0L;
                int exportedCount = 0;
                int lastCreatedAt = 0;
                boolean hasMore = true;
                while (hasMore) {
                    List<ChatLog> chatLogs = ChatLogRepository.getChatLogsAfter(chatRoomId, lastLogId);
                    int size = chatLogs.size();
                    exportedCount += size;
                    if (size == 0) {
                        hasMore = false;
                    } else {
                        // Media files land in exportDir next to the text file, so the chunk's file
                        // list is not kept here.
                        text.append(new ChatLogExporter().setChatRoom(chatRoom).setChatLogs(chatLogs).setOutputDir(exportDir).setIncludeMedia(true).setStartDate(lastCreatedAt).setHandler(handler)
                                .setTotal(totalCount).setProgressBase(exportedCount).setProcessedCount(size).build().text);
                        fileOutputStream.write(text.toString().getBytes("UTF-8"));
                        lastLogId = chatLogs.get(size - 1).getId();
                        lastCreatedAt = chatLogs.get(size - 1).getCreatedAt();
                        text.delete(0, text.length());
                    }
                }
                MediaPathResolver.scanMediaFile(GlobalApplication.getInstance2(), null);
                if (showSavedMessage) {
                    DialogHelper.showResMessage(R.string.chat_exporter_export_chat_to_file);
                }
            } catch (Resources.NotFoundException e) {
                DialogHelper.showResMessage(R.string.chat_exporter_export_chat_to_file_2);
                return null;
            } catch (IOException e) {
                DialogHelper.showResMessage(R.string.chat_exporter_export_chat_to_file_2);
                return null;
            } finally {
                handler.sendEmptyMessage(100);
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            return cacheEntry;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Chooses among four title forms: an unnamed room uses its ellipsized default name with
     * text_for_chat_export_title, a named room uses its raw name with
     * text_for_chat_export_title_2, and group chats add the participant phrase after a space. For
     * example, a named group of 5 formats title_2 with the name, a space, and the participants
     * resource filled with 5.
     */
    private static String buildRoomTitle(ChatRoom chatRoom) {
        GlobalApplication app = GlobalApplication.getInstance2();
        if (chatRoom.isNameEmpty()) {
            String name = TextEllipsis.ellipsize(chatRoom.getDefaultName());
            if (!chatRoom.isMultiChat()) {
                return String.format(app.getString(R.string.text_for_chat_export_title), name);
            }
            String participants = String.format(app.getString(R.string.text_for_chat_export_participants), chatRoom.getMemberList().getCount());
            return String.format(app.getString(R.string.text_for_chat_export_title), String.format("%s %s", name, participants));
        }
        if (!chatRoom.isMultiChat()) {
            return String.format(app.getString(R.string.text_for_chat_export_title_2), chatRoom.getName());
        }
        String participants = String.format(app.getString(R.string.text_for_chat_export_participants), chatRoom.getMemberList().getCount());
        return String.format(app.getString(R.string.text_for_chat_export_title_2), String.format("%s %s", chatRoom.getName(), participants));
    }

    private static StringBuilder createHeader(String roomTitle) {
        GlobalApplication app = GlobalApplication.getInstance2();
        StringBuilder sb = new StringBuilder();
        // Character 65279 is U+FEFF, the byte order mark; in UTF-8 it becomes EF BB BF at the
        // start of the file, which lets text editors detect the encoding.
        sb.append((char) 65279);
        sb.append(roomTitle).append("\r\n");
        // The date line records the time of the export, not of the first message.
        sb.append(String.format(app.getString(R.string.text_for_chat_export_start_date), DateTimeUtils.formatCalendarDate(Calendar.getInstance())));
        return sb;
    }

    // Appends the text wrapped in angle brackets.
    static StringBuilder appendLine(StringBuilder builder, String s) {
        // Returns the same builder so calls can chain; a null s appears as the text null.
        return builder.append("<").append(s).append(">");
    }

    /**
     * Copies a log's cached attachment into outputDir, naming the copy after the cache file plus
     * the given extension, so cache name abc with extension jpg gives abc.jpg. Returns null when
     * there is no attachment JSON, it has no readable url, nothing is cached for that url, or the
     * copy fails.
     */
    static File copyAttachment(ChatRoom chatRoom, ChatLog chatLog, File outputDir, String extension) {
        String url = null;
        String attachment = chatLog.getAttachment();
        File cacheFile = null;
        if (attachment != null) {
            try {
                url = new JSONObject(attachment).getString("url");
            } catch (JSONException e) {
                Logger.exception(e);
                url = null;
            }
        }
        if (url == null) {
            return null;
        }
        // The cache lookup is keyed by both the url and the room's chat id.
        File sourceFile = FileCache.getCacheFile(url, String.valueOf(chatRoom.getChatId()));
        if (sourceFile.exists()) {
            cacheFile = new File(outputDir, sourceFile.getName() + "." + extension);
            try {
                org.apache.commons.io.FileUtils.copyFile(sourceFile, cacheFile);
            } catch (IOException e) {
                // An attachment that cannot be copied is reported as absent.
                Logger.error(e);
                return null;
            }
        }
        return cacheFile;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause;
        // the unchecked cast is erased and the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
