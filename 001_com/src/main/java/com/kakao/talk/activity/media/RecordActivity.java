/*
 * Builds its whole screen in code: a full-size SurfaceView preview with a centered play button,
 * and a bottom bar with elapsed time, record, save, retry and send buttons. The package-visible
 * prepareRecorder, stopRecorder and stopAll move the screen between three control states through
 * showControls: idle, recording and recorded. The recorder and the player are never held at the
 * same time, because prepareRecorder releases the player first and stopRecorder releases the
 * recorder before building a player. The result becomes RESULT_OK with the file URI only after
 * stopRecorder finds a non-empty file, and stopAll sets it back to RESULT_CANCELED.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.util.Timer;

/**
 * Records a video with the camera where the system capture intent is not used (request 102), at
 * most 300 s and 21 MiB, and returns the file as the result data. After recording, the video can be
 * played back here; reset throws it away.
 */
public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Non-null only while recording. prepareRecorder and stopRecorder use it as their guard.
     */
    MediaRecorder recorder;
    /**
     * Set by stopRecorder to play back the saved file. It is null after releasePlayer.
     */
    MediaPlayer player;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    TextView timeText;
    View recordBar;
    View saveButton;
    View resetButton;
    View sendButton;
    View playButton;
    Timer timer;
    Handler timerHandler = new RecordTimerHandler(this);
    /**
     * Temp .3gp file of the latest recording. It is replaced by each prepareRecorder and deleted
     * by stopAll.
     */
    File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        this.surfaceView = new SurfaceView(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the preview fills the root.
        root.addView(this.surfaceView, new FrameLayout.LayoutParams(-1, -1));
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        // Camera previews on older Android versions need a push-buffer surface. Newer versions
        // ignore this deprecated setter.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        ImageButton play = new ImageButton(this);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(new PlayButtonClickListener(this));
        this.playButton = play;
        root.addView(play, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        this.timeText = new TextView(this);
        // Width 0 with weight 1 lets the time text take whatever bar width the buttons leave.
        bar.addView(this.timeText, new LinearLayout.LayoutParams(0, -2, 1f));
        ImageButton record = new ImageButton(this);
        record.setImageResource(android.R.drawable.ic_menu_camera);
        record.setOnClickListener(new RecordBarClickListener(this));
        this.recordBar = record;
        bar.addView(record);
        ImageButton save = new ImageButton(this);
        save.setImageResource(android.R.drawable.ic_media_pause);
        save.setOnClickListener(new RecordSaveClickListener(this));
        this.saveButton = save;
        bar.addView(save);
        Button reset = new Button(this);
        reset.setText(R.string.label_for_retry);
        reset.setOnClickListener(new RecordResetClickListener(this));
        this.resetButton = reset;
        bar.addView(reset);
        Button send = new Button(this);
        send.setText(R.string.send);
        // Send only finishes. The caller receives whatever result stopRecorder or stopAll last
        // set.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        this.sendButton = send;
        bar.addView(send);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
        // Starts idle: only the record button shows, and play is invisible and disabled.
        showControls(false, false);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for prepareRecorder's preview surface and stopRecorder's playback display.
        this.surfaceHolder = holder;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the media objects go: a saved recording stays the result.
        if (this.recorder != null) {
            stopRecorder();
        }
        releasePlayer();
    }

    @Override
    protected void onPause() {
        if (this.recorder != null) {
            stopRecorder();
        }
        // Player work is posted to run after onPause returns, on a Handler for the calling thread.
        new Handler().post(new PausePlayerRunnable(this));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both release methods accept null fields, so onDestroy works in any state.
        releaseRecorder();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * For example, showControls(true, false) hides record, reset and send, shows save, and makes
     * play invisible and disabled. Play uses INVISIBLE rather than GONE, so it keeps its place in
     * the layout.
     */
    private void showControls(boolean recording, boolean recorded) {
        this.recordBar.setVisibility(recording || recorded ? View.GONE : View.VISIBLE);
        this.saveButton.setVisibility(recording ? View.VISIBLE : View.GONE);
        this.resetButton.setVisibility(recorded ? View.VISIBLE : View.GONE);
        this.sendButton.setVisibility(recorded ? View.VISIBLE : View.GONE);
        this.playButton.setVisibility(recorded ? View.VISIBLE : View.INVISIBLE);
        this.playButton.setEnabled(recorded);
    }

    /** Prepares the recorder on the preview surface and starts recording. */
    final void prepareRecorder() {
        if (this.recorder != null) {
            // A second call while recording is ignored.
            return;
        }
        // Any player for an earlier recording is dropped before the new recording starts.
        releasePlayer();
        this.videoFile = ApplicationHelper.createTempFile(true, "3gp");
        try {
            this.recorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // limits, then prepare and start. A setter called out of order throws
            // IllegalStateException.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            // The same limits as the system capture intent: 300 s and 21 MiB.
            this.recorder.setMaxDuration(300000);
            // 22020096 bytes is 21 × 1024 × 1024.
            this.recorder.setMaxFileSize(22020096L);
            this.recorder.setOutputFile(this.videoFile.getAbsolutePath());
            this.recorder.setPreviewDisplay(this.surfaceHolder.getSurface());
            this.recorder.setOnInfoListener(new RecordActivityInfoListener(this));
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            // The recorder goes back to null so a later call can try again. The controls are left
            // as they were.
            releaseRecorder();
            NotificationHelper.showAlert(R.string.error_message_for_internal);
            return;
        }
        // The elapsed count starts at 0 in the text view's tag. The timer task runs at once and
        // then every 1000 ms.
        this.timeText.setTag(Integer.valueOf(0));
        this.timer = new Timer();
        this.timer.schedule(new RecordTimerTask(this), 0, 1000);
        showControls(true, false);
    }

    /** Ends the recording, which saves it: it becomes the result and can be played back. */
    final void stopRecorder() {
        if (this.recorder == null) {
            return;
        }
        releaseRecorder();
        // A missing or zero-length file returns to the idle controls and leaves the result
        // unchanged.
        if (this.videoFile == null || !this.videoFile.exists() || this.videoFile.length() == 0) {
            showControls(false, false);
            return;
        }
        // The result is set before playback is prepared, so a playback failure still leaves the
        // recording as the result.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(this.videoFile)));
        try {
            this.player = new MediaPlayer();
            this.player.setDataSource(this.videoFile.getAbsolutePath());
            this.player.setDisplay(this.surfaceHolder);
            // When playback ends, the play button shows and is enabled again so the video can be
            // replayed.
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                }
            });
            this.player.prepare();
        } catch (Exception e) {
            Logger.logException(e);
            // A playback failure only drops the player. The controls still move to the recorded
            // state.
            releasePlayer();
        }
        showControls(false, true);
    }

    /** Stops recording and playback and throws the recording away. */
    final void stopAll() {
        releaseRecorder();
        releasePlayer();
        if (this.videoFile != null) {
            this.videoFile.delete();
            this.videoFile = null;
        }
        // The result is reset even when there was no file.
        setResult(RESULT_CANCELED);
        // timeText is null only before onCreate has built the views. In that case only the media
        // objects, the file and the result are cleared.
        if (this.timeText != null) {
            this.timeText.setText("");
            showControls(false, false);
        }
    }

    private void releaseRecorder() {
        // The timer is cancelled even when recorder is already null, so every release stops the
        // elapsed-time task.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.recorder == null) {
            return;
        }
        stopAndRelease(this.recorder);
        this.recorder = null;
    }

    /** Each step is guarded on its own, so a recorder that never started is still released. */
    static void stopAndRelease(MediaRecorder recorder) {
        try {
            // stop throws if the recorder never started or captured no data. That is logged at
            // debug level only, so release still runs.
            recorder.stop();
        } catch (Exception e) {
            Logger.debug(e);
        }
        try {
            recorder.release();
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    private void releasePlayer() {
        if (this.player == null) {
            return;
        }
        try {
            this.player.release();
        } catch (Exception e) {
            Logger.debug(e);
        }
        // Cleared even if release threw, so later calls see no player.
        this.player = null;
    }
}
