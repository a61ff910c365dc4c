/*
 * Drives a voice recorder screen built in code, with four states. updateState is where the state
 * changes, and each call swaps the primary button's icon and listener and shows or hides the other
 * controls. In READY a tap plays a start sound through player with starting set;
 * onPlaybackCompleted then drops that player and calls startRecorder, which records into the one
 * temp file chosen in onCreate and moves to RECORDING. stopRecorder and stopPlayer release their
 * media object and then post to a handler instead of changing state themselves, and startPlayer
 * plays the same file back for the preview. The release methods null out recorder, player and
 * timers, so each start builds fresh ones and a second release does nothing.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.util.Timer;

/**
 * Records a voice note of at most 60 s and returns its file as the result data (request 108).
 * READY: record (a short sound, then recording) or cancel. RECORDING: stop. PREVIEW: play, record
 * again or send. PLAYING: stop.
 */
public class RecordAudioActivity extends BaseActivity {
    /**
     * Written only by updateState, apart from this start value, so the buttons always match it
     * once onCreate has run.
     */
    RecordAudioState state = RecordAudioState.READY;
    /**
     * Non-null only while recording. Both stop paths read null as nothing to stop.
     */
    MediaRecorder recorder;
    /**
     * Holds either the start sound, which StartRecordingClickListener creates, or the playback of
     * the recording; releasePlayer stops and frees whichever one is there.
     */
    MediaPlayer player;
    /**
     * Set once in onCreate; every new recording overwrites the same file.
     */
    String filePath;
    /** Playback or recording length in ms, capped at 60000. */
    int duration;
    /** Time the recording started, in ms since the epoch. */
    long elapsedTime;
    /**
     * True while the start sound plays, so a second tap cannot start another one.
     * onPlaybackCompleted and releasePlayer clear it.
     */
    boolean starting;
    /** The start sound was cut off by onPause; it plays again on resume. */
    boolean startPaused;
    /**
     * Both timers are cancelled and nulled in releaseRecorder, and playTimer also in
     * releasePlayer.
     */
    Timer recordTimer;
    Timer playTimer;
    ProgressBar recordProgress;
    ProgressBar playProgress;
    TextView currentTimeText;
    TextView maxTimeText;
    ImageButton primaryButton;
    Button secondaryButton;
    Button sendButton;

    /**
     * stopRecorder sends to playbackStartHandler, startPlayer to durationHandler and stopPlayer to
     * previewHandler.
     */
    Handler progressHandler = new RecordProgressHandler(this);
    Handler completeHandler = new AudioLevelHandler(this);
    Handler readyHandler = new PlaybackProgressHandler(this);
    Handler durationHandler = new RecordDurationHandler(this);
    Handler previewHandler = new PreviewHandler(this);
    Handler playbackStartHandler = new PlaybackStartHandler(this);

    /** Clamps the amplitude at 13.0 and scales it to a 0-100 level. */
    static int amplitudeToProgress(double amplitude) {
        // Inputs come from getAmplitude, so the clamp at 13.0 is a raw peak of 35100. For example
        // 6.5 gives 50, and 20.0 is clamped and gives 100.
        if (amplitude > 13.0) {
            amplitude = 13.0;
        }
        return (int) (100.0 * (amplitude / 13.0));
    }

    /** Milliseconds as unpadded minutes and two-digit seconds: 75000 gives "1:15". */
    static String formatTime(int millis) {
        // Integer division drops the remainder, so 59999 ms shows "0:59" and 60000 ms shows
        // "1:00".
        int seconds = millis / 1000;
        return String.format("%01d:%02d", seconds / 60, seconds % 60);
    }

    /** The start sound has ended: recording starts now. */
    static void onPlaybackCompleted(RecordAudioActivity activity) {
        // The reference is dropped so that the field is free for the preview player, and starting
        // is cleared so that a later READY tap can begin again.
        activity.player = null;
        activity.starting = false;
        activity.startRecorder();
    }

    static void onPrimaryButtonClicked(RecordAudioActivity activity) {
        // READY needs no case here: in that state the primary button has a
        // StartRecordingClickListener instead.
        switch (activity.state) {
            case RECORDING:
                activity.stopRecorder();
                break;
            case PREVIEW:
                activity.startPlayer();
                break;
            case PLAYING:
                activity.stopPlayer();
                break;
            default:
                break;
        }
    }

