/*
 * Plays one voice message through the single shared AudioPlayer and keeps its bubble in step.
 * getState folds the loading flag, cache-file presence and the shared player's position into five
 * states: 0 needs download, 1 downloading, 2 ready, 3 this message playing, 4 another message
 * playing. updateView draws these states and togglePlayback acts on them. The three handlers are
 * registered with the shared player when this message starts, and again when its row is rebound
 * while playing.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.plusfriend.AudioPlayer;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;

final class VoiceMessagePlayer {
    /**
     * Process-wide singleton, so its position shows which message currently owns playback.
     */
    AudioPlayer voicePlayer = null;
    long messageId = 0L;
    /**
     * Passed as text to the file cache lookup, and checked for chat-room visibility before
     * playing.
     */
    private long chatId = 0L;
    /**
     * Row last passed to bind; updateView and the handlers dereference it, so bind must run before
     * either of them.
     */
    AudioItemViewHolder holder = null;
    private File audioFile = null;
    boolean fileExists;
    boolean loading = false;
    protected Handler timeHandler;
    protected Handler playbackHandler;
    protected Handler refreshHandler;

    public VoiceMessagePlayer(long chatId, long messageId) {
        timeHandler = new TimeUpdateHandler(this);
        playbackHandler = new PlaybackStateHandler(this);
        refreshHandler = new RefreshHandler(this);
        voicePlayer = AudioPlayer.getInstance();
        this.messageId = messageId;
        this.chatId = chatId;
    }

    public static String formatTime(final int timeInSeconds) {
        StringBuilder builder = new StringBuilder();
        // %01d adds no padding: 125 s gives "2:05" and 600 s gives "10:00".
        builder.append(String.format("%01d", timeInSeconds / 60));
        builder.append(":");
        builder.append(String.format("%02d", timeInSeconds % 60));
        return builder.toString();
    }

    final void updateView() {
        switch (getState()) {
            case 0:
                holder.iconView.setImageResource(R.drawable.bubble_1_radio_play);
                holder.infoBox.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.pictureView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.bubble_1_radio_play);
                holder.infoBox.setVisibility(View.INVISIBLE);
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.pictureView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 4:
                holder.iconView.setImageResource(R.drawable.bubble_1_radio_pause);
                holder.infoBox.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.pictureView.setVisibility(View.INVISIBLE);
                // Clears the remaining-time label; the playing state 3 leaves the label to
                // TimeUpdateHandler.
                holder.durationText.setText("");
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.bubble_1_radio_pause_press);
                holder.infoBox.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.pictureView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private int getState() {
        // Loading wins over every other state, so clicks during a download fall into the no-op
        // case.
        if (loading) {
            return 1;
        }
        if (fileExists) {
            if (voicePlayer.isPlaying()) {
                if (voicePlayer.getPosition() == messageId) {
                    return 3;
                } else {
                    return 4;
                }
            }
            return 2;
        }
        return 0;
    }

    protected final void startPlayback() {
        // Nothing plays, and no handler is registered, unless this chat room is visible.
        if (!ActivityNavigator.getInstance().isChatRoomVisible(chatId))
            return;
        voicePlayer.setProgressHandler(timeHandler);
        voicePlayer.setStopHandler(playbackHandler);
        voicePlayer.setCompletionHandler(refreshHandler);
        // Claims the shared player for this message so that the position checks in the handlers
        // and in getState match it.
        voicePlayer.setPosition(messageId);
        FileInputStream input = null;
        try {
            input = new FileInputStream(audioFile);
            FileDescriptor fd = input.getFD();
            voicePlayer.play(fd);
        } catch (Exception e) {
            Logger.d(e);
            DialogHelper.showResMessageDialog(R.string.error_message);
        } finally {
            // The stream is closed right after play returns, in every outcome.
            IOUtils.closeQuietly(input);
        }
    }

    public final void bind(AudioItemViewHolder holder) {
        this.holder = holder;
        updateView();
        // A rebound row whose message is still playing gets its remaining time restored, and the
        // handlers are pointed back at this instance.
        if (getState() == 3) {
            this.holder.durationText.setText(formatTime(voicePlayer.getRemainingSeconds()));
            voicePlayer.setProgressHandler(timeHandler);
            voicePlayer.setStopHandler(playbackHandler);
            voicePlayer.setCompletionHandler(refreshHandler);
        }
    }

    public final void togglePlayback(final String audioPath) {
        // The cache file is looked up again on every click, so a file removed since the last click
        // sends the message back to its download state.
        audioFile = FileCache.getCacheFile(audioPath, String.valueOf(chatId));
        fileExists = audioFile != null && audioFile.exists();

        final int state = getState();
        switch (state) {
            case 0:
                AnimationDrawable animation = (AnimationDrawable) holder.pictureView.getDrawable();
                VoiceMessageDownloadCallback callback = new VoiceMessageDownloadCallback(this, animation);

                ApiClient.download(callback, audioPath, audioFile);
                // Set after the download call and then drawn; the animation start is posted so it
                // runs after this redraw.
                loading = true;
                updateView();
                GlobalApplication.getInstance2().getHandler().post(new StartAnimationTask(this, animation));
                break;
            case 1:
                break;
            case 2: // 정지
                startPlayback();
                break;
            case 4: // 다른 녹음 재생중
                voicePlayer.stop(); // 중지시키고 새로 재생
                startPlayback();
                break;
            case 3: // 재생중지
                voicePlayer.stop();
                break;
        }
    }
}
