/*
 * Lets the user pick a notification sound from two lists: bundled sounds looked up in the
 * RingtoneRegistry, and the device's own sounds read through a RingtoneManager cursor. onCreate
 * fills deviceSounds and kakaoSounds, reads the stored choice into selectedSound and shows the two
 * adapters as titled sections of one SeparatedListAdapter. A click on a row updates selectedSound
 * and plays a preview, using either the ringtone or the mediaPlayer field, after stopping any
 * earlier preview. saveNotificationSound sends selectedSound to the server. Key handling and
 * onStop stop the preview so that it does not outlast the screen.
 */
package com.kakao.talk.activity.setting;

import android.app.ListActivity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.RingtoneRegistry;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationSoundDialog extends BaseListActivity {
    /**
     * Each entry is built from one row of the RingtoneManager cursor: the title column, plus the
     * URI column joined to the row id with "/".
     */
    List<SoundItem> deviceSounds = new ArrayList<>();
    /**
     * Registry entries chosen and ordered by the device language in onCreate.
     */
    List<SoundItem> kakaoSounds = new ArrayList<>();
    /**
     * Preview for null or content-URI selections. It is stopped before every new preview but never
     * set back to null.
     */
    Ringtone ringtone = null;
    private RingtoneRegistry registry;
    /**
     * Preview player for bundled sounds. It is null when no player is open, and releasePlayer is
     * the only place that clears it.
     */
    private MediaPlayer mediaPlayer;
    private ListAdapter customSoundAdapter = new CustomSoundListAdapter(this);
    private ListAdapter defaultSoundAdapter = new DefaultSoundListAdapter(this);
    /**
     * Starts as the stored choice and is replaced on each click. A null value or one containing
     * "content" is treated as a content sound; any other value is used as a registry key.
     */
    String selectedSound = null;

    /**
     * Stop, reset and release each sit in their own try block, so a failure in one step still lets
     * the later steps run. Setting the field to null at the end makes a second call do nothing.
     */
    final void releasePlayer() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (Exception e) {
                Logger.debug("player exception : %s", new Object[]{e.toString()});
            }
            try {
                this.mediaPlayer.reset();
            } catch (Exception resetError) {
                Logger.debug("reset exception : %s", new Object[]{resetError.toString()});
            }
            try {
                this.mediaPlayer.release();
            } catch (Exception releaseError) {
                Logger.debug("release exception : %s", new Object[]{releaseError.toString()});
            }
            this.mediaPlayer = null;
        }
    }

    // Sends the selected sound to the server.
    final void saveNotificationSound() {
        // selectedSound is passed as it stands, null included. SaveSoundRequestHandler receives
        // the response.
        ApiClient.updateNotificationSound(new SaveSoundRequestHandler(this), this.selectedSound);
    }

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        // Stops any preview before the base class handles the key, so the sound ends when the
        // screen is left this way.
        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        releasePlayer();
        super.handleKeyEvent(keyEvent);
    }

    @Override
    public final String getUrl() {
        return "S028";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings_notification_sound_dialog);
        this.registry = RingtoneRegistry.getInstance();
        ListView listView = getListView();
        listView.setBackgroundColor(getResources().getColor(R.color.app_background));
        listView.setCacheColorHint(getResources().getColor(R.color.app_background));
        listView.setScrollingCacheEnabled(false);
        listView.setSelector(17170445);
        listView.setDivider(getResources().getDrawable(R.color.setting_list_divider));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.settings_list_row_divider));
        // Reading the stored value first means selectedSound holds the current choice before any
        // row is clicked.
        this.selectedSound = this.database.getNotificationSound();
        Cursor cursor = null;
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(this);
            ringtoneManager.setIncludeDrm(true);
            // The cursor is read once here. If it fails, the device section stays empty or partly
            // filled, and the screen still opens.
            ringtoneManager.setType(2);
            cursor = ringtoneManager.getCursor();
            // moveToFirst returns false on an empty cursor, so no device sounds are added in that
            // case.
            if (cursor != null && cursor.moveToFirst()) {
                int i = 0;
                while (i < cursor.getCount()) {
                    // Columns 1, 2 and 0 of the RingtoneManager cursor are the title, the base URI
                    // and the row id. Joining them gives a full content URI, which later takes the
                    // Ringtone path in onListItemClick.
                    this.deviceSounds.add(new SoundItem(cursor.getString(1), cursor.getString(2) + "/" + cursor.getString(0)));
                    cursor.moveToNext();
                    i++;
                }
            }
            // The cursor is closed on every exit: after a normal read, after a logged Exception,
            // and before any other Throwable is rethrown.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The registry may still be empty the first time this screen opens. In that case it is
        // filled and then read again before any lookups.
        Map ringtones = this.registry.getRingtones();
        if (ringtones == null || ringtones.isEmpty()) {
            this.registry.initRingtones();
            ringtones = this.registry.getRingtones();
        }
        // Each language gets its own fixed order and subset: Korean has 14 entries, while Japanese
        // and all other languages have 11 each. An entry's list position is therefore its place in
        // that language's sequence.
        if ("ko".equals(DeviceConfig.getInstance().getLanguage())) {
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_01")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_02")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_03")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_04")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_11")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_13")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_14")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_15")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_05")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_06")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_07")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_08")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_09")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_10")));
        } else if ("ja".equals(DeviceConfig.getInstance().getLanguage())) {
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_11")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_13")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_01")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_12")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_15")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_05")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_06")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_07")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_08")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_09")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_10")));
        } else {
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_03")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_13")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_01")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_14")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_15")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_05")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_06")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_07")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_08")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_09")));
            this.kakaoSounds.add(new SoundItem((RingtoneItem) ringtones.get("KAKAO_NS_10")));
        }
        // Sections appear in the order they are added, each below a header that uses the given
        // layout: the bundled sounds first, then the device sounds.
        SeparatedListAdapter separatedListAdapter = new SeparatedListAdapter(this, R.layout.setting_list_header_description);
        separatedListAdapter.addSection(getString(R.string.title_for_notification_kakaotalk_default), this.defaultSoundAdapter);
        separatedListAdapter.addSection(getString(R.string.title_for_notification_device_default), this.customSoundAdapter);
        // The silent and close buttons below get their listeners only after the list adapter is in
        // place.
        setListAdapter(separatedListAdapter);
        ((Button) findViewById(R.id.notification_sound_dlg_silent_button)).setOnClickListener(new PlayerStopClickListener(this));
        ((Button) findViewById(R.id.notification_sound_dlg_close)).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the preview whenever the activity is no longer visible, not only when it is closed
        // through a key.
        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        releasePlayer();
    }

    // Plays a preview of the clicked sound: bundled sounds through a MediaPlayer, content sounds as a Ringtone.
    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Any preview that is playing stops on every click, even on a header or a non-sound row.
        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        releasePlayer();
        // When list header views exist, position 0 is a header, and clicking it only stops the
        // preview.
        if (position == 0 && listView.getHeaderViewsCount() > 0) {
            return;
        }
        if (listView.getHeaderViewsCount() > 0) {
            // Shifts the list position into adapter positions. With one header view, list position
            // 3 becomes adapter position 2.
            position -= listView.getHeaderViewsCount();
        }
        Object item = ((ListActivity) this).getListAdapter().getItem(position);
        // Items that are not a SoundItem leave selectedSound unchanged.
        if (item instanceof SoundItem) {
            SoundItem soundItem = (SoundItem) item;
            if (this.ringtone != null) {
                this.ringtone.stop();
            }
            // The selection changes here but is only stored on the server through
            // saveNotificationSound.
            this.selectedSound = soundItem.value;
            // Null and content-URI values are resolved through the registry and played as a
            // Ringtone. Bundled sounds take the MediaPlayer branch instead.
            if (this.selectedSound == null || this.selectedSound.contains("content")) {
                this.ringtone = RingtoneManager.getRingtone(this, this.registry.getRingtoneUri(this.selectedSound));
                if (this.ringtone != null) {
                    this.ringtone.play();
                }
            } else {
                try {
                    this.mediaPlayer = new MediaPlayer();
                    // Builds an android.resource URI from the app package and the registry item's
                    // resource id. A value that is missing from the registry throws here and ends
                    // in the catch below, with no preview.
                    Uri parse = Uri.parse("android.resource://" + GlobalApplication.getInstance().getPackageName() + "/" + ((RingtoneItem) this.registry.getRingtones().get(this.selectedSound)).getResourceId());
                    this.mediaPlayer.setDataSource(GlobalApplication.getInstance(), parse);
                    this.mediaPlayer.setAudioStreamType(5);
                    // prepare runs synchronously, so start follows only after the data source is
                    // ready. ReleasePlayerListener gets the player when playback completes.
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
                    this.mediaPlayer.start();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            // Redraws every visible row after a selection.
            listView.invalidateViews();
        }
    }
}
