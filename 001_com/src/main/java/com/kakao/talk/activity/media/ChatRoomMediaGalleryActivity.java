/*
 * Gallery over the chat room's media that ChatLogCache currently holds, built on the pager,
 * counter, caption and arrow logic of ImageGalleryFragmentActivity. initContent reads the intent,
 * installs its own listeners before setupPager wires them in, and then loadChatLogs fills the
 * per-item arrays and picks the start page from the requested chat log id. When the list is
 * missing or empty, the activity finishes. openCurrentItem handles the current page: photos are
 * saved through savePhoto, and videos are passed to MediaPathResolver with a callback.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMediaGalleryActivity extends ImageGalleryFragmentActivity {
    /**
     * Intent extra key for the id of the chat log the gallery should open on.
     */
    public static String EXTRA_CHAT_LOG_ID = "CHAT_LOG_ID";
    List<ChatLog> chatLogs;
    long chatLogId;
    String currentPath;
    /**
     * One JSON object per chat log: the parsed attachment plus its message type value under
     * Constants.TYPE.
     */
    JSONArray jsonArray;
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected final void initContent() {
        Intent intent = getIntent();
        // When the extra is absent the id is 0, and selectedIndex then keeps the "selected" extra
        // unless a log has id 0.
        this.chatLogId = intent.getLongExtra(EXTRA_CHAT_LOG_ID, 0);
        this.category = intent.getStringExtra("category");
        this.selectedIndex = intent.getIntExtra("selected", 0);
        this.pagerAdapter = new MediaGalleryPagerAdapter(this, getSupportFragmentManager());
        this.centerClickListener = new ChatRoomGridClickListener(this);
        this.bottomClickListener = new ChatRoomPlayClickListener(this);
        this.pageChangeListener = new ChatRoomMediaPageChangeListener(this);
        setupPager(this.pagerAdapter);
        // Here the layout's top button opens the media grid, not a close.
        this.shareButton.setImageResource(R.drawable.label_list);
        // refreshPage needs the arrays and selectedIndex that loadChatLogs sets, so it runs only
        // after a successful load.
        if (loadChatLogs()) {
            refreshPage();
        } else {
            finish();
        }
    }

    /**
     * Fills count, files, captions, mediaTypes and jsonArray index by index from the cached chat
     * logs and returns false when there are none. files is only allocated here and its entries are
     * still null afterwards.
     */
    private boolean loadChatLogs() {
        this.chatLogs = ChatLogCache.getInstance().getChatRoomList();
        if (this.chatLogs == null || this.chatLogs.size() <= 0) {
            this.count = 0;
            return false;
        }
        this.count = this.chatLogs.size();
        this.files = new File[this.count];
        this.captions = new String[this.count];
        this.mediaTypes = new MessageType[this.count];
        this.jsonArray = new JSONArray();
        for (int i = 0; i < this.count; i++) {
            ChatLog chatLog = (ChatLog) this.chatLogs.get(i);
            // Any exception while reading the sticker name or nickname is logged, and the name
            // stays empty.
            String name = "";
            try {
                if (chatLog.getStickerInfo() != null) {
                    name = chatLog.getStickerInfo().getName();
                } else {
                    name = AppSettings.getInstance().getNickname();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            // With the name "nick", the caption is "nick, " followed by the creation time as
            // formatted by formatDotDateTime.
            this.captions[i] = String.format("%s, %s", new Object[]{name, DateTimeUtils.formatDotDateTime(chatLog.getCreatedAt())});
            this.mediaTypes[i] = chatLog.getChatLogType();
            JSONObject jSONObject = null;
            try {
                // If the attachment does not parse, jSONObject is still null when it is put into
                // the array.
                jSONObject = new JSONObject(chatLog.getAttachment());
                jSONObject.put(Constants.TYPE, chatLog.getChatLogType().getValue());
            } catch (JSONException e2) {
                Logger.error(e2);
            }
            this.jsonArray.put(jSONObject);
            // The last log whose id matches the requested id sets the starting page.
            if (chatLog.getId() == this.chatLogId) {
                this.selectedIndex = i;
            }
        }
        return true;
    }

    /**
     * The external player covers the gallery: no progress stays behind it.
     */
    final void beforeLaunchingPlayer() {
        this.dialogHelper.dismissProgress();
    }

    public final void openCurrentItem() {
        // currentPath is overwritten only when the current file exists; otherwise it keeps
        // whatever value it held before.
        if (this.files[this.currentIndex] != null && this.files[this.currentIndex].exists()) {
            this.currentPath = this.files[this.currentIndex].getAbsolutePath();
        }
        if (this.currentPath != null) {
            // The progress dialog opens here and is closed by the save callback, by the player
            // hand-off, or in the error branch.
            this.dialogHelper.showProgress(R.string.progress_message_for_loading, false);
            if (this.mediaTypes[this.currentIndex] == MessageType.Photo) {
                ImageGalleryFragmentActivity.savePhoto(this.currentPath, this.dialogHelper);
            } else if (this.mediaTypes[this.currentIndex] == MessageType.Video) {
                MediaPathResolver.scheduleFileTask(new File(this.currentPath), new ChatRoomMediaGalleryCallback(this));
            }
        } else {
            this.dialogHelper.dismissProgress();
            NotificationHelper.showConfirmAlert((int) R.string.error_message);
        }
    }
}
