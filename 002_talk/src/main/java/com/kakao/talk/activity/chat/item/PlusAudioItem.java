/*
 * Shows a plus friend's inline voice message row and drives its download and playback through the
 * shared audio player. getView reads the file name from the log's attachment, looks up the local
 * file and binds the row, and a tap on the icon goes to AudioButtonClickListener, which leads to
 * startDownload or play. getAudioStatus derives the state from the download flag, the file's
 * presence and which log id the player reports, and updateViewState redraws the icon, badge and
 * status text from it.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.messenger.AudioPlayer;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.view.ChatItemView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice message that a plus friend sent inline in a plus chat. A tap downloads the file once and
 * then plays or stops it; the status text shows the play position while it plays.
 */
public final class PlusAudioItem extends ChatItemView {
    /**
     * One player is shared by every audio row, so play stores this item's log id in it through
     * setPlayStartTime to tell rows apart.
     */
    final AudioPlayer player = AudioPlayer.getInstance();
    File file;
    String fileName;
    /**
     * True while the download runs.
     */
    boolean playing;
    boolean downloaded;
    long logId;
    AudioViewHolder holder;
    private ImageView badge;
    private Activity context;
    private final Handler positionHandler = new StatusTextHandler(this);
    private final Handler completionHandler = new PlaybackCheckHandler(this);
    private final Handler stopHandler = new UpdateHandler(this);

    public PlusAudioItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    /**
     * Seconds as m:ss, for example 65 gives "1:05".
     */
    static String toStatusText(int playTime) {
        return AbstractAudioItem.formatTime(playTime);
    }

    @Override
    public final int getViewType() {
        return 22;
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        this.context = activity;
        if (chatLog != null && chatRoom != null) {
            try {
                String attachment = chatLog.getAttachment();
                // A log with no attachment leaves fileName at its earlier value, and bad JSON is
                // only logged.
                if (attachment != null) {
                    fileName = new JSONObject(attachment).getString(PrefKeys.FILE_NAME);
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            logId = chatLog.getLogId();
            ResourceRepository.getInstance();
            file = ResourceRepository.getFile(fileName, String.valueOf(chatRoom.getChatId()));
            // The file counts as downloaded only when the repository returns one and it exists on
            // disk.
            downloaded = file != null && file.exists();
        }
        View itemView = convertView;
        if (itemView == null || !(itemView.getTag() instanceof AudioViewHolder)) {
            itemView = activity.getLayoutInflater().inflate(R.layout.chat_item_audio, null);
            holder = new AudioViewHolder();
            holder.container = itemView.findViewById(R.id.icon_container);
            holder.icon = (ImageView) itemView.findViewById(R.id.icon);
            holder.statusText = (TextView) itemView.findViewById(R.id.status);
            holder.timeText = (TextView) itemView.findViewById(R.id.timestamp);
            itemView.setTag(holder);
        } else {
            holder = (AudioViewHolder) itemView.getTag();
            // A reused row may have been bound to another item; unless this item's log is the one
            // playing, the player's play handler is dropped.
            if (player.getPlayStartTime() != logId) {
                player.setPlayHandler(null);
            }
        }
        badge = (ImageView) itemView.findViewById(R.id.download_badge);
        if (chatLog != null) {
            holder.timeText.setText(ChatDateUtils.formatTime(chatLog.getCreatedAt()));
        }
        holder.container.setOnClickListener(new AudioButtonClickListener(this));
        // While this item plays, the position is shown at once and the three handlers are pointed
        // at this instance, which may be a new object for the same log.
        if (getAudioStatus() == AudioStatus.AUDIO_STATUS_PLAYING) {
            holder.statusText.setText(toStatusText(player.getPosition()));
            player.setPlayHandler(positionHandler);
            player.setCompletionHandler(completionHandler);
            player.setStopHandler(stopHandler);
        }
        updateViewState();
        return itemView;
    }

    final AudioStatus getAudioStatus() {
        // Order matters: the download flag wins, then a missing file, then an idle player; only a
        // player on this log id counts as PLAYING.
        if (playing) {
            return AudioStatus.AUDIO_STATUS_DOWNLOADING;
        }
        if (!downloaded) {
            return AudioStatus.AUDIO_STATUS_BEFORE_DOWNLOAD;
        }
        if (!player.isPlaying()) {
            return AudioStatus.AUDIO_STATUS_READY_PLAY;
        }
        return player.getPlayStartTime() == logId ? AudioStatus.AUDIO_STATUS_PLAYING : AudioStatus.AUDIO_STATUS_OTHER_PLAYING;
    }

    /**
     * Downloads the file; ProgressCallback plays it when it arrives.
     */
    final void startDownload() {
        // The badge's own animation is reused when it has one; otherwise a fresh drawable is used
        // that is not attached to any view.
        AnimationDrawable animation = badge != null && badge.getDrawable() instanceof AnimationDrawable
                ? (AnimationDrawable) badge.getDrawable() : new AnimationDrawable();
        RequestSender.getInstance();
        RequestSender.sendFileUpload(new ProgressCallback(this, animation), fileName, file);
        // Setting the flag before redrawing switches the row to DOWNLOADING, hiding the button and
        // showing the badge.
        playing = true;
        updateViewState();
        GlobalApplication.getInstance().getHandler().post(new BubbleAnimationStarter(this, animation));
    }

    final void play() {
        if (file == null) {
            return;
        }
        player.setPlayHandler(positionHandler);
        player.setCompletionHandler(completionHandler);
        player.setStopHandler(stopHandler);
        // The log id is stored before play starts so getAudioStatus reports PLAYING for this row;
        // a failed play is logged and a dialog shown.
        player.setPlayStartTime(logId);
        try {
            player.play(file.getAbsolutePath());
        } catch (Exception e) {
            Logger.errorStack(e);
            NotificationHelper.showYesNoDialog(R.string.message_for_no_have_handler);
        }
        updateViewState();
    }

    final void refreshView() {
        updateViewState();
    }

    final void updateViewState() {
        // There is nothing to draw until getView has made a holder.
        if (holder == null) {
            return;
        }
        AudioStatus status = getAudioStatus();
        boolean loading = status == AudioStatus.AUDIO_STATUS_DOWNLOADING;
        holder.icon.setImageResource(status == AudioStatus.AUDIO_STATUS_PLAYING ? R.drawable.icon_pause
                : status == AudioStatus.AUDIO_STATUS_BEFORE_DOWNLOAD || loading ? R.drawable.icon_play : R.drawable.icon_play_read);
        // INVISIBLE keeps the button's space while the badge shows during a download.
        holder.container.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (badge != null) {
            badge.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        if (status == AudioStatus.AUDIO_STATUS_READY_PLAY || status == AudioStatus.AUDIO_STATUS_OTHER_PLAYING) {
            holder.statusText.setText("");
        }
    }
}
