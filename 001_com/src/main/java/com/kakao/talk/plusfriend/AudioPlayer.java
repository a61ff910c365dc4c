/*
 * Plays one audio file at a time through a single shared MediaPlayer and reports progress through
 * three Handlers that callers set beforehand. play creates and starts the player, sends the track
 * length to the stop handler, and starts a one-second timer whose PlaybackProgressTask writes
 * remainingSeconds and forwards it to the progress handler. stop, which PlayerCompletionListener
 * also calls when the track ends, tears the player down, cancels the timer, signals the completion
 * handler and clears all three handlers. Because stop clears them, callers must set the handlers
 * again before each play.
 */
package com.kakao.talk.plusfriend;

import android.media.MediaPlayer;
import android.os.Handler;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Timer;

public class AudioPlayer implements Action {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object;
     * run sets it back to null, and the next getInstance then builds and registers a new player.
     */
    private static volatile AudioPlayer instance;
    /**
     * Only stored and returned by setPosition and getPosition; playback never reads it.
     */
    private long position;
    private Timer progressTimer;
    private boolean playing;
    Handler progressHandler;
    /**
     * Package-visible because PlaybackProgressTask writes it on the timer thread each second; it
     * holds whole seconds left in the track.
     */
    int remainingSeconds;
    private Handler stopHandler;
    MediaPlayer player;
    private Handler completionHandler;

    static {
        AudioPlayer.instance = null;
    }

    public AudioPlayer() {
        super();
        this.playing = false;
    }

    public static final AudioPlayer getInstance() {
        if (AudioPlayer.instance == null) {
            synchronized (AudioPlayer.class) {
                if (AudioPlayer.instance == null) {
                    AudioPlayer.instance = new AudioPlayer();
                    // Registers the new instance once, inside the lock, so that run can be invoked
                    // on it as a disposable.
                    GlobalApplication.getInstance().addDisposable(AudioPlayer.instance);
                }
            }
        }
        return AudioPlayer.instance;
    }

    @Override
    public final void run() {
        AudioPlayer.instance = null;
    }

    /**
     * Readies the player for a room being opened: audio still playing from elsewhere is stopped.
     */
    public final void prepare() {
        stop();
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final void setProgressHandler(Handler handler) {
        this.progressHandler = handler;
    }

    public final void play(FileDescriptor fileDescriptor) throws IOException {
        // The track is loaded with the blocking prepare, so this call waits until the file is
        // ready and throws IOException if it cannot be read.
        this.player = new MediaPlayer();
        this.player.setDataSource(fileDescriptor);
        this.player.prepare();
        this.player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.start();
        playing = true;
        if (this.stopHandler != null) {
            // The track length goes out as the message's what value, in whole seconds truncated by
            // integer division; for example, 65400 ms is sent as 65.
            this.stopHandler.sendEmptyMessage(this.player.getDuration() / 1000);
        }
        this.progressTimer = new Timer();
        // The first tick runs at once with no delay, then again every 1000 ms, until stop cancels
        // the timer.
        this.progressTimer.schedule(new PlaybackProgressTask(this), 0, 1000);
    }

    public final void setStopHandler(Handler handler) {
        this.stopHandler = handler;
    }

    /**
     * Clears only the flag; the player, the timer and the handlers stay as they are.
     */
    public final void markStopped() {
        this.playing = false;
    }

    public final void setCompletionHandler(Handler handler) {
        this.completionHandler = handler;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final long getPosition() {
        return this.position;
    }

    public final void stop() {
        if (this.player == null) {
            return;
        }
        // Each teardown step has its own try, so a failure in stop or reset still lets the later
        // steps run and the player is still released.
        try {
            Logger.debug("play stop");
            this.player.stop();
        } catch (Exception e) {
            Object[] objArr = new Object[] { e.toString() };
            Logger.error("player exception : %s", objArr);
        }

        try {
            this.player.reset();
        } catch (Exception e2) {
            Object[] objArr2 = new Object[] { e2.toString() };
            Logger.error("reset exception : %s", objArr2);
        }

        try {
            this.player.release();
        } catch (Exception e3) {
            Object[] objArr3 = new Object[] { e3.toString() };
            Logger.error("release exception : %s", objArr3);
        }

        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.progressTimer = null;

        this.playing = false;
        if (this.completionHandler != null) {
            // The completion handler gets what 0 before the handlers are cleared below, so it is
            // signalled on every stop that finds a player.
            this.completionHandler.sendEmptyMessage(0);
        }

        player = null;
        progressHandler = null;
        stopHandler = null;
        completionHandler = null;
    }

    public final int getRemainingSeconds() {
        return remainingSeconds;
    }
}
