/*
 * Dialog fragment that records up to 60 seconds of audio into a temporary file registered as a
 * MediaStore audio row. onCreateView builds the views, inserts the row and posts
 * RecordingStartRunnable, which prepares and starts the MediaRecorder. startRecording then runs
 * two timers whose tasks message the duration and amplitude handlers, and those handlers update
 * the bars and time labels. The elapsed and remaining second counts are kept as Integer tags on
 * the two time labels. stopRecording cancels the timers and frees the recorder, resetDisplay also
 * resets the views, and onDestroy stops, scans the file and deletes the row.
 */
package com.kakao.talk.activity.media;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class AudioRecorderFragment extends BaseDialogFragment {
    /**
     * Its tag holds the elapsed second count as an Integer: 0 when recording starts, advanced each
     * tick by DurationTickHandler, and forced to 60 when a limit is hit.
     */
    TextView elapsedText;
    ProgressBar amplitudeBar;
    ProgressBar durationBar;
    /**
     * Its tag holds the remaining-second bound as an Integer: 60 when recording starts, 0 when a
     * limit is hit.
     */
    TextView remainingText;
    TextView recordingIndicator;
    MediaRecorder recorder;
    Uri mediaUri;
    String filePath;
    /**
     * Both handlers are created with the fragment, so they bind to the looper of the thread that
     * constructs it, and the timer threads reach the views only through them.
     */
    Handler durationHandler = new DurationTickHandler(this);
    Handler amplitudeHandler = new AmplitudeTickHandler(this);
    Timer amplitudeTimer;
    Timer durationTimer;
    View rootView;

    // Clamps the amplitude at 13.0 and scales it to a 0-100 progress value
    static int amplitudeToPercent(double d) {
        if (d > 13.0) {
            d = 13.0;
        }
        // For example 5.0 gives (int)(100 × 5.0 / 13.0) = 38, and anything above 13.0 gives 100.
        return (int)(100.0 * (d / 13.0));
    }

    static String formatTime(int secondCount) {
        // Minutes are unpadded and seconds padded to two digits: 75 gives 1:15 and 60 gives 1:00.
        return new StringBuilder().append(String.format("%01d", secondCount / 60)).append(":").append(String.format("%02d", secondCount % 60)).toString();
    }

    static void prepareRecorder(AudioRecorderFragment fragment) throws IOException {
        // Does nothing when a recorder already exists, so a second call keeps the recorder in use.
        if (fragment.recorder == null) {
            fragment.filePath = MediaPathResolver.getAudioFilePath(fragment.mediaUri);
            fragment.recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder before the
            // output file and prepare; source 1 is the microphone.
            fragment.recorder.setAudioSource(1);
            fragment.recorder.setOutputFormat(0);
            fragment.recorder.setAudioEncoder(1);
            // The 60000 ms limit matches the 60-second counters and bar; 9437184 bytes is 9 × 1024
            // × 1024. Reaching either limit raises the info codes RecorderInfoListener handles.
            fragment.recorder.setMaxDuration(60000);
            fragment.recorder.setMaxFileSize(9437184L);
            fragment.recorder.setOutputFile(fragment.filePath);
            fragment.recorder.setOnInfoListener(new RecorderInfoListener(fragment));
            fragment.recorder.prepare();
        }
    }

    final void vibrate() {
        if (this.getActivity() == null) {
            return;
        }
        ((Vibrator)this.getActivity().getSystemService("vibrator")).vibrate(100L);
    }

    static void startRecording(AudioRecorderFragment fragment) {
        // If start throws, the alert is shown, the recorder is released and no timers are started.
        try {
            fragment.recorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            NotificationHelper.showAlert(2131558494);
            fragment.stopRecording();
            return;
        }
        fragment.vibrate();
        fragment.recordingIndicator.setVisibility(View.VISIBLE);
        fragment.elapsedText.setTag(0);
        fragment.remainingText.setTag(60);
        // The duration task fires at once, so the labels show 0:00 and -1:00 straight away, then
        // once a second; the amplitude task fires every 100 ms.
        fragment.durationTimer = new Timer();
        fragment.durationTimer.schedule(new DurationTimerTask(fragment), 0L, 1000L);
        fragment.amplitudeTimer = new Timer();
        fragment.amplitudeTimer.schedule(new AmplitudeTimerTask(fragment), 0L, 100L);
    }

    public final void stopRecording() {
        // Timers are cancelled and nulled first so no tick runs during teardown, and a repeated
        // call only skips what is already gone.
        if (this.durationTimer != null) {
            this.durationTimer.cancel();
            this.durationTimer = null;
        }
        if (this.amplitudeTimer != null) {
            this.amplitudeTimer.cancel();
            this.amplitudeTimer = null;
        }
        if (this.recorder == null) {
            return;
        }
        // Each step has its own try, so a failed stop, such as on a recorder that never started,
        // still lets reset and release run.
        try {
            this.recorder.stop();
        } catch (Exception e) {
            // empty catch block
        }
        try {
            this.recorder.reset();
        } catch (Exception e) {
            // empty catch block
        }
        try {
            this.recorder.release();
        } catch (Exception e) {
            // empty catch block
        }
        this.recorder = null;
    }

    /** The recording, or null while there is none. */
    public final File getRecordedFile() {
        if (this.filePath == null) {
            return null;
        }
        File file = new File(this.filePath);
        return file.exists() ? file : null;
    }

    public final void setViewVisibility(int v) {
        if (this.rootView != null) {
            this.rootView.setVisibility(v);
        }
    }

    public final double getAmplitude() {
        if (this.recorder != null) {
            // getMaxAmplitude gives the peak since its previous call, so each 100 ms tick shows
            // that window's peak; 13500 becomes 5.0.
            return ((double)this.recorder.getMaxAmplitude()) / 2700.0;
        }
        return 0.0;
    }

    public final void resetDisplay() {
        // A new Handler on the calling thread's looper runs the reset after the current message
        // instead of inside it.
        new Handler().post(new RecordingResetRunnable(this));
    }

    public final Intent getResultIntent() {
        if (this.filePath != null && this.filePath.length() >= 0) {
            // Vibrates whenever a path is set, even when the file turns out empty or missing and
            // null is returned.
            this.vibrate();
            File file = new File(this.filePath);
            // Only an existing, non-empty file yields a result, with its file Uri as the Intent's
            // data.
            if (file.exists() && file.length() != 0L) {
                return new Intent().setData(Uri.fromFile(file));
            }
        }
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        View rootView = inflater.inflate(R.layout.audio_recorder_item, null);
        BaseCompatibility.getInstance().setBackground(rootView, null);
        this.rootView = rootView;
        ((ImageView)rootView.findViewById(R.id.audio_recorder_image_view)).startAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.audio_recorder_blink));
        this.recordingIndicator = (TextView)rootView.findViewById(R.id.recording_indicator);
        this.amplitudeBar = (ProgressBar)rootView.findViewById(R.id.amplitude_bar);
        this.durationBar = (ProgressBar)rootView.findViewById(R.id.duration_bar);
        this.durationBar.setProgress(0);
        // The bar's range is 0-60, one step per second of the recording limit.
        this.durationBar.setMax(60);
        Logger.logMessage(new StringBuilder("init progress time : ").append(this.durationBar.getProgress()).toString());
        this.elapsedText = (TextView)rootView.findViewById(R.id.elapsed_text);
        this.remainingText = (TextView)rootView.findViewById(R.id.remaining_text);
        this.elapsedText.setText(AudioRecorderFragment.formatTime(0));
        this.remainingText.setText(AudioRecorderFragment.formatTime(60));
        long now = System.currentTimeMillis();
        ApplicationHelper.getInstance();
        File file = ApplicationHelper.newTempFile();
        ContentValues contentValues = new ContentValues(4);
        contentValues.put("title", DateFormat.format("yyyy_MM_dd kk:mm", now).toString());
        contentValues.put("_display_name", DateFormat.format("yyyy_MM_dd kk:mm", now).toString());
        contentValues.put("date_added", now);
        contentValues.put("mime_type", "audio/mp4");
        // The temp file's path becomes the row's data, and prepareRecorder later resolves the
        // recording path from the returned mediaUri.
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("is_music", true);
        this.mediaUri = this.getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        // Recording starts from a posted runnable, so it runs only after onCreateView has
        // returned.
        new Handler().post(new RecordingStartRunnable(this));
        return rootView;
    }

    @Override
    public final void onDestroy() {
        this.stopRecording();
        // The scan uses mediaUri, so it has to run before the row is deleted.
        MediaPathResolver.scanMediaFile(this.getActivity(), this.mediaUri);
        this.getActivity().getContentResolver().delete(this.mediaUri, null, null);
        super.onDestroy();
    }
}
