/*
 * Base for chat rows that play an audio attachment. It reads the file name from the chat log's
 * JSON attachment, resolves the local file and derives a playback state from 0 to 4, which
 * subclasses turn into icons and visibility. Subclasses must build viewHolder before calling
 * getView here. That method binds time and unread count and, when this row is the one playing,
 * re-attaches the shared player's handlers. startPlayback hands the file to RequestSender and
 * marks the row busy. play registers this row's handlers and logId with the shared AudioPlayer,
 * whose start time decides which row counts as playing.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.AudioPlayer;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.view.ChatItemView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 음성 아이템 base
 */
public abstract class AbstractAudioItem extends ChatItemView {
    /**
     * Set by startPlayback; while true, getPlaybackState returns 1 whatever the file or player
     * say.
     */
    protected boolean playing;
    /**
     * Shared AudioPlayer from getInstance; all audio rows use the same player, so its start time
     * marks which row owns playback.
     */
    protected AudioPlayer player;
    protected File file;
    /**
     * Set by refreshFileInfo: true only when the resolved file is non-null and exists on disk.
     */
    protected boolean downloaded;
    protected String fileName;
    /**
     * Left null here; subclasses assign it in their getView before calling super.getView, which
     * reads it without a check.
     */
    protected ChatItemHolder viewHolder;
    /**
     * Holds the chat log's creation time from getCreatedAt, which getView formats into the time
     * label.
     */
    private int duration;
    /**
     * Watermark position for this log id; the unread badge shows only when it is above zero.
     */
    private int unreadCount;
    /**
     * Log id of the shown chat log, set by refreshFileInfo.
     */
    long logId;
    /**
     * Activity of the last getView, checked by play.
     */
    protected Activity context;

    protected AbstractAudioItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
        this.playing = false;
        this.player = null;
        this.file = null;
        this.downloaded = false;
        this.viewHolder = null;

        this.player = AudioPlayer.getInstance();
    }

    /**
     * Formats seconds as minutes:seconds with two-digit seconds, e.g. 125 gives 2 and 5, so
     * "2:05"; minutes are not capped, so 3600 gives "60:00".
     */
    public static String formatTime(int playTime) {
        return new StringBuilder().append(String.format("%01d", playTime / 60)).append(":")
                .append(String.format("%02d", playTime % 60)).toString();
    }

    @Override
    public View getView(Activity activity, View convertView) {
        // Stored before refreshFileInfo so that play can check this activity is in the foreground.
        this.context = activity;
        refreshFileInfo();

        // Tags the holder with this row's log id; subclasses compare it with the player's start
        // time when the view is recycled.
        viewHolder.timestamp = logId;
        viewHolder.timeText.setText(ChatDateUtils.formatDate(duration));
        viewHolder.profileImage.setOnClickListener(new ActionClickListener(this));
        if (unreadCount > 0) {
            viewHolder.countText.setVisibility(View.VISIBLE);
            viewHolder.countText.setText(String.valueOf(unreadCount));
        } else {
            viewHolder.countText.setVisibility(View.INVISIBLE);
        }

        updateViewState();

        // restore info
        if (getPlaybackState() == 3) {
            // This row is the one the player is playing, so the status shows the current position
            // and the player's handlers are pointed back at this row, which matters when the view
            // was rebuilt or recycled.
            viewHolder.messageText.setText(AbstractAudioItem.formatTime(player.getPosition()));
            player.setPlayHandler(downloadHandler);
            player.setCompletionHandler(completeHandler);
            player.setStopHandler(errorHandler);
        }
        // Returns null; subclasses return the view they inflated or reused.
        return null;
    }

    protected abstract void updateViewState();

    protected final void startPlayback() {
        // The badge drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animation = (AnimationDrawable) viewHolder.badge.getDrawable();
        // start download
        DownloadCallback callback = new DownloadCallback(this, animation);
        RequestSender.getInstance();
        RequestSender.sendFileUpload(callback, fileName, file);
        // Set after the request is sent, so the updateViewState below shows the busy state 1.
        playing = true;
        updateViewState();

        // The animation start is posted to the application handler and runs later on that
        // handler's thread, not inside this call.
        GlobalApplication.getInstance()
                .getHandler()
                .post(new ChatAnimationStarter(this, animation));
    }

    /**
     * Checked in order: busy flag, then download, then whether the player is playing and with
     * which log id. E.g. downloaded, player playing and start time equal to logId gives 3; another
     * log id gives 4; player idle gives 2; not downloaded and not busy gives 0.
     */
    protected final int getPlaybackState() {
        if (playing) {
            return 1;
        } else if (downloaded) {
            if (player.isPlaying()) {
                if (logId == player.getPlayStartTime()) {
                    return 3;
                } else {
                    return 4;
                }
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    protected final void refreshFileInfo() {
        // With a null chat log or room nothing is refreshed and earlier values stay.
        if (chatLog != null && chatRoom != null) {
            try {
                String attachment = chatLog.getAttachment();
                // Without an attachment fileName keeps its previous value, null on first use; a
                // JSON error is logged and the rest still runs.
                if (attachment != null) {
                    JSONObject json = new JSONObject(attachment);
                    fileName = json.getString(PrefKeys.FILE_NAME);
                }
            } catch (JSONException e) {
                Logger.errorStack(e); // can be missing value exception
            }
            duration = chatLog.getCreatedAt();
            logId = chatLog.getLogId();
            unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());

            ResourceRepository.getInstance();
            file = ResourceRepository.getFile(fileName, String.valueOf(chatRoom.getChatId()));
            // The local file is looked up per chat id; downloaded is true only when that file
            // exists.
            downloaded = (file != null && file.exists()) ? true : false;
        }
    }

    protected final void play() {
        // Does nothing unless the stored activity is in the foreground.
        if (!ForegroundChecker.isForeground(context))
            return;

        player.setPlayHandler(downloadHandler);
        player.setCompletionHandler(completeHandler);
        player.setStopHandler(errorHandler);
        // getPlaybackState and the subclasses' recycling checks compare against this start time.
        player.setPlayStartTime(logId);

        try {
            // Any exception here, including one from a null file, is logged and answered with a
            // dialog instead of propagating.
            player.play(file.getAbsolutePath());
        } catch (Exception e) {
            Logger.errorStack(e);
            NotificationHelper.showYesNoDialog(R.string.message_for_no_have_handler);
        }
    }

    /**
     * Each item has its own three handlers, given to the player as play, completion and stop
     * handlers by play and by getView's restore path.
     */
    private Handler downloadHandler = new TextUpdateHandler(this);
    private Handler completeHandler = new StatusRefreshHandler(this);
    private Handler errorHandler = new RefreshHandler(this);
}