    /** READY: cancel. PREVIEW: throw the recording away and record again. */
    static void onSecondaryButtonClicked(RecordAudioActivity activity) {
        if (activity.state == RecordAudioState.READY) {
            activity.finish();
        } else if (activity.state == RecordAudioState.PREVIEW) {
            // Releasing before deleting makes sure nothing still writes to or reads the file.
            // deleteRecording also zeroes duration, so READY starts from 0:00 of 1:00.
            activity.stopAll();
            activity.deleteRecording();
            activity.updateState(RecordAudioState.READY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        this.recordProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Range 0-100, which matches the scale of amplitudeToProgress.
        this.recordProgress.setMax(100);
        root.addView(this.recordProgress, new LinearLayout.LayoutParams(-1, -2));
        this.playProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // In ms; updateState keeps 60000 in READY and switches to the recorded duration in PREVIEW
        // and PLAYING.
        this.playProgress.setMax(60000);
        root.addView(this.playProgress, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout times = new LinearLayout(this);
        this.currentTimeText = new TextView(this);
        this.maxTimeText = new TextView(this);
        this.maxTimeText.setGravity(Gravity.RIGHT);
        // Weight 1 each, so the two labels split the row in halves: the current time on the left
        // and the limit on the right.
        times.addView(this.currentTimeText, new LinearLayout.LayoutParams(0, -2, 1f));
        times.addView(this.maxTimeText, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(times, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        this.secondaryButton = new Button(this);
        this.secondaryButton.setOnClickListener(new RecordAudioSecondaryClickListener(this));
        this.primaryButton = new ImageButton(this);
        this.sendButton = new Button(this);
        this.sendButton.setText(R.string.send);
        this.sendButton.setOnClickListener(new ConfirmRecordClickListener(this));
        buttons.addView(this.secondaryButton);
        buttons.addView(this.primaryButton);
        buttons.addView(this.sendButton);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        this.filePath = ApplicationHelper.newTempFile().getAbsolutePath();
        // Needed before any tap, because the primary button has no listener until updateState
        // gives it one.
        updateState(RecordAudioState.READY);
    }

    @Override
    protected void onPause() {
        // Recording or playback does not go on behind another screen.
        if (this.state == RecordAudioState.RECORDING) {
            stopRecorder();
        } else if (this.state == RecordAudioState.PLAYING) {
            stopPlayer();
        } else if (this.starting) {
            // The interrupted start sound is freed; releasePlayer also clears starting, so
            // startPaused is what remembers that the sound must replay.
            releasePlayer();
            this.startPaused = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.startPaused) {
            this.startPaused = false;
            // State is still READY, so this runs StartRecordingClickListener and the start sound
            // plays again from the beginning.
            this.primaryButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees any recorder, player and timers left over, whatever the state was.
        stopAll();
        super.onDestroy();
    }

    final void updateState(RecordAudioState newState) {
        this.state = newState;
        this.sendButton.setVisibility(newState == RecordAudioState.PREVIEW ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the bar's space in the layout, so the other controls do not move when
        // recording starts or stops.
        this.recordProgress.setVisibility(newState == RecordAudioState.RECORDING ? View.VISIBLE : View.INVISIBLE);
        switch (newState) {
            case READY:
                this.primaryButton.setImageResource(android.R.drawable.ic_btn_speak_now);
                this.primaryButton.setOnClickListener(new StartRecordingClickListener(this));
                this.secondaryButton.setText(R.string.cancel);
                this.secondaryButton.setVisibility(View.VISIBLE);
                this.playProgress.setMax(60000);
                this.playProgress.setProgress(0);
                this.currentTimeText.setText(formatTime(0));
                this.maxTimeText.setText(formatTime(60000));
                break;
            case RECORDING:
                this.primaryButton.setImageResource(android.R.drawable.ic_media_pause);
                this.primaryButton.setOnClickListener(new RecordAudioPrimaryClickListener(this));
                this.secondaryButton.setVisibility(View.GONE);
                break;
            case PREVIEW:
                this.primaryButton.setImageResource(android.R.drawable.ic_media_play);
                this.primaryButton.setOnClickListener(new RecordAudioPrimaryClickListener(this));
                this.secondaryButton.setText(R.string.label_for_retry);
                this.secondaryButton.setVisibility(View.VISIBLE);
                // The floor of 1 keeps the bar's maximum above zero when duration is 0.
                this.playProgress.setMax(Math.max(this.duration, 1));
                this.playProgress.setProgress(0);
                this.currentTimeText.setText(formatTime(0));
                this.maxTimeText.setText(formatTime(this.duration));
                break;
            case PLAYING:
                this.primaryButton.setImageResource(android.R.drawable.ic_media_pause);
                this.primaryButton.setOnClickListener(new PlayClickListener(this));
                this.secondaryButton.setVisibility(View.GONE);
                this.playProgress.setMax(Math.max(this.duration, 1));
                this.maxTimeText.setText(formatTime(this.duration));
                break;
        }
    }

    /** Peak amplitude since the last call, scaled so that 13.0 is a full level. */
    final double getAmplitude() {
        if (this.recorder != null) {
            try {
                // For example a raw peak of 27000 gives 10.0, which amplitudeToProgress shows as
                // 76.
                return this.recorder.getMaxAmplitude() / 2700.0;
            } catch (Exception e) {
                Logger.debug(e);
            }
        }
        // 0.0 when no recorder exists or the call throws, so the level meter falls to empty.
        return 0.0;
    }

    final void startRecorder() {
        try {
            this.recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and limits, then
            // output, then prepare before start.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 60000 ms matches the 60 s cap; reaching it, or the size limit below, reports to
            // RecordAudioInfoListener.
            this.recorder.setMaxDuration(60000);
            // 9437184 bytes is 9 × 1024 × 1024.
            this.recorder.setMaxFileSize(9437184L);
            this.recorder.setOutputFile(this.filePath);
            this.recorder.setOnInfoListener(new RecordAudioInfoListener(this));
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            // A recorder that failed partway is freed, and the screen goes back to READY so the
            // user can try again.
            releaseRecorder();
            NotificationHelper.showAlert(R.string.error_message_for_internal);
            updateState(RecordAudioState.READY);
            return;
        }
        updateState(RecordAudioState.RECORDING);
        // Runs on the current thread, right after the state is RECORDING.
        new StartTimersRunnable(this).run();
    }

    /** Ends the recording; a short sound plays, then the screen shows the preview. */
    final void stopRecorder() {
        // Guards a second stop, for example onPause after a stop that already happened.
        if (this.recorder == null) {
            return;
        }
        // Measured from elapsedTime: a start 12345 ms ago gives 12345, and anything over 60 s
        // gives 60000.
        this.duration = (int) Math.min(System.currentTimeMillis() - this.elapsedTime, 60000);
        releaseRecorder();
        this.playbackStartHandler.sendEmptyMessage(0);
    }

    final void startPlayer() {
        try {
            this.player = new MediaPlayer();
            this.player.setDataSource(this.filePath);
            this.player.prepare();
            this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
            this.player.start();
        } catch (Exception e) {
            Logger.logException(e);
            releasePlayer();
            return;
        }
        // The player's duration in ms travels as the message's what value.
        this.durationHandler.sendEmptyMessage(this.player.getDuration());
        this.playTimer = new Timer();
        // Polls from now on, every 100 ms, until releasePlayer cancels the timer.
        this.playTimer.schedule(new PlaybackPositionTask(this), 0, 100);
    }

    final void stopPlayer() {
        releasePlayer();
        this.previewHandler.sendEmptyMessage(0);
    }

    /** Stops recording and playback without changing the screen state. */
    final void stopAll() {
        releaseRecorder();
        releasePlayer();
    }

    private void releaseRecorder() {
        if (this.recordTimer != null) {
            this.recordTimer.cancel();
            this.recordTimer = null;
        }
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
        if (this.recorder == null) {
            return;
        }
        RecordActivity.stopAndRelease(this.recorder);
        this.recorder = null;
    }

    private void releasePlayer() {
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
        if (this.player == null) {
            return;
        }
        try {
            // Separate try blocks: stop throws on a player that never started, and release must
            // still run after that.
            this.player.stop();
        } catch (Exception e) {
            Logger.debug(e);
        }
        try {
            this.player.release();
        } catch (Exception e) {
            Logger.debug(e);
        }
        this.player = null;
        this.starting = false;
    }

    final void deleteRecording() {
        File file = new File(this.filePath);
        if (file.exists()) {
            // The delete result is not checked; duration is reset either way.
            file.delete();
        }
        this.duration = 0;
    }
}
