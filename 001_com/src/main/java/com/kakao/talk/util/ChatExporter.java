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

public final class ChatExporter {
    private ChatExporter() {
    }

    public static Intent createUploadIntent(long j, Handler handler) {
        CacheEntry cacheEntryExportChatToFile = exportChatToFile(j, handler, false);
        if (cacheEntryExportChatToFile == null) {
            return null;
        }
        Intent intent = new Intent("lg.uplusbox.intent.action.KAKAO_CHATTING_UPLOAD");
        intent.putExtra("extra_room_name", TextEllipsis.ellipsize(cacheEntryExportChatToFile.subKey));
        String strA = b.a.a.b.c.a_2.a("yyyyMMdd_HHmm").a(Calendar.getInstance());
        intent.putExtra("extra_save_time", strA);
        intent.setData(Uri.parse("upboxsave://" + cacheEntryExportChatToFile.file.getAbsolutePath()));
        Logger.debug("extra_room_name : %s, extra_save_time : %s, %s", cacheEntryExportChatToFile.subKey, strA, intent);
        return intent;
    }

    public static Intent createShareIntent(long j, boolean z, final Handler handler) {
        try {
            int iF = ChatLogRepository.countChatLogs(j);
            if (iF <= 0) {
                handler.sendEmptyMessage(100);
                return null;
            }
            File file = new File(ApplicationHelper.getInstance().getDeletableDir(), String.valueOf(System.currentTimeMillis()));
            if (!file.exists()) {
                file.mkdirs();
            }
            GlobalApplication instance2 = GlobalApplication.getInstance2();
            ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(j);
            String strBuildRoomTitle = buildRoomTitle(chatRoom);
            Intent intent;
            ArrayList<Uri> arrayList = new ArrayList<>(0);
            boolean zE = true;
            FileOutputStream fileOutputStream = null;
            int iA = 0;
            long jA = 0;
            try {
                StringBuilder sbCreateHeader = createHeader(strBuildRoomTitle);
                File file2 = new File(file, "KakaoTalkChats.txt");
                fileOutputStream = new FileOutputStream(file2, false);
                int iB = 0;
                while (zE) {
                    List<ChatLog> chatLogs = ChatLogRepository.getChatLogsAfter(j, jA);
                    int size = chatLogs.size();
                    iB += size;
                    if (size == 0) {
                        zE = false;
                    } else {
                        ExportChunk exportChunkA = new ChatLogExporter().setChatRoom(chatRoom).setChatLogs(chatLogs).setOutputDir(file).setIncludeMedia(z).setStartDate(iA).setHandler(handler).setTotal(iF).setProgressBase(iB).setProcessedCount(size).build();
                        sbCreateHeader.append(exportChunkA.text);
                        fileOutputStream.write(sbCreateHeader.toString().getBytes("UTF-8"));
                        jA = chatLogs.get(size - 1).getId();
                        iA = chatLogs.get(size - 1).getCreatedAt();
                        sbCreateHeader.delete(0, sbCreateHeader.length());
                        if (z) {
                            for (File exported : exportChunkA.files) {
                                arrayList.add(Uri.fromFile(exported));
                            }
                        }
                    }
                }
                String string = String.format(instance2.getString(R.string.text_for_email), "KakaoTalkChats.txt");
                if (z) {
                    intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    arrayList.add(Uri.fromFile(file2));
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                } else {
                    intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file2));
                }
                intent.setType("message/rfc822; charset=\"UTF8\"");
                intent.putExtra("android.intent.extra.SUBJECT", strBuildRoomTitle);
                intent.putExtra("android.intent.extra.TEXT", string);
                Logger.debug("title %s", strBuildRoomTitle);
                Logger.debug("body %s", string);
                Logger.debug("stream %s", (Object) null);
                return intent;
            } finally {
                handler.sendEmptyMessage(100);
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static CacheEntry exportChatToFile(long j, final Handler handler, boolean z) {
        try {
            int iF = ChatLogRepository.countChatLogs(j);
            if (iF <= 0) {
                handler.sendEmptyMessage(100);
                return null;
            }
            File root = ApplicationHelper.getInstance().getStorageDir();
            ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(j);
            File chatsDir = new File(root, "Chats");
            if (!chatsDir.exists()) {
                chatsDir.mkdirs();
            }
            String strBuildRoomTitle = buildRoomTitle(chatRoom);
            Calendar calendar = Calendar.getInstance();
            File exportDir = new File(chatsDir,
                    String.format("%s%s", "KakaoTalk_Chats_",
                    b.a.a.b.c.a_2.a("yyyy-MM-dd_HH:mm:ss").format(calendar.getTime()).replaceAll(":", ".")));
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.key = strBuildRoomTitle;
            cacheEntry.subKey = chatRoom.getName();
            cacheEntry.file = exportDir;
            File chatFile = new File(exportDir, "KakaoTalkChats.txt");
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                StringBuilder sbCreateHeader = createHeader(strBuildRoomTitle);
                fileOutputStream = new FileOutputStream(chatFile, false);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                long jA = 0L;
                int iB = 0;
                int iA = 0;
                boolean zE = true;
                while (zE) {
                    List<ChatLog> chatLogs = ChatLogRepository.getChatLogsAfter(j, jA);
                    int size = chatLogs.size();
                    iB += size;
                    if (size == 0) {
                        zE = false;
                    } else {
                        sbCreateHeader.append(new ChatLogExporter().setChatRoom(chatRoom).setChatLogs(chatLogs).setOutputDir(exportDir).setIncludeMedia(true).setStartDate(iA).setHandler(handler)
                                .setTotal(iF).setProgressBase(iB).setProcessedCount(size).build().text);
                        fileOutputStream.write(sbCreateHeader.toString().getBytes("UTF-8"));
                        jA = chatLogs.get(size - 1).getId();
                        iA = chatLogs.get(size - 1).getCreatedAt();
                        sbCreateHeader.delete(0, sbCreateHeader.length());
                    }
                }
                MediaPathResolver.scanMediaFile(GlobalApplication.getInstance2(), null);
                if (z) {
                    DialogHelper.showResMessage(2131558862);
                }
            } catch (Resources.NotFoundException e) {
                DialogHelper.showResMessage(2131558863);
            } catch (IOException e) {
                DialogHelper.showResMessage(2131558863);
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

    private static String buildRoomTitle(ChatRoom chatRoom) {
        GlobalApplication instance2 = GlobalApplication.getInstance2();
        if (chatRoom.isNameEmpty()) {
            String name = TextEllipsis.ellipsize(chatRoom.getDefaultName());
            if (!chatRoom.isMultiChat()) {
                return String.format(instance2.getString(R.string.text_for_chat_export_title), name);
            }
            String participants = String.format(instance2.getString(R.string.text_for_chat_export_participants), chatRoom.getMemberList().getCount());
            return String.format(instance2.getString(R.string.text_for_chat_export_title), String.format("%s %s", name, participants));
        }
        if (!chatRoom.isMultiChat()) {
            return String.format(instance2.getString(R.string.text_for_chat_export_title_2), chatRoom.getName());
        }
        String participants2 = String.format(instance2.getString(R.string.text_for_chat_export_participants), chatRoom.getMemberList().getCount());
        return String.format(instance2.getString(R.string.text_for_chat_export_title_2), String.format("%s %s", chatRoom.getName(), participants2));
    }

    private static StringBuilder createHeader(String str) {
        GlobalApplication instance2 = GlobalApplication.getInstance2();
        StringBuilder sb = new StringBuilder();
        sb.append((char) 65279);
        sb.append(str).append("\r\n");
        sb.append(String.format(instance2.getString(R.string.text_for_chat_export_start_date), DateTimeUtils.formatCalendarDate(Calendar.getInstance())));
        return sb;
    }

    // Appends the text wrapped in angle brackets.
    static StringBuilder appendLine(StringBuilder builder, String s) {
        return builder.append("<").append(s).append(">");
    }

    static File copyAttachment(ChatRoom chatRoom, ChatLog chatLog, File file, String str) {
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
        File cacheFile2 = FileCache.getCacheFile(url, String.valueOf(chatRoom.getChatId()));
        if (cacheFile2.exists()) {
            cacheFile = new File(file, cacheFile2.getName() + "." + str);
            try {
                b.a.a.a.b_2.a(cacheFile2, cacheFile);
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
        throw (T) thrown;
    }
}
