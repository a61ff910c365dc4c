/*
 * Plays one audio file at a time through a lazily built singleton that adds itself to the
 * application's finishable list when first created. play builds a fresh MediaPlayer, starts it,
 * sends the duration in whole seconds to the completion handler and starts a one-second timer that
 * runs CountdownTask. stop tears down the player and timer, sends message 0 to the stop handler
 * and then clears all three handlers, so callers must set them again before each play. onFinished
 * drops the singleton, so the next getInstance builds and registers a new one.
 */
package com.kakao.talk.messenger;

import android.media.MediaPlayer;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import java.util.Timer;

public class AudioPlayer implements Finishable {
    MediaPlayer mediaPlayer;
    int position;
    Handler playHandler;
    private static volatile AudioPlayer instance = null;
    private boolean playing = false;
    private long playStartTime;
    private Timer positionTimer;
    private Handler completionHandler;
    private Handler stopHandler;
    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock still see a
     * fully built instance, and registering inside the lock keeps it to once per instance.
     */
    public static final AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                    GlobalApplication.getInstance().addFinishable(instance);
                }
            }
        }
        return instance;
    }

    public final void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public final void setPlayHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }

    public final void play(String filePath) throws IllegalArgumentException, IllegalStateException, IOException {
        // The field is assigned before setDataSource and prepare, so if either throws, the field
        // holds an unstarted player and playing stays false.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        mediaPlayer.start();
        playing = true;
        if (completionHandler != null) {
            // The message's what is the duration divided by 1000 with integer division, so 4500 ms
            // is sent as 4.
            completionHandler.sendEmptyMessage(mediaPlayer.getDuration() / 1000);
        }
        positionTimer = new Timer();
        // A delay of 0 runs the first tick at once, then every 1000 ms until stop cancels the
        // timer.
        positionTimer.schedule(new CountdownTask(this), 0, 1000);
    }

    /**
     * Only clears the flag; the player and the timer keep running until stop is called.
     */
    public final void markStopped() {
        playing = false;
    }

    public final void setCompletionHandler(Handler handler) {
        this.completionHandler = handler;
    }

    public final void setStopHandler(Handler handler) {
        this.stopHandler = handler;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final long getPlayStartTime() {
        return playStartTime;
    }

    /**
     * Each teardown step has its own try, so a failing stop still lets reset and release run; the
     * null check makes a second stop a no-op.
     */
    public final void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            Logger.debug("play stop");
            mediaPlayer.stop();
        } catch (Exception e) {
            Logger.debugArgs("player exception : %s", e.toString());
        }
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            Logger.debugArgs("reset exception : %s", e.toString());
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            Logger.debugArgs("release exception : %s", e.toString());
        }
        if (positionTimer != null) {
            positionTimer.cancel();
        }
        this.positionTimer = null;
        playing = false;

        // Sent before the handler fields are nulled, since the handler is cleared just after.
        if (this.stopHandler != null) {
            this.stopHandler.sendEmptyMessage(0);
        }

        this.mediaPlayer = null;
        this.playHandler = null;
        this.completionHandler = null;
        this.stopHandler = null;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public final void onFinished() {
        // Writes the static field through this, so the next getInstance call creates a new player.
        this.instance = null;
    }
}
