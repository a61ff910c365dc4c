/*
 * Builds chat and contact exports in the app's export or backup directories. buildChatExportIntent
 * and exportChatsToFolder both page through a chat's logs with ChatLog.getLogsAfter. Each page
 * goes to a ChatExporter set up with progress values, and its text is streamed into
 * MessengerChats.txt after a header from buildChatHeader with a title from buildChatTitle. The
 * intent variant returns a message/rfc822 share intent carrying the text file and, optionally,
 * each chunk's files. The folder variant writes into a timestamped subfolder, always includes
 * attachments, requests a media scan and shows a toast. buildContactsExportIntent writes the
 * friend list to contacts.txt and wraps it in a send intent.
 */
package com.kakao.talk.background;

import com.kakao.talk.application.AppManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatRoomPresenter;
import com.kakao.talk.messenger.ContactStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatExportHelper {
    /**
     * Only static methods are offered, and the private constructor blocks instances.
     */
    private ChatExportHelper() {
    }

    /**
     * Exports the whole chat into MessengerChats.txt in the export directory and returns a share
     * intent for it. It returns null when the chat has no logs or when a resource or I/O failure
     * occurs. attachFiles decides whether each chunk's files are collected and sent too. An
     * IOException still reaches the caller if closing the stream fails.
     */
    public static Intent buildChatExportIntent(ChatRoomPresenter chatRoom, boolean attachFiles, Handler handler) throws IOException {
        int totalCount = ChatLog.countByChat(chatRoom.getChatRoomId());
        // An empty chat sends message 100 to the handler and returns before any directory or file
        // is touched.
        if (totalCount <= 0) {
            handler.sendEmptyMessage(100);
            return null;
        }

        AppManager.ensureDirectories();
        File outputDir = AppManager.getExportDir();
        Context context = GlobalApplication.getInstance();
        ChatRoom room = chatRoom.getChatRoom();
        String title = buildChatTitle(room);
        FileOutputStream outputStream = null;
        // Collects the URIs of attachment files across all chunks; the text file's URI is appended
        // last, after them.
        ArrayList attachments = new ArrayList(0);

        try {
            // lastLogId 0 makes the first query start from the beginning of the chat, and lastDate
            // 0 is the start date passed with the first chunk.
            long lastLogId = 0L;
            boolean hasMore = true;
            int lastDate = 0;
            int progressOffset = 0;
            // sb starts with the BOM, title and date line, so the header reaches the file only
            // together with the first nonempty chunk.
            StringBuilder sb = buildChatHeader(title);
            File textFile = new File(outputDir, "MessengerChats.txt");
            // false truncates any earlier MessengerChats.txt instead of appending to it.
            outputStream = new FileOutputStream(textFile, false);

            // Export the messages chunk by chunk until no more are returned
            while (true) {
                List logs = ChatLog.getLogsAfter(chatRoom.getChatRoomId(), lastLogId);
                int count = logs.size();
                // progressOffset is raised before the chunk is built, so the exporter receives a
                // count that includes this chunk. For example, with 120 total logs in pages of 50,
                // 50 and 20, the offsets passed are 50, 100 and 120.
                progressOffset += count;
                if (logs.size() != 0) {
                    ChatExporter exporter = new ChatExporter();
                    ChatExportChunk chunk = exporter.setChatRoom(room).setMessages(logs).setOutputDir(outputDir).setAttachFiles(attachFiles).setStartDate(lastDate).setProgressHandler(handler).setProgressScale(totalCount).setProgressOffset(progressOffset).setTotalCount(count).build();
                    sb.append(chunk.text);
                    // Each chunk is written at once and sb is cleared, so only one chunk's text is
                    // held in memory at a time.
                    outputStream.write(sb.toString().getBytes("UTF-8"));
                    sb.delete(0, sb.length());
                    if (attachFiles) {
                        for (File file : (List<File>) chunk.files) {
                            attachments.add(Uri.fromFile(file));
                        }
                    }

                    // The last log's id and creation time become the cursor for the next query and
                    // the start date of the next chunk. An empty page ends the loop.
                    lastLogId = ((ChatLog) logs.get(logs.size() - 1)).getLogId();
                    lastDate = ((ChatLog) logs.get(logs.size() - 1)).getCreatedAt();
                } else {
                    hasMore = false;
                }

                if (!hasMore) {
                    break;
                }
            }

            Intent shareIntent;
            // The body names the text file through a string resource with one format argument.
            String body = String.format(context.getString(2131296560), new Object[]{"MessengerChats.txt"});
            // With attachments the intent is SEND_MULTIPLE with an ArrayList of URIs; without them
            // it is SEND with a single STREAM URI.
            if (attachFiles) {
                shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                attachments.add(Uri.fromFile(textFile));
                shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
            } else {
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(textFile));
            }

            shareIntent.setType("message/rfc822; charset=\"UTF8\"");
            shareIntent.putExtra("android.intent.extra.SUBJECT", title);
            shareIntent.putExtra("android.intent.extra.TEXT", body);
            Logger.debugArgs("title %s", new Object[]{title});
            Logger.debugArgs("body %s", new Object[]{body});
            Logger.debugArgs("stream %s", new Object[]{null});
            return shareIntent;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This close also runs on the returns from the catch blocks.
            if (outputStream != null) {
                outputStream.close();
            }

        }
    }

    /**
     * Writes every friend from ContactStore into contacts.txt with CRLF line ends and a leading
     * BOM. It then returns a send intent carrying the file, with a subject and body built from
     * string resources. emailAddress only fills format arguments in the header and the body.
     */
    public static Intent buildContactsExportIntent(String emailAddress) throws IOException {
        Context context = GlobalApplication.getInstance();
        List friends = ContactStore.getInstance().getFriends();
        AppManager.ensureDirectories();
        File outputFile = new File(AppManager.getExportDir(), "contacts.txt");
        StringBuilder sb = new StringBuilder();
        // The byte-order mark precedes three header lines: the account email, the current date and
        // the given address.
        sb.append('\ufeff');
        sb.append(String.format(context.getString(2131296472), new Object[]{AppPreferences.getInstance().getAccountEmail()}));
        sb.append(String.format(context.getString(2131296473), new Object[]{ChatDateUtils.formatDate(Calendar.getInstance())}));
        sb.append(String.format(context.getString(2131296474), new Object[]{emailAddress}));

        for (Friend friend : (List<Friend>) friends) {
            // Each friend gets one line. It holds the name and phone number when a number is
            // present; otherwise the name and status message, unless that is blank or the literal
            // text "null"; otherwise the name alone. For example, a friend with no number and
            // status "hi" yields "Name hi".
            if (!StringUtils.isBlank(friend.getRawPhoneNumber())) {
                sb.append(String.format("%s %s\n", new Object[]{friend.getDisplayName(), friend.getRawPhoneNumber()}));
            } else if (!StringUtils.isBlank(friend.getStatusMessage()) && !friend.getStatusMessage().equals("null")) {
                sb.append(String.format("%s %s\n", new Object[]{friend.getDisplayName(), friend.getStatusMessage()}));
            } else {
                sb.append(String.format("%s\n", new Object[]{friend.getDisplayName()}));
            }
        }

        // Every "\n", including those in the resource strings, becomes "\r\n" before the file is
        // written as UTF-8.
        FileUtils.writeStringToFile(outputFile, sb.toString().replace("\n", "\r\n"), "UTF-8");
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("message/rfc822; charset=\"UTF8\"");
        emailIntent.putExtra("android.intent.extra.SUBJECT", String.format(context.getString(2131296472), new Object[]{AppPreferences.getInstance().getAccountEmail()}));
        emailIntent.putExtra("android.intent.extra.TEXT", String.format(context.getString(2131296475), new Object[]{emailAddress}));
        emailIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(outputFile));
        return emailIntent;
    }

    /**
     * Chooses among four forms. An unnamed room uses its default name and one resource, while a
     * named room uses its own name and another resource. Group rooms append the active member
     * count text after the name, separated by a space, before the outer format is applied.
     */
    private static String buildChatTitle(ChatRoom room) {
        Context ctx = GlobalApplication.getInstance();
        String title;
        if (room.isNameEmpty()) {
            if (room.isMultiChat()) {
                String actCountText = String.format(ctx.getString(2131296510), new Object[]{room.getActiveMembersCount()});
                title = String.format(ctx.getString(2131296558), new Object[]{String.format("%s %s", new Object[]{room.getDefaultName(), actCountText})});
            } else {
                title = String.format(ctx.getString(2131296558), new Object[]{room.getDefaultName()});
            }
        } else if (room.isMultiChat()) {
            String actCountText = String.format(ctx.getString(2131296510), new Object[]{room.getActiveMembersCount()});
            title = String.format(ctx.getString(2131296559), new Object[]{String.format("%s %s", new Object[]{room.getName(), actCountText})});
        } else {
            title = String.format(ctx.getString(2131296559), new Object[]{room.getName()});
        }

        return title;
    }

    // Wraps the given name in angle brackets
    static StringBuilder appendTag(StringBuilder sb, String name) {
        // For example, name "msg" appends "<msg>" and returns the same builder so calls can be
        // chained.
        return sb.append("<").append(name).append(">");
    }

    /**
     * Works like buildChatExportIntent, but writes into Chats/Messenger_Chats_<time> under the
     * backup directory, always with attachments. It reports through toasts instead of returning an
     * intent. An empty chat only sends message 100 to the handler.
     */
    public static void exportChatsToFolder(ChatRoomPresenter chatRoom, Handler handler) throws IOException {
        long chatId = chatRoom.getChatRoomId();
        int totalCount = ChatLog.countByChat(chatId);
        if (totalCount <= 0) {
            handler.sendEmptyMessage(100);
        } else {
            AppManager.ensureDirectories();
            File outputDir = AppManager.getBackupDir();
            final ChatRoom room = chatRoom.getChatRoom();
            File baseDir = new File(outputDir, "Chats");
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            String title = buildChatTitle(room);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            // Colons are replaced because the pattern yields times like 14:05:09, which become
            // 14.05.09 in the folder name.
            String localTime = String.format("%s%s", new Object[]{"Messenger_Chats_", df.format(cal.getTime()).replaceAll(":", ".")});
            File timestampedDir = new File(baseDir, localTime);
            if (!timestampedDir.exists()) {
                timestampedDir.mkdirs();
            }

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try {
                long lastLogId = 0L;
                boolean hasMore = true;
                int lastDate = 0;
                int progressOffset = 0;
                StringBuilder sb = buildChatHeader(title);
                File outTextFile = new File(timestampedDir, "MessengerChats.txt");
                fos = new FileOutputStream(outTextFile, false);
                bos = new BufferedOutputStream(fos);

                // Export the messages chunk by chunk until no more are returned
                while (true) {
                    List logs = ChatLog.getLogsAfter(chatId, lastLogId);
                    int count = logs.size();
                    progressOffset += count;
                    if (logs.size() != 0) {
                        ChatExporter exporter = new ChatExporter();
                        // The timestamped folder is also the exporter's output directory, so the
                        // text file and the attachment files end up side by side.
                        ChatExportChunk chunk = exporter.setChatRoom(room).setMessages(logs).setOutputDir(timestampedDir).setAttachFiles(true).setStartDate(lastDate).setProgressHandler(handler).setProgressScale(totalCount).setProgressOffset(progressOffset).setTotalCount(count).build();
                        sb.append(chunk.text);
                        fos.write(sb.toString().getBytes("UTF-8"));

                        lastLogId = ((ChatLog) logs.get(logs.size() - 1)).getLogId();
                        lastDate = ((ChatLog) logs.get(logs.size() - 1)).getCreatedAt();
                        sb.delete(0, sb.length());
                    } else {
                        hasMore = false;
                    }

                    // The media scan and the success toast happen only after the last page.
                    // Failures show a different toast and skip the scan.
                    if (!hasMore) {
                        MediaPathResolver.scanMedia(GlobalApplication.getInstance(), null);
                        NotificationHelper.showToastResource(2131296717, 0);
                        break;
                    }
                }
            } catch (Resources.NotFoundException e) {
                NotificationHelper.showToastResource(2131296718, 0);
            } catch (IOException e) {
                NotificationHelper.showToastResource(2131296718, 0);
            } finally {
                // Both streams are closed whether or not the export failed; a failing close throws
                // IOException to the caller.
                if (bos != null) {
                    bos.close();
                }

                if (fos != null) {
                    fos.close();
                }

            }

        }
    }

    /**
     * Parses the log's attachment JSON for its url and resolves the local file for that url and
     * this chat. It copies that file into attachmentOutDir, named after the source plus "." and
     * entryId; for example, photo.jpg with entryId 7 becomes photo.jpg.7. It returns null when
     * there is no attachment, the JSON is invalid or has no url, or no local file exists.
     */
    static File copyAttachment(ChatRoom room, ChatLog chatLog, File attachmentOutDir, String entryId) throws IOException {
        ResourceRepository.getInstance();
        String attachStr = chatLog.getAttachment();
        String url = null;
        JSONObject attachResult;
        if (attachStr != null) {
            try {
                attachResult = new JSONObject(attachStr);
                url = attachResult.getString("url");
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
        }

        if (url != null) {
            File src = ResourceRepository.getFile(url, String.valueOf(room.getChatId()));
            if (src.exists()) {
                File dst = new File(attachmentOutDir, src.getName() + "." + entryId);
                FileUtils.copyFile(src, dst);
                return dst;
            }
        }

        return null;
    }

    /**
     * Starts the export text with a BOM, then the title on its own line, then the current date
     * formatted into a resource string.
     */
    private static StringBuilder buildChatHeader(String title) {
        Context cxt = GlobalApplication.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append('\ufeff');
        sb.append(title).append("\n");
        sb.append(String.format(cxt.getString(2131296561), new Object[]{ChatDateUtils.formatDate(Calendar.getInstance())}));
        return sb;
    }
}
